/*
 * Serializable holder that returns its result as a Vector of Object arrays.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;
import java.util.Vector;

public class GetWatchesWithAlertsCountResponse implements Serializable{
	
	
	private static final long serialVersionUID = -9192146973469105555L;
	/**
	 * Null until setWatchesWithAlertsCount is called; this class fixes neither the length nor the
	 * element types of each Object[], so readers must follow the producer's layout.
	 */
	private Vector<Object[]> watchesWithAlertsCount; 

	/**
	 * @return the watchesWithAlertsCount
	 */
	public Vector<Object[]> getWatchesWithAlertsCount() {
		return watchesWithAlertsCount;
	}

	/**
	 * @param watchesWithAlertsCount the watchesWithAlertsCount to set
	 */
	public void setWatchesWithAlertsCount(Vector<Object[]> watchesWithAlertsCount) {
		this.watchesWithAlertsCount = watchesWithAlertsCount;
	}
	
}
