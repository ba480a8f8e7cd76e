package com.torvevia.sdk.core.server.common.blob;

import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.service.IContextualService;

/**
 * Service used to build Blob.
 */
public interface IBlobFactory extends IContextualService, QualifiedInstanciable {

	/**
	 * Creates a Blob reading the blob of the specified ID from the server.
	 * 
	 * @param blobID
	 *            the blob ID, as the server returned it
	 * @param server
	 *            the server
	 * @return the blob to send to the the server.
	 */
	IBlob create(final String blobID, final IServer server);

}
