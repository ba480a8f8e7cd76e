/*
 * The sources of an attribute, found by plugin kind: look one up, add one with its external name,
 * or remove one.
 */
package com.torvevia.sdk.plugin.desktop.custommappedattribute;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The IAttributeSources plugin API.
 */
public interface IAttributeSources extends ISDKSet<IAttributeSource>
{
	public IAttributeSource getSource(String pluginKind);
	public IAttributeSource addSource(String pluginKind, String externalName) throws SDKException;
	public boolean removeSource(String pluginKind);
}
