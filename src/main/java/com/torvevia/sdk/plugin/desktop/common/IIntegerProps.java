/*
 * A property set of integers; add takes any Object while remove takes an Integer.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The IIntegerProps plugin API.
 */
public interface IIntegerProps extends ISDKSet
{
	public boolean add(Object val);
	public boolean remove(Integer val);
}
