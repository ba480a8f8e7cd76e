/*
 * A property set of string pairs found by name, with a Map view and add, update, remove and value
 * lookup by name.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;
import java.util.Map;

/**
 * The INameValuePairs plugin API.
 */
public interface INameValuePairs extends ISDKSet
{
	public Map getMap();
	public boolean add(String name, String value);
	public boolean update(String name, String value);
	public boolean remove(String name);
	public String getValue(String name);
}
