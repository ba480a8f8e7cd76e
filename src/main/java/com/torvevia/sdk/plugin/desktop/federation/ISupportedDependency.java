/*
 * Declares a supported dependency: its id, its relationship direction and a description for a
 * locale, whose lookup can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.exception.SDKException;
import java.util.Locale;

/**
 * The ISupportedDependency plugin API.
 */
public interface ISupportedDependency
{
	public String getDescription(Locale locale) throws SDKException;
	public int getID();
	public int getRelationshipDirection();
}
