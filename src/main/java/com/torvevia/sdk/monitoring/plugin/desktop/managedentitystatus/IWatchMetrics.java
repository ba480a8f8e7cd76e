/*
 * Exposes a managed entity name, an Integer total, a replaceable list of watch metric Strings, and
 * a PropertyBag through getBag.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.celib.properties.PropertyBag;

import java.util.ArrayList;

public interface IWatchMetrics {

	public void setWatchMetrics(ArrayList<String> watchMetrics);
	public String getManagedEntityName();
	public Integer getTotal();
	public ArrayList<String> getWatchMetrics() ;
	public PropertyBag getBag();
}
