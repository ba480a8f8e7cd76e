package com.torvevia.sdk.plugin.desktop.federation;

/**
 * The IRequiredDependency plugin API, as its implementation offers.
 */
public interface IRequiredDependency
{
	public String getName();
	public int getRelationshipDirection();
}
