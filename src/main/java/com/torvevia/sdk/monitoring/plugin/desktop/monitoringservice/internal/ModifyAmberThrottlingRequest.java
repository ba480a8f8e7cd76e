package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Changes the amber throttling settings and amber delivery specification of one managed entity
 * status, found by name. It matches ModifyRedThrottlingRequest field for field, with amber in
 * place of red. All four fields start null.
 */
public class ModifyAmberThrottlingRequest extends MonitoringRequest{

	private static final long serialVersionUID = 3570221539813746734L;
	private String managedEntityStatusName;
	/**
	 * The two throttling conditions are held separately, and each setter replaces only its own
	 * field.
	 */
	private String amberThrottlingCondition1;
	private String amberThrottlingCondition2;
	private String amberDeliverySpecification;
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
	 * @return the amberThrottlingCondition1
	 */
	public String getAmberThrottlingCondition1() {
		return amberThrottlingCondition1;
	}
	/**
	 * @param amberThrottlingCondition1 the amberThrottlingCondition1 to set
	 */
	public void setAmberThrottlingCondition1(String amberThrottlingCondition1) {
		this.amberThrottlingCondition1 = amberThrottlingCondition1;
	}
	/**
	 * @return the amberThrottlingCondition2
	 */
	public String getAmberThrottlingCondition2() {
		return amberThrottlingCondition2;
	}
	/**
	 * @param amberThrottlingCondition2 the amberThrottlingCondition2 to set
	 */
	public void setAmberThrottlingCondition2(String amberThrottlingCondition2) {
		this.amberThrottlingCondition2 = amberThrottlingCondition2;
	}
	/**
	 * @return the amberDeliverySpecification
	 */
	public String getAmberDeliverySpecification() {
		return amberDeliverySpecification;
	}
	/**
	 * @param amberDeliverySpecification the amberDeliverySpecification to set
	 */
	public void setAmberDeliverySpecification(String amberDeliverySpecification) {
		this.amberDeliverySpecification = amberDeliverySpecification;
	}
}
