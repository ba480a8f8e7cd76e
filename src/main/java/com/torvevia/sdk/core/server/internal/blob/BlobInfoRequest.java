package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.Synchronized;

/**
 * Special request related to blobs.
 **/
@Qualified(BlobInfoRequest.QNAME)
@Synchronized(Synchronized.Type.NO)
public class BlobInfoRequest implements IServerRequest {

	/** Serialization id. **/
	private static final long	serialVersionUID	= 1L;

	/** Qualified name. **/
	public static final String	QNAME				= "core.BlobInfoRequest";

	/** the blob id. **/
	private String				blobId;

	/**
	 * Constructor.
	 * 
	 * @param aBlobId
	 *            the blob id.
	 **/
	public BlobInfoRequest(final String aBlobId) {
		// The id is sent as given. BlobInterpreter checks it is non-empty before building this
		// request.
		this.blobId = aBlobId;
	}

	/**
	 * beans constructor.
	 */
	public BlobInfoRequest() {
		// blobId stays null until setBlobId is called.
		super();
	}

	/**
	 * @return the blobId
	 */
	public final String getBlobId() {
		return blobId;
	}

	/**
	 * @param aBlobId
	 *            the blobId to set
	 */
	public final void setBlobId(final String aBlobId) {
		blobId = aBlobId;
	}

}
