package com.torvevia.sdk.core.server.common.blob;

import java.io.InputStream;

/**
 * Interface to use.
 * This class is to be used anytime the sdk needs to send a blob or received a blob.
 * 
 * If you recieve a Blob, this interface will just provide a local InputStream in a format you can
 * use to write your file locally.
 * 
 * If you need to pass a Blob to the SDK, you will have to use the IBlobFactory to
 * generate a IBlob to pass to the SDK.
 *
 */
public interface IBlob  {
	
	/**
	 * Gets the mime type of the blob.
	 * 
	 * @return the mime type.
	 */
	String getMimeType();

	/**
	 * Returns the length of the entity content.
	 * Returns an undefined value if the length of the content is unknown.
	 * 
	 * @return the length.
	 */
	int getLength();
	
	/**
	 * Gets the blob stream.
	 *
	 * @return the blob stream.
	 */
    InputStream getBlobStream();
	
}
