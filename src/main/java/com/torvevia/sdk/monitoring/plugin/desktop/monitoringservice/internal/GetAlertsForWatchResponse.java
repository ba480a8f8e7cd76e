/*
 * Serializable holder for the array of alerts answering an alerts-for-watch query, stored and
 * returned as the same reference.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

public class GetAlertsForWatchResponse implements Serializable {
	private static final long serialVersionUID = -7963476434359721256L;
	
	 private Object[] alerts;

	public Object[] getAlerts() {
		return alerts;
	}

	public void setAlerts(Object[] alerts) {
		this.alerts = alerts;
	}
}
