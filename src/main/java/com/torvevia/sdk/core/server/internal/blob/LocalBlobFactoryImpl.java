/*
 * Builds a blob backed by a local file: a BlobInterpreter resolves the blob identifier against the
 * server, the file at the interpreter's path is opened, and the open stream is handed to a
 * BlobImpl with the interpreter's mime type and length. Any IOException on the way, including a
 * missing file, is rethrown as an AssertException, so callers never deal with a checked exception.
 */
package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.common.AssertException;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.common.blob.IBlob;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalBlobFactoryImpl implements IBlobFactory {
    /** Information logger. */
    private static final ILogger LOGGER = LoggerFactory.getLogger(LocalBlobFactoryImpl.class);

    /**
     * @see com.torvevia.sdk.core.server.common.blob.IBlobFactory#create(java.lang.String,
     *      com.torvevia.sdk.core.server.IServer)
     */
    public final IBlob create(String blobID, IServer server) {
        if (LOGGER.isEnabled(Level.DEBUG)) {
            LOGGER.log(Level.DEBUG, "LocalBlobFactoryImpl.<init>(blobID =" + blobID + ", server)");
        }

        BlobInterpreter bi = new BlobInterpreter(blobID, server);
        try {
            if (LOGGER.isEnabled(Level.DEBUG)) {
                LOGGER.log(Level.DEBUG, "LocalBlobFactoryImpl.create(blobID =" + blobID + ", server) opening path "
                        + bi.getPath());
            }

            // The whole content is read from the local file system, not fetched from the server in
            // chunks as the remote factory's BlobStream does.
            InputStream iBlob = new FileInputStream(new File(bi.getPath()));
            return new BlobImpl(bi.getMimeType(), bi.getLength(), iBlob);
        } catch (IOException e) {
            throw ExceptionBuilder.make(AssertException.class, e);
        }
    }

}
