/*
 * Value holder returned for recent alerts, serializable and holding one Vector of Object arrays
 * that is stored and handed back by reference.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;
import java.util.Vector;

public class GetRecentAlertsResponse implements Serializable{
	
	private static final long serialVersionUID = -8907180992517962468L;
	/**
	 * Null until setRecentAlerts is called; this class fixes neither the length nor the element
	 * types of each Object[].
	 */
	private Vector<Object[]> recentAlerts;
	
	/**
	 * @return the recentAlerts
	 */
	public Vector<Object[]> getRecentAlerts() {
		return recentAlerts;
	}
	/**
	 * @param recentAlerts the recentAlerts to set
	 */
	public void setRecentAlerts(Vector<Object[]> recentAlerts) {
		this.recentAlerts = recentAlerts;
	}
}
