/*
 * List of destination attachments for one source document, added by MIME type and embed name.
 */
package com.dranetor.sdk.plugin.destination.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The IDestinationAttachments plugin API.
 */
public interface IDestinationAttachments extends ISDKList<IDestinationAttachment>
{
	public IDestinationAttachment add(String mimeType, String embedName);
	public int getSourceDocID();
}
