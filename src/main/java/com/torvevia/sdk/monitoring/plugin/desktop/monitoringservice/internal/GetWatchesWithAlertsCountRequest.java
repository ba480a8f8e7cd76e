/*
 * Request that is a MonitoringRequest subclass and carries one IEnterpriseSession to the service
 * call.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

public class GetWatchesWithAlertsCountRequest extends MonitoringRequest{
	
	private static final long serialVersionUID = -8430880541799612504L;
	
	/**
	 * Held by reference and null until setEntSession runs; the getter returns that same session
	 * object.
	 */
	private IEnterpriseSession entSession;
	
	/**
	 * @return the entSession
	 */
	public IEnterpriseSession getEntSession() {
		return entSession;
	}
	/**
	 * @param entSession the entSession to set
	 */
	public void setEntSession(IEnterpriseSession entSession) {
		this.entSession = entSession;
	}

}
