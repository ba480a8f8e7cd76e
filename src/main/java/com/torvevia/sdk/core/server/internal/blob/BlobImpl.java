package com.torvevia.sdk.core.server.internal.blob;

import com.torvevia.sdk.core.server.common.blob.IBlob;

import java.io.InputStream;

/**
 * Standard {@link IBlob} implementation.
 **/
public class BlobImpl implements IBlob {

	/** blob mime type. **/
	private final String		mimeType;
	/** length in bytes of the blob. **/
	private final int			length;
	/** the binary stream. **/
	private final InputStream	blobStream;

	/**
	 * Constructor.
	 * 
	 * @param aMimeType
	 *            the blob mime type.
	 * @param aLength
	 *            the blob length.
	 * @param aBlobStream
	 *            the blob input stream.
	 **/
	public BlobImpl(final String aMimeType, final int aLength, final InputStream aBlobStream) {

		// All fields are final and stored as given. The length is not checked against the stream
		// content, and the stream is neither read nor closed here.
		this.mimeType = aMimeType;
		this.length = aLength;
		this.blobStream = aBlobStream;
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getMimeType() {
		return mimeType;
	}

	/**
	 * {@inheritDoc}
	 */
	public final int getLength() {
		return length;
	}

	/**
	 * {@inheritDoc}
	 */
	public final InputStream getBlobStream() {

		// Every call returns the same stream instance, so all readers share its read position.
		return blobStream;
	}
}
