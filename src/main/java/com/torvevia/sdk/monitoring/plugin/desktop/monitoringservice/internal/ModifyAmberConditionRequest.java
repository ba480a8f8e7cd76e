package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Changes only the amber condition of one managed entity status, found by name. Both fields start
 * null, while ModifyManagedEntityStatusRequest starts its fields as empty strings.
 */
public class ModifyAmberConditionRequest extends MonitoringRequest{

	private static final long serialVersionUID = -4786146380417920382L;

	private String managedEntityStatusName;
	private String amberCondition;
	/**
	 * @return the amberCondition
	 */
	public String getAmberCondition() {
		return amberCondition;
	}
	/**
	 * @param amberCondition the amberCondition to set
	 */
	public void setAmberCondition(String amberCondition) {
		this.amberCondition = amberCondition;
	}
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
