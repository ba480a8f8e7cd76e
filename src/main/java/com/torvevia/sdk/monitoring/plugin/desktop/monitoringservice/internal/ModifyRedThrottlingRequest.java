package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Changes the red throttling conditions and red delivery specification of one managed entity
 * status, found by name. All four fields start null.
 */
public class ModifyRedThrottlingRequest extends MonitoringRequest{

	/**
	 * This value equals the serialVersionUID of ModifyAmberThrottlingRequest. The class name is
	 * also written to the stream, so the two classes still cannot read each other's data.
	 */
	private static final long serialVersionUID = 3570221539813746734L;
	private String managedEntityStatusName;
	private String redThrottlingCondition1;
	private String redThrottlingCondition2;
	private String redDeliverySpecification;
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
	 * @return the redThrottlingCondition1
	 */
	public String getRedThrottlingCondition1() {
		return redThrottlingCondition1;
	}
	/**
	 * @param redThrottlingCondition1 the redThrottlingCondition1 to set
	 */
	public void setRedThrottlingCondition1(String redThrottlingCondition1) {
		this.redThrottlingCondition1 = redThrottlingCondition1;
	}
	/**
	 * @return the redThrottlingCondition2
	 */
	public String getRedThrottlingCondition2() {
		return redThrottlingCondition2;
	}
	/**
	 * @param redThrottlingCondition2 the redThrottlingCondition2 to set
	 */
	public void setRedThrottlingCondition2(String redThrottlingCondition2) {
		this.redThrottlingCondition2 = redThrottlingCondition2;
	}
	/**
	 * @return the redDeliverySpecification
	 */
	public String getRedDeliverySpecification() {
		return redDeliverySpecification;
	}
	/**
	 * @param redDeliverySpecification the redDeliverySpecification to set
	 */
	public void setRedDeliverySpecification(String redDeliverySpecification) {
		this.redDeliverySpecification = redDeliverySpecification;
	}


	
}
