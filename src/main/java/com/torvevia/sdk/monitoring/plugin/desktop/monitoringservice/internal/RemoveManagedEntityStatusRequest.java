/*
 * MonitoringRequest subclass that names one managed entity status by its name rather than by an
 * identifier.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class RemoveManagedEntityStatusRequest extends MonitoringRequest{

	private static final long serialVersionUID = -7668079881986016513L;
	/**
	 * Null until setManagedEntityStatusName runs; the setter stores any value, including null or
	 * empty, without checking it.
	 */
	private String managedEntityStatusName;
	/**
	 * @return the managedEntityStatusName
	 */
	public String getManagedEntityStatusName() {
		return managedEntityStatusName;
	}
	/**
	 * @param managedEntityStatusName the managedEntityStatusName to set
	 */
	public void setManagedEntityStatusName(String managedEntityStatusName) {
		this.managedEntityStatusName = managedEntityStatusName;
	}

}
