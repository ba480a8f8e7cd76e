/*
 * A custom mapped attribute with a fixed name and an editable friendly name, plus its sources.
 * assumeProperties and copy each take an IProperties bag.
 */
package com.torvevia.sdk.plugin.desktop.custommappedattribute;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * The IAttribute plugin API.
 */
public interface IAttribute
{
	public String getFriendlyName();
	public String getName();
	public void setFriendlyName(String friendlyName) throws SDKException;
	public IAttributeSources getSources() throws SDKException;
	public void assumeProperties(IProperties bag);
	public void copy(IProperties properties);
}
