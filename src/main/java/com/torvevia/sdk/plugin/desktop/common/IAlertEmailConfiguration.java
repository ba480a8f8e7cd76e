/*
 * Holds the email settings of an alert delivery: sender, recipient lists, subject, message text
 * and attachments, most read and written through paired getters and setters.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import java.util.List;

/**
 * The IAlertEmailConfiguration plugin API.
 */
public interface IAlertEmailConfiguration
{
	public void setEnabled(final boolean enabled);
	public String getSenderAddress();
	public void setSenderAddress(final String val);
	public List<String> getToAddresses();
	/**
	 * Reading the CC and BCC lists can throw SDKException, though reading the To list cannot.
	 */
	public List<String> getCCAddresses() throws SDKException;
	public List<String> getBCCAddresses() throws SDKException;
	public String getSubject();
	public void setSubject(final String val);
	public String getMessage();
	public void setMessage(final String val);
	public boolean areAttachmentsEnabled();
	public void setAttachmentsEnabled(final boolean enable);
	public IAlertDeliveryAttachments getAttachments();
	public List<String> getInputFiles();
}
