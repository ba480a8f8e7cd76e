package com.torvevia.sdk.plugin.desktop.federation;

/**
 * The IFederationRelationshipOption plugin API, as its implementation offers.
 */
public interface IFederationRelationshipOption
{
	public String getName();
	public ModeEnum getParentImportMode();
	public ModeEnum getChildImportMode();
}
