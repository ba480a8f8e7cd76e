package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.Synchronized;

/**
 * Special request related to blobs.
 **/
@Qualified(BlobRequest.QNAME)
@Synchronized(Synchronized.Type.NO)
public class BlobRequest extends AbstractBlobRequest {

	/** Serialization id. **/
	private static final long	serialVersionUID	= 1L;

	/** Qualified name. **/
	public static final String	QNAME				= "core.BlobRequest";

	/** the blob id. **/
	private String				blobId;

	/**
	 * Constructor.
	 * 
	 * @param aBlobId
	 *            the blob id.
	 * @param aBlobChunk
	 *            the blob chunk.
	 **/
	public BlobRequest(final String aBlobId, final BlobChunk aBlobChunk) {
		super(aBlobChunk);
		// BlobInterpreter uses this request for the first chunk only, with start index 0 and its
		// max chunk size.
		this.blobId = aBlobId;
	}
	/**
     * java bean constructor.
     */
    public BlobRequest() {
        // blobId and the chunk stay null until the setters are called.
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
