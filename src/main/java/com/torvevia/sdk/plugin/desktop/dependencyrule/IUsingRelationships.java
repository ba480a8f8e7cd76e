/*
 * Declares a collection of using relationships that are looked up by integer id.
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import java.util.Set;

/**
 * The IUsingRelationships plugin API.
 */
public interface IUsingRelationships
{
	public Set<Integer> getRelationshipIDs();
	public IUsingRelationship get(int id);
}
