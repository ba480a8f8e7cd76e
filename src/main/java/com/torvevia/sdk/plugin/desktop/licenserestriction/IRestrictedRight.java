/*
 * Declares one restricted right: its ids, its right plugin kind and type, its applicable kind, and
 * its owner and system flags.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction;

/**
 * The IRestrictedRight plugin API.
 */
public interface IRestrictedRight
{
	public int getBaseID();
	public String getRightPluginKind();
	public int getRightPluginType();
	public String getApplicableKind();
	public boolean isOwner();
	public boolean isSystemRight();
	public int getID();
}
