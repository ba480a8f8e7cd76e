package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import java.util.Locale;

/**
 * The IIdMLDescription plugin API, as its implementation offers.
 */
public interface IIdMLDescription
{
	public int getID();
	public String getDescription();
	public void assumeProperties(IProperties props);
	public String getDescription(Locale reqLocale) throws SDKException;
}
