/*
 * Lists the relationship IDs and looks up one relationship by its ID.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager;

import java.util.Set;

/**
 * The IUMRelationships plugin API.
 */
public interface IUMRelationships
{
	public Set<Integer> getUMRelationshipIDs();
	public IUMRelationship get(final int objID);
}
