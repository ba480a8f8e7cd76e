/*
 * Fetches a blob's metadata by blob id without reading its content. The session id, context token
 * and blob id are encoded to bytes the same way as in BlobCommand. They are passed to getBlobInfos
 * along with two holders that receive the metadata and the server's message string. The response
 * pairs a BlobResult that carries only the return code with a BlobInfo.
 */
package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.corba.generic.container.CTPlugin.BlobInfoHolder;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;

/**
 * Command to get information about a report blob.
 * 
 * 
 */
public class BlobInfoCommand implements IServerCommand
{

    /**
     * Blob information command.
     * 
     * @param ctx
     *            context that gives access to the associated server and session
     *            service operations.
     * @param request
     *            object that initiates the Blob information command.
     * @return Blob information command response object.
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk
     *      .core.server.IServerContext,
     *      com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse execute(IServerContext ctx, IServerRequest request)
    {

        String stateKey = (String) ctx.getValue("ITechnicalResponse.server.token");
        String blobId = ((BlobInfoRequest) request).getBlobId();
        UTF8StringHolder holder = new UTF8StringHolder();
        BlobInfoHolder blobInfoHolder = new BlobInfoHolder();
        int val = -1;
        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode(stateKey);
        byte[] theBlobID = Converter.encode(blobId);
        
        // No chunk settings and no data holder are passed, since only metadata is requested.
        val = ctx.getAdapter(CTSessionOperations.class).getBlobInfos(sessionID,
                docToken, theBlobID, blobInfoHolder, holder);

        BlobInfo blobInfo = new BlobInfo();
        // If the adapter leaves the holder empty, none of the BlobInfo setters run and the
        // response carries an unfilled BlobInfo.
        if (blobInfoHolder.value != null)
        {
            blobInfo.setMimeType(Converter.decode(blobInfoHolder.value.mimeType));
            blobInfo.setTotalSize(blobInfoHolder.value.blobSize);
            blobInfo.setDescriptor(blobInfoHolder.value.blobdescriptor);
            // Unlike BlobCommand, the blob path is also decoded from bytes and copied here.
            blobInfo.setPath(Converter.decode(blobInfoHolder.value.blobPath));
        }

        // No blob data is set on this result; only the adapter's return code is kept.
        BlobResult chunkContent = new BlobResult();
        chunkContent.setReturnCode(val);

        return new BlobResponse(holder.value, chunkContent, blobInfo);

    }
}
