/*
 * Declares a logical group's int ID and the property bag behind it.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The IUMAppLogicalGroup plugin API.
 */
public interface IUMAppLogicalGroup
{
	public int getID();
	public PropertyBag getPropertyBag();
}
