/*
 * Declares a using relationship: its id, its direction and the property bag it is stored in.
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The IUsingRelationship plugin API.
 */
public interface IUsingRelationship
{
	public int getID();
	public int getDirection();
	public PropertyBag getPropertyBag();
}
