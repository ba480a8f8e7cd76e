/*
 * Declares a relationship's int ID, its list of options and the property bag behind it.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager;

import com.dranetor.celib.properties.PropertyBag;
import java.util.List;

/**
 * The IUMRelationship plugin API.
 */
public interface IUMRelationship
{
	public int getID();
	public List<IUMRelationshipOption> getOptions();
	public PropertyBag getPropertyBag();
}
