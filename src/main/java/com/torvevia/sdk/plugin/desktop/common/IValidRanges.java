/*
 * An ordered list of allowed ranges; add builds a range from int or double bounds and returns it.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The IValidRanges plugin API.
 */
public interface IValidRanges extends ISDKList
{
	public IValidRange add(int min, int max);
	public IValidRange add(double min, double max);
	public boolean remove(IValidRange obj);
}
