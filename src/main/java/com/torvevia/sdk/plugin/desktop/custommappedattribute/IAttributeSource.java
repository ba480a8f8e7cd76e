/*
 * One source of a custom mapped attribute: its source name and an editable external name, whose
 * setter can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.custommappedattribute;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * The IAttributeSource plugin API.
 */
public interface IAttributeSource
{
	public String getSourceName();
	public void setExternalName(String externalName) throws SDKException;
	public String getExternalName();
	public void assumeProperties(IProperties bag);
	public void copy(IProperties properties);
}
