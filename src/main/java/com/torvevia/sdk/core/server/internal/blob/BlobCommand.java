/*
 * Reads a blob's content by blob id in one call to the session operations adapter. It returns the
 * bytes, a return code, the server's message string and the blob's metadata. execute casts the
 * request to BlobRequest and encodes the session id, the context token and the blob id to bytes
 * with Converter. It copies the SDK chunk settings into the adapter's chunk type and makes the
 * call, passing holder objects that receive the outputs. It then copies those outputs into a
 * BlobInfo and a BlobResult and wraps them in a BlobResponse.
 */
package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.corba.generic.container.CTPlugin.BlobInfoHolder;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTPlugin.blob_typeHolder;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;

/**
 * Command to read all the blob content from a report blob.
 * 
 * 
 */
public class BlobCommand implements IServerCommand
{

    /**
     * Blob command.
     * 
     * @param ctx
     *            context that gives access to the associated server and session
     *            service operations.
     * @param request
     *            object that initiates the Blob command.
     * @return Blob command response object.
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk
     *      .core.server.IServerContext,
     *      com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse execute(IServerContext ctx, IServerRequest request)
    {

        // The token is read from the context under a fixed key and cast to String, so a value of
        // any other type stored there fails here with a ClassCastException.
        String stateKey = (String) ctx.getValue("ITechnicalResponse.server.token");
        // The cast relies on this command being reached only for BlobRequest objects; BlobModule
        // binds it under the BlobRequest class name.
        String blobId = ((BlobRequest) request).getBlobId();
        BlobChunk blobChunk = ((BlobRequest) request).getBlobChunk();
        UTF8StringHolder holder = new UTF8StringHolder();
        BlobInfoHolder blobInfoHolder = new BlobInfoHolder();
        blob_typeHolder blobTypeHolder = new blob_typeHolder();
        int val = -1;
        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode(stateKey);
        byte[] theBlobID = Converter.encode(blobId);
        // Start index, chunk size and the close-descriptor flag are copied one by one into the
        // adapter's own BlobChunk type, which has the same simple name as the SDK type and so is
        // written fully qualified.
        com.torvevia.corba.generic.container.CTPlugin.BlobChunk theBlobChunk = new com.torvevia.corba.generic.container.CTPlugin.BlobChunk(
                blobChunk.getStartIndex(), blobChunk.getChunkSize(), blobChunk.isCloseDescriptor());

        // The three holders act as out parameters that the adapter fills, while the int result
        // becomes the return code.
        val = ctx.getAdapter(CTSessionOperations.class).getBlob(sessionID, docToken,
                theBlobID, theBlobChunk, blobInfoHolder, blobTypeHolder, holder);

        BlobInfo blobInfo = new BlobInfo();
        // When the adapter leaves the info holder empty, the response still carries a BlobInfo,
        // just one on which this method set nothing.
        if (blobInfoHolder.value != null)
        {

            // The mime type comes back as bytes and is decoded to a String, while size and
            // descriptor are plain numbers copied as they are.
            blobInfo.setMimeType(Converter.decode(blobInfoHolder.value.mimeType));
            blobInfo.setTotalSize(blobInfoHolder.value.blobSize);
            blobInfo.setDescriptor(blobInfoHolder.value.blobdescriptor);
        }

        BlobResult chunkContent = new BlobResult();
        chunkContent.setReturnCode(val);
        // Whatever the adapter put in blobTypeHolder, null included, is passed to setBlobData.
        chunkContent.setBlobData(blobTypeHolder.value);

        // holder.value is the message string filled by the adapter call and goes first into the
        // response.
        return new BlobResponse(holder.value, chunkContent, blobInfo);

    }
}
