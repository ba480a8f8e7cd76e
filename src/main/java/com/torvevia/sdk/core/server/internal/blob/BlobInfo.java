package com.torvevia.sdk.core.server.internal.blob;

import java.io.Serializable;

/**
 * Blob information.
 **/
public class BlobInfo implements Serializable {

	/** Serialization id. **/
	private static final long	serialVersionUID	= 1L;
	/** blob mime type (full 'subtype' included, e.g: text/xml). **/
	private String				mimeType;
	/** blob total size (in bytes). **/
	private int					totalSize;
	/** blob descriptor. **/
	private int					descriptor;
	/** path. **/
	private String				path;

	/**
	 * copy constructor.
	 *
	 * @param blobInfo
	 *            blob info
	 */
	public BlobInfo(final BlobInfo blobInfo) {
		// Copies descriptor, mime type and total size; path stays null. A null argument throws
		// NullPointerException.
		super();
		this.descriptor = blobInfo.descriptor;
		this.mimeType = blobInfo.mimeType;
		this.totalSize = blobInfo.totalSize;
	}

	/**
	 * java bean constructor.
	 */
	public BlobInfo() {
		// Starts with a null mime type and path and a zero size and descriptor.
		super();
	}

	/**
	 * Field getter.
	 * 
	 * @return the mimeType.
	 */
	public final String getMimeType() {
		return mimeType;
	}

	/**
	 * Field setter.
	 * 
	 * @param sValue
	 *            the mimeType to set.
	 */
	public final void setMimeType(final String sValue) {
		mimeType = sValue;
	}

	/**
	 * Field getter.
	 * 
	 * @return the totalSize.
	 */
	public final int getTotalSize() {
		return totalSize;
	}

	/**
	 * Field setter.
	 * 
	 * @param lValue
	 *            the totalSize to set.
	 */
	public final void setTotalSize(final int lValue) {
		// The size is an int, so a blob length cannot exceed Integer.MAX_VALUE bytes.
		totalSize = lValue;
	}

	/**
	 * Field getter.
	 * 
	 * @return the descriptor.
	 */
	public final int getDescriptor() {
		return descriptor;
	}

	/**
	 * Field setter.
	 * 
	 * @param lValue
	 *            the descriptor to set.
	 */
	public final void setDescriptor(final int lValue) {
		descriptor = lValue;
	}

	/**
	 * @return the path
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * @param aPath
	 *            the path to set
	 */
	public final void setPath(final String aPath) {
		this.path = aPath;
	}

}
