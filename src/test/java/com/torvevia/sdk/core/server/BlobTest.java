/*
 * Reads blobs through IBlobFactory against BlobServer, with the chunk size set to 4 through
 * Core.init. Each test checks the bytes read and, where it matters, the exact requests: an info
 * request and a first chunk by blob id, then later chunks by descriptor and offset, and a close
 * when the stream closes. stopCore sends Core.signal(9) after each test.
 */
package com.torvevia.sdk.core.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.server.common.blob.IBlob;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;
import com.torvevia.sdk.core.server.internal.mock.MockScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Blobs read from a server in chunks of sdk.core.blob.max.chunk.size bytes. */
class BlobTest {

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    @Test
    void blobIsReadBackInChunks() throws Exception {
        Properties props = new Properties();
        props.setProperty("sdk.core.blob.max.chunk.size", "4");
        Core.init(props);
        IContext ctx = Core.create(ContextParams.class).put(IScheme.KEY, MockScheme.SCHEME).createContext();
        byte[] data = "0123456789".getBytes(StandardCharsets.US_ASCII);
        BlobServer server = new BlobServer(data, null);

        // Creating the blob sends the info request, which supplies the MIME type and the length.
        IBlob blob = Core.getService(IBlobFactory.class, ctx).create("b1", server);
        assertEquals("text/plain", blob.getMimeType());
        assertEquals(10, blob.getLength());
        try (InputStream in = blob.getBlobStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        // With 10 bytes and chunk size 4, the first chunk holds 0 to 3, then chunks start at 4 and
        // 8, and the last asks for only the 2 bytes left; closing the stream sends close 7.
        assertEquals(Arrays.asList("info b1", "blob b1 4", "chunk 7 4 4", "chunk 7 8 2", "close 7"), server.requests);
        ctx.destroy();
    }

    @Test
    void resetGoesBackToTheMarkFromTheNextChunk() throws Exception {
        BlobServer server = new BlobServer("0123456789".getBytes(StandardCharsets.US_ASCII), null);
        try (InputStream in = openBlob(server)) {
            in.readNBytes(3);
            // The mark is set at offset 3, the last byte of the first chunk, and "34" then reads
            // across into the second chunk, so reset has to go back into an earlier chunk.
            in.mark(10);
            assertEquals("34", new String(in.readNBytes(2), StandardCharsets.US_ASCII));
            in.reset();
            assertEquals('3', in.read());
        }
    }

    @Test
    void readAfterSkipUsesTheDescriptorOfTheBlob() throws Exception {
        BlobServer server = new BlobServer("0123456789".getBytes(StandardCharsets.US_ASCII), null);
        try (InputStream in = openBlob(server)) {
            // After skipping 6 bytes, the next read fetches a chunk starting at offset 6 with
            // descriptor 7 and never requests bytes 4 to 7.
            assertEquals(6, in.skip(6));
            assertEquals('6', in.read());
        }
        assertEquals(Arrays.asList("info b1", "blob b1 4", "chunk 7 6 4", "close 7"), server.requests);
    }

    /**
     * Starts the core and a context with chunk size 4 and returns an open stream; the context
     * isn't destroyed here, and stopCore cleans up afterwards.
     */
    private static InputStream openBlob(BlobServer server) throws Exception {
        Properties props = new Properties();
        props.setProperty("sdk.core.blob.max.chunk.size", "4");
        Core.init(props);
        IContext ctx = Core.create(ContextParams.class).put(IScheme.KEY, MockScheme.SCHEME).createContext();
        return Core.getService(IBlobFactory.class, ctx).create("b1", server).getBlobStream();
    }
}
