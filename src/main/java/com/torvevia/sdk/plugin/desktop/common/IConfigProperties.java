/*
 * A set of configuration properties found by name: names can be listed, properties fetched or
 * added, and the whole set reset from another set.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The IConfigProperties plugin API.
 */
public interface IConfigProperties extends ISDKSet
{
	public String[] getPropNames();
	public IConfigProperty addProp(String name);
	public IConfigProperty getProp(String name);
	public void reset(IConfigProperties source) throws SDKException;
}
