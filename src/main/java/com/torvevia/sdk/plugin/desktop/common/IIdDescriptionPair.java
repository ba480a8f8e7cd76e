package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * An entry known by its ID, with a description.
 */
public interface IIdDescriptionPair
{
	public int getID();
	public String getDescription();
	public String getDescription(Locale reqLocale) throws SDKException;
}
