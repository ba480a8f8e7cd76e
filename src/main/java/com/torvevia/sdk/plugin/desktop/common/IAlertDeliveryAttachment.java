/*
 * Declares an alert delivery attachment as two string properties, a MIME type and an embed name,
 * each with a getter and setter.
 */
package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IAlertDeliveryAttachment plugin API.
 */
public interface IAlertDeliveryAttachment
{
	public String getMimeType();
	public void setMimeType(String sVal);
	public String getEmbedName();
	public void setEmbedName(String sVal);
}
