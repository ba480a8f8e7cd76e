package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Changes only the red condition of one managed entity status, found by name.
 * ModifyAmberConditionRequest is the amber counterpart. Both fields start null.
 */
public class ModifyRedConditionRequest extends MonitoringRequest{

	private static final long serialVersionUID = -4780827647260531243L;
	private String managedEntityStatusName;
	private String redCondition;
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
	/**
	 * @return the redCondition
	 */
	public String getRedCondition() {
		return redCondition;
	}
	/**
	 * @param redCondition the redCondition to set
	 */
	public void setRedCondition(String redCondition) {
		this.redCondition = redCondition;
	}
	

}
