/*
 * Sends one piece of content for an upload already identified by a descriptor taken from the
 * request. The piece goes with a state that marks it as in progress, the end or a cancel. execute
 * encodes the session id and context token and maps the request's UploadBlobState to the adapter's
 * UploadState through convertToUpLoadState. It returns the adapter's message and return code in a
 * BasicServerResponse.
 */
package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTPlugin.UploadState;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.common.Converter;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;

/**
 * Command to upload a blob chunk to the Business Objects Enterprise.
 *
 */
public class UploadBlobChunkCommand implements IServerCommand {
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
		byte[] sessionID = Converter.encode(ctx.getSession().getID());
		byte[] docToken = Converter.encode((String) ctx
				.getValue("ITechnicalResponse.server.token"));

		// Java evaluates the arguments left to right, so a state that convertToUpLoadState rejects
		// throws before the adapter is ever called.
		int returnCode = ctx
				.getAdapter(CTSessionOperations.class).uploadBlobChunk(
				sessionID, docToken,
				((UploadBlobChunkRequest) request).getBlobDescriptor(),
				((UploadBlobChunkRequest) request).getContent(),
				convertToUpLoadState(((UploadBlobChunkRequest) request)
						.getState()), result);
		return new BasicServerResponse(result.value, returnCode);
	}

	/**
	 * Maps the three known states one to one. Any other enum value throws
	 * IllegalArgumentException, and a null state makes the switch throw NullPointerException.
	 */
	protected final UploadState convertToUpLoadState(UploadBlobState state) {
		switch (state) {
		case CANCEL:
			return UploadState.US_CANCEL;
		case END:
			return UploadState.US_END;
		case PROGRESS:
			return UploadState.US_INPROGRESS;
		default:
			throw new IllegalArgumentException("This state is unknown: "
					+ state);
		}
	}

}
