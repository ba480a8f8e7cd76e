package com.torvevia.sdk.plugin.desktop.dependencyrule;

import java.util.Set;

/**
 * The IUsingRelationships plugin API, as its implementation offers.
 */
public interface IUsingRelationships
{
	public Set<Integer> getRelationshipIDs();
	public IUsingRelationship get(int id);
}
