/*
 * A StreamWork item's name and description, read and set as plain strings, plus its attachment
 * list, whose retrieval may throw SDKException.
 */
package com.dranetor.sdk.plugin.destination.streamwork;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationAttachments;

/**
 * The IStreamWorkItem plugin API.
 */
public interface IStreamWorkItem
{
	public void setName(String name);
	public String getName();
	public void setDescription(String desc);
	public String getDescription();
	public IDestinationAttachments getAttachments() throws SDKException;
}
