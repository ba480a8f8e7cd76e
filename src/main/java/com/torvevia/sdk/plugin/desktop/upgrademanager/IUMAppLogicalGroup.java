package com.torvevia.sdk.plugin.desktop.upgrademanager;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The IUMAppLogicalGroup plugin API, as its implementation offers.
 */
public interface IUMAppLogicalGroup
{
	public int getID();
	public PropertyBag getPropertyBag();
}
