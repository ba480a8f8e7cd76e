package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.IProperties;

/**
 * The IIdDescriptionPair plugin API, as its implementation offers.
 */
public interface IIdDescriptionPair
{
	public void copy(IProperties props);
	public void copyProperty(Integer property, IProperties bag);
}
