/*
 * Declares an option's relationship direction and value as ints, plus the property bag behind it.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The IUMRelationshipOption plugin API.
 */
public interface IUMRelationshipOption
{
	public int getRelationshipDirection();
	public int getValue();
	public PropertyBag getPropertyBag();
}
