/*
 * Declares a federation rule: its id, its rule value and a description for a given locale.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.exception.SDKException;
import java.util.Locale;

/**
 * The IFederationRule plugin API.
 */
public interface IFederationRule
{
	public int getID();
	public int getRule();
	public String getDescription(Locale locale) throws SDKException;
}
