/*
 * Declares a typed list of alert delivery attachments whose add method takes a MIME type and embed
 * name and returns an attachment.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The IAlertDeliveryAttachments plugin API.
 */
public interface IAlertDeliveryAttachments extends ISDKList<IAlertDeliveryAttachment>
{
	public IAlertDeliveryAttachment add(String mimeType, String embedName);
}
