/*
 * MonitoringRequest subclass carrying one status identifier string, meStatusCuid, which is stored
 * and returned as given and is null until set.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class MEStatusStateChangeRequest extends MonitoringRequest{

	private static final long serialVersionUID = -7170454116781535195L;

	private String meStatusCuid;

	/**
	 * @return the meStatusCuid
	 */
	public String getMeStatusCuid() {
		return meStatusCuid;
	}

	/**
	 * @param meStatusCuid the meStatusCuid to set
	 */
	public void setMeStatusCuid(String meStatusCuid) {
		this.meStatusCuid = meStatusCuid;
	}
}
