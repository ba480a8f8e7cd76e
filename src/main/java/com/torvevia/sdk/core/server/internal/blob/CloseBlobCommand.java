package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;

/**
 * Command to signal to the server that the blob streaming is finished.
 * 
 * 
 */
public class CloseBlobCommand implements IServerCommand
{

    /**
     * Close blob command.
     * 
     * @param ctx
     *            context that gives access to the associated server and session
     *            service operations.
     * @param request
     *            object that initiates the close blob command.
     * @return close blob command response object.
     * @see com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia.sdk
     *      .core.server.IServerContext,
     *      com.torvevia.sdk.core.server.IServerRequest)
     */
    public final IServerResponse execute(IServerContext ctx, IServerRequest request)
    {

        String stateKey = (String) ctx.getValue("ITechnicalResponse.server.token");
        // This is the descriptor reported by an earlier BlobCommand, BlobInfoCommand or
        // UploadBlobCommand.
        int blobDescriptor = ((CloseBlobRequest) request).getBlobDescriptor();
        UTF8StringHolder holder = new UTF8StringHolder();
        int val = -1;
        byte[] sessionID = Converter.encode(ctx.getSession().getID());
        byte[] docToken = Converter.encode(stateKey);
        // No data holders are passed; only a return code and the reply string come back.
        val = ctx.getAdapter(CTSessionOperations.class).closeBlob(sessionID,
                docToken, blobDescriptor, holder);

        BlobResult chunkContent = new BlobResult();
        chunkContent.setReturnCode(val);

        // Uses the two-argument BlobResponse, so no BlobInfo is attached to a close.
        return new BlobResponse(holder.value, chunkContent);

    }
}
