/*
 * A destination attachment's MIME type and embed name; reading either may throw SDKException,
 * setting neither does.
 */
package com.dranetor.sdk.plugin.destination.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The IDestinationAttachment plugin API.
 */
public interface IDestinationAttachment
{
	public String getMimeType() throws SDKException;
	public void setMimeType(String value);
	public String getEmbedName() throws SDKException;
	public void setEmbedName(String value);
}
