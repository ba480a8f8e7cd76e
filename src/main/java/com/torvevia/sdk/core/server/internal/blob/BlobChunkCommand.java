package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTPlugin.blob_typeHolder;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;

/**
 * Command to read a chunk of blob content from the blob stream.
 * 
 * 
 */
public class BlobChunkCommand implements IServerCommand
{
    /**
     * Blob chunk command.
     * 
     * @param ctx
     *            context that gives access to the associated server and session
     *            service operations.
     * @param request
     *            blob chunk request object for this command.
     * @return a blob chunk response object containing the blob chunk.
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk
     *      .core.server.IServerContext,
     *      com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse execute(IServerContext ctx, IServerRequest request)
    {

        // The document token is read from the context under this key; it and the session ID are
        // sent to the server as encoded bytes.
        String stateKey = (String) ctx.getValue("ITechnicalResponse.server.token");
        int blobDescriptor = ((BlobChunkRequest) request).getBlobDescriptor();
        BlobChunk blobChunk = ((BlobChunkRequest) request).getBlobChunk();
        UTF8StringHolder holder = new UTF8StringHolder();
        blob_typeHolder blobTypeHolder = new blob_typeHolder();
        int val = -1;
        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode(stateKey);
        // Copies the SDK chunk into the CORBA struct. Start index, size and the close flag are
        // passed through unchanged, so the close flag travels with this read request.
        com.torvevia.corba.generic.container.CTPlugin.BlobChunk theBlobChunk = new com.torvevia.corba.generic.container.CTPlugin.BlobChunk(
                blobChunk.getStartIndex(), blobChunk.getChunkSize(), blobChunk.isCloseDescriptor());

        // blobTypeHolder and holder are out-parameters filled by this call and read only after it
        // returns. The return code is stored unchecked, so callers must inspect it before trusting
        // the data.
        val = ctx.getAdapter(CTSessionOperations.class).getBlobChunk(sessionID,
                docToken, blobDescriptor, theBlobChunk, blobTypeHolder, holder);

        BlobResult chunkContent = new BlobResult();
        chunkContent.setReturnCode(val);
        chunkContent.setBlobData(blobTypeHolder.value);

        // holder.value is the server's reply string, passed as the first response argument.
        return new BlobResponse(holder.value, chunkContent);

    }
}
