/*
 * A property set of strings; add takes any Object while remove takes a String.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The IStringProps plugin API.
 */
public interface IStringProps extends ISDKSet
{
	public boolean add(Object val);
	public boolean remove(String val);
}
