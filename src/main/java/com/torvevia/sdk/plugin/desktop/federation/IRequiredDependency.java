package com.torvevia.sdk.plugin.desktop.federation;

/**
 * The IRequiredDependency plugin API.
 */
public interface IRequiredDependency
{
	public String getName();
	public int getRelationshipDirection();
}
