package com.torvevia.sdk.core.server.common.blob;

import com.torvevia.sdk.core.model.QualifiedInstanciable;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.service.IContextualService;

/**
 * Service used to build Blob.
 */
public interface IBlobFactory extends IContextualService, QualifiedInstanciable {

	/**
	 * Creates a new Blob based on the specified mime type and server.
	 * 
	 * @param mimeType
	 *            the MimeType
	 * @param server
	 *            the server
	 * @return the blob to send to the the server.
	 */
	IBlob create(final String mimeType, final IServer server);

}
