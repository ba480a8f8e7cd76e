/*
 * Stands in for a server that answers the four blob request kinds from one in-memory byte array.
 * Each request is logged as a short string in requests, which tests compare with the expected
 * sequence. Every response carries a BlobInfo with a text/plain type, the total size of the array
 * and the given path. Only the answer to BlobRequest sets descriptor 7, so a client must keep it
 * and send it with its later chunk and close requests.
 */
package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.server.internal.blob.BlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobInfo;
import com.torvevia.sdk.core.server.internal.blob.BlobInfoRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobResponse;
import com.torvevia.sdk.core.server.internal.blob.BlobResult;
import com.torvevia.sdk.core.server.internal.blob.CloseBlobRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Test server holding one blob (descriptor 7) and recording the requests it answers. */
public class BlobServer implements IServer {
    private static final long serialVersionUID = 1L;

    /**
     * Entries are "info id", "blob id size", "chunk descriptor start size" and "close descriptor",
     * in the order the requests arrived.
     */
    public final List<String> requests = new ArrayList<String>();
    private final byte[] data;
    private final String path;

    public BlobServer(byte[] data, String path) {
        this.data = data;
        this.path = path;
    }

    public IServerResponse process(IServerRequest request) {
        BlobInfo info = new BlobInfo();
        info.setMimeType("text/plain");
        info.setTotalSize(data.length);
        info.setPath(path);
        BlobResult result = new BlobResult();
        if (request instanceof BlobInfoRequest) {
            requests.add("info " + ((BlobInfoRequest) request).getBlobId());
        } else if (request instanceof BlobRequest) {
            BlobRequest r = (BlobRequest) request;
            requests.add("blob " + r.getBlobId() + " " + r.getBlobChunk().getChunkSize());
            info.setDescriptor(7);
            // The first chunk is at most chunkSize bytes from the start: with 10 bytes and size 4
            // it returns "0123".
            result.setBlobData(Arrays.copyOf(data, Math.min(data.length, r.getBlobChunk().getChunkSize())));
        } else if (request instanceof BlobChunkRequest) {
            BlobChunkRequest r = (BlobChunkRequest) request;
            int start = r.getBlobChunk().getStartIndex();
            requests.add("chunk " + r.getBlobDescriptor() + " " + start + " " + r.getBlobChunk().getChunkSize());
            // Later chunks come from the start index: start 8 with size 2 returns "89".
            result.setBlobData(Arrays.copyOfRange(data, start, start + r.getBlobChunk().getChunkSize()));
        } else {
            // Any request that is not one of the three kinds above is treated as a
            // CloseBlobRequest.
            requests.add("close " + ((CloseBlobRequest) request).getBlobDescriptor());
        }
        return new BlobResponse(null, result, info);
    }

    /**
     * init and getServerContext return null; the blob tests only call process.
     */
    public IServerResponse init(Map<String, Object> serverParameters) {
        return null;
    }

    public IServerContext getServerContext() {
        return null;
    }

    public void registerTechnicalResponseHandler(ITechnicalResponseHandler handler) {
    }
}
