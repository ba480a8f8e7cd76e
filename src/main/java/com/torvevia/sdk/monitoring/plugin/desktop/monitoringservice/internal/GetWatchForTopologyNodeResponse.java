/*
 * Serializable holder for one watch identifier string.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

public class GetWatchForTopologyNodeResponse implements Serializable{

	private static final long serialVersionUID = 4533273644552883123L;
	/**
	 * Null until setWatchCuid stores it; the setter takes any value, null or empty included.
	 */
	private String watchCuid;
	
	/**
	 * @return the watchCuid
	 */
	public String getWatchCuid() {
		return watchCuid;
	}

	/**
	 * @param watchCuid the watchCuid to set
	 */
	public void setWatchCuid(String watchCuid) {
		this.watchCuid = watchCuid;
	}
	
}
