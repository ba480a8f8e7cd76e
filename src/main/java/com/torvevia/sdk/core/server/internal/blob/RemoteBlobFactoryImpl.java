/*
 * Builds a blob whose content is fetched from the server: a BlobInterpreter resolves the
 * identifier, and a BlobStream over it requests chunks of at most the interpreter's maximum chunk
 * size as the caller reads. Mime type and length come from the interpreter, and any IOException is
 * rethrown as an AssertException.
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

import java.io.IOException;

public class RemoteBlobFactoryImpl implements IBlobFactory {
    /** Information logger. */
    private static final ILogger LOGGER = LoggerFactory.getLogger(RemoteBlobFactoryImpl.class);

    /**
     * @see com.torvevia.sdk.core.server.common.blob.IBlobFactory#create(java.lang.String,
     *      com.torvevia.sdk.core.server.IServer)
     */
    public final IBlob create(String blobID, IServer server) {
        if (LOGGER.isEnabled(Level.DEBUG)) {
            LOGGER.log(Level.DEBUG, "<init>(String, IServer), blobID=" + blobID);
        }

        BlobInterpreter bi = new BlobInterpreter(blobID, server);
        try {
            if (LOGGER.isEnabled(Level.DEBUG)) {
                LOGGER.log(Level.DEBUG, "Opening path '" + bi.getPath() + "'");
            }

            // BlobStream turns an IOException from its own length lookup into an AssertException;
            // the catch below handles those thrown by getPath, getMimeType and getLength.
            return new BlobImpl(bi.getMimeType(), bi.getLength(), new BlobStream(bi));
        } catch (IOException e) {
            throw ExceptionBuilder.make(AssertException.class, e);
        }
    }
}
