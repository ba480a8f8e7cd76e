package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Request identifying a managed entity by CUID and kind, used to find its watch. Both fields are
 * null until set.
 */
public class GetWatchForTopologyNodeRequest extends MonitoringRequest{

	private static final long serialVersionUID = -4537647667823192526L;
	private String managedEntityCuid;
	private String managedEntityKind;
	
	/**
	 * @return the managedEntityCuid
	 */
	public String getManagedEntityCuid() {
		return managedEntityCuid;
	}
	/**
	 * @param managedEntityCuid the managedEntityCuid to set
	 */
	public void setManagedEntityCuid(String managedEntityCuid) {
		this.managedEntityCuid = managedEntityCuid;
	}
	/**
	 * @return the managedEntityKind
	 */
	public String getManagedEntityKind() {
		return managedEntityKind;
	}
	/**
	 * @param managedEntityKind the managedEntityKind to set
	 */
	public void setManagedEntityKind(String managedEntityKind) {
		this.managedEntityKind = managedEntityKind;
	}
	
	
}
