/*
 * The custom mapped attributes, found by name: look one up, add one with a friendly name, or
 * remove one.
 */
package com.torvevia.sdk.plugin.desktop.custommappedattribute;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The IAttributes plugin API.
 */
public interface IAttributes extends ISDKSet<IAttribute>
{
	public IAttribute getAttribute(String name);
	public IAttribute addAttribute(String name, String friendlyName) throws SDKException;
	public boolean removeAttribute(String name);
}
