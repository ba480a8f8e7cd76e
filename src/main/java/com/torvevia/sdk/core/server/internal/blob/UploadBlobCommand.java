/*
 * Uploads blob content together with its mime type and content length, getting back a descriptor
 * and a blob id. execute builds a BlobProperty from the request and calls uploadBlob with the
 * content and the last-chunk flag. Holders receive the descriptor, the id and a message.
 * Descriptor and decoded id are placed in an UploadBlobResult, which is returned inside an
 * UploadBlobServerResponse with the return code.
 */
package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.corba.generic.container.CTPlugin.BlobProperty;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;

/**
 * Command to upload a binary blob to the Business Objects Enterprise.
 *
 */
public class UploadBlobCommand implements IServerCommand {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torvevia.sdk.core.server.IServerCommand#execute(com.torvevia
	 * .sdk.core.server.IServerContext,
	 * com.torvevia.sdk.core.server.IServerRequest)
	 */
	public IServerResponse execute(IServerContext ctx, IServerRequest request) {
		UTF8StringHolder result = new UTF8StringHolder();
		UTF8StringHolder blobId = new UTF8StringHolder();
		// The descriptor holder starts at -1, so -1 is what the result reports if the adapter does
		// not set it.
		IntHolder blobDescriptor = new IntHolder(-1);

		byte[] sessionID = Converter.encode(ctx.getSession().getID());
		byte[] docToken = Converter.encode((String) ctx
				.getValue("ITechnicalResponse.server.token"));
		UploadBlobResult uploadResult = new UploadBlobResult();
		// The mime type is encoded to bytes for the adapter, and the content length is passed as
		// the request gives it.
		BlobProperty blobProperty = new BlobProperty(Converter
				.encode(((UploadBlobRequest) request).getMimeType()),
				((UploadBlobRequest) request).getContentLength());
		// isLastChunk tells the adapter whether this call carries the final piece of content.
		int returnCode = ctx
				.getAdapter(CTSessionOperations.class).uploadBlob(sessionID,
				docToken, ((UploadBlobRequest) request).getContent(),
				blobProperty, ((UploadBlobRequest) request).isLastChunk(),
				blobDescriptor, blobId, result);
		uploadResult.setBlobDescriptor(blobDescriptor.value);
		// The blob id comes back as bytes and is decoded to a String for the result.
		uploadResult.setBlobId(Converter.decode(blobId.value));
		return new UploadBlobServerResponse(result.value, returnCode,
				uploadResult);
	}
}
