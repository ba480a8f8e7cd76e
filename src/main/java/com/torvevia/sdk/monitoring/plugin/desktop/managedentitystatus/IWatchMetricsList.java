/*
 * SDK list of watch metrics, also exposed as a String-keyed map of IWatchMetrics.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.sdk.properties.ISDKList;

import java.util.Map;

public interface IWatchMetricsList extends ISDKList {
	public Map<String, IWatchMetrics> getMap();
}
