package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.Synchronized;

/**
 * Special request related to blobs.
 **/
@Qualified(BlobChunkRequest.QNAME)
@Synchronized(Synchronized.Type.NO)
public class BlobChunkRequest extends AbstractBlobRequest {

	/** Serialization id. **/
	private static final long	serialVersionUID	= 1L;

	/** Qualified name. **/
	public static final String	QNAME				= "core.BlobChunkRequest";

	/** blob descriptor. **/
	private int					blobDescriptor;

	/**
	 * Constructor.
	 * 
	 * @param aBlobDescriptor
	 *            the blob descriptor.
	 * @param aBlobChunk
	 *            the blob chunk.
	 **/
	public BlobChunkRequest(final int aBlobDescriptor, final BlobChunk aBlobChunk) {
		super(aBlobChunk);
		// The descriptor is the server-side handle read from BlobInfo. Chunk requests address the
		// blob by it rather than by blob id.
		this.blobDescriptor = aBlobDescriptor;
	}

	/**
	 * bean constructor.
	 */
	public BlobChunkRequest() {
		// The descriptor stays 0, which BlobInterpreter.close treats as no descriptor to close.
		super();
	}

	/**
	 * @return the blobDescriptor
	 */
	public final int getBlobDescriptor() {
		return blobDescriptor;
	}

	/**
	 * @param aBlobDescriptor
	 *            the blobDescriptor to set
	 */
	public final void setBlobDescriptor(final int aBlobDescriptor) {
		this.blobDescriptor = aBlobDescriptor;
	}
}
