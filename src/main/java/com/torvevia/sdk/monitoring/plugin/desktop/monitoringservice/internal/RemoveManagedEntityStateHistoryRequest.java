/*
 * MonitoringRequest subclass carrying a single managed entity status identifier, stored and
 * returned as given.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class RemoveManagedEntityStateHistoryRequest extends MonitoringRequest{

	private static final long serialVersionUID = -2564617856483427522L;
	/**
	 * Has no default value, so the getter returns null until setManagedEntityStatusCuid is called.
	 */
	private String managedEntityStatusCuid;

	/**
	 * @return the managedEntityStatusCuid
	 */
	public String getManagedEntityStatusCuid() {
		return managedEntityStatusCuid;
	}

	/**
	 * @param managedEntityStatusCuid the managedEntityStatusCuid to set
	 */
	public void setManagedEntityStatusCuid(String managedEntityStatusCuid) {
		this.managedEntityStatusCuid = managedEntityStatusCuid;
	}

}
