package com.torvevia.sdk.core.server.internal.blob;

import java.io.Serializable;

/**
* Represents the result of a blob retrieve operation.
**/
public class BlobResult implements Serializable {

    /** Serialization id. **/
    private static final long serialVersionUID = 1L;
    
	/** the result. **/
	private int	returnCode;
	/** the blob data. **/
	private byte[] blobData;
	
	/**
	 * Field getter.
	 * @return the returnCode.
	 */
	public final int getReturnCode() {
		// The return code defaults to 0 until setReturnCode is called.
		return returnCode;
	}
	/**
	 * Field setter.
	 * @param val the returnCode to set.
	 */
	public final void setReturnCode(final int val) {
		returnCode = val;
	}
	/**
	 * Field getter.
	 * @return the blobData.
	 */
	public final byte[] getBlobData() {
		// The array is returned by reference, not copied, so changes by a caller are visible to
		// all holders.
		return blobData;
	}
	/**
	 * Field setter.
	 * @param aBlobData the blobData to set.
	 */
	public final void setBlobData(final byte[] aBlobData) {
		blobData = aBlobData;
	}
	
}
