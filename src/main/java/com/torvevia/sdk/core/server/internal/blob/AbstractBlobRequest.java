package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.server.IServerRequest;

/**
 * Request related to blobs.
 **/
public class AbstractBlobRequest implements IServerRequest {

	/** serialization id. **/
	private static final long	serialVersionUID	= 1L;

	/** blob chunk. **/
	private BlobChunk			blobChunk;

	/**
	 * Constructor.
	 * 
	 * @param aBlobChunk
	 *            the blob chunk.
	 **/
	public AbstractBlobRequest(final BlobChunk aBlobChunk) {
		// The chunk is stored by reference. Null is accepted and left as is.
		this.blobChunk = aBlobChunk;
	}

	/**
	 * bean constructor.
	 */
	public AbstractBlobRequest() {
		// blobChunk stays null until setBlobChunk is called.
		super();
	}

	/**
	 * @return the blobChunk
	 */
	public final BlobChunk getBlobChunk() {
		return blobChunk;
	}

	/**
	 * @param aBlobChunk
	 *            the blobChunk to set
	 */
	public final void setBlobChunk(final BlobChunk aBlobChunk) {
		blobChunk = aBlobChunk;
	}
}
