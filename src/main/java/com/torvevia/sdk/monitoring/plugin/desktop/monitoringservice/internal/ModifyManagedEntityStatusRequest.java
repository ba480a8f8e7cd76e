package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Carries every editable property of a managed entity status in one request. All fields start as
 * empty strings rather than null. Getters therefore return a non-null value unless a setter stores
 * null.
 */
public class ModifyManagedEntityStatusRequest extends MonitoringRequest {
	
	/**
	 * This serialVersionUID is 0L, while the sibling requests use generated values. Changing it
	 * stops instances written with 0L from deserializing.
	 */
	private static final long serialVersionUID = 0L;

	private String cuid = "";
	private String uname = "";
	private String managedEntityStatusName = "";
	private String managedEntityStatusDescription = "";
	private String redCondition = "";
	private String amberCondition = "";
	private String deliverySpecificationAmber = "";
	private String deliverySpecificationRed = "";
	private String throttlingConditionAmber1 = "";
	private String throttlingConditionAmber2 = "";
	private String throttlingConditionRed1 = "";
	private String throttlingConditionRed2 = "";
	/**
	 * Flags such as trendingEnabled and isDefaultWatch are held as strings rather than booleans.
	 * The setters pass any text through unchecked.
	 */
	private String trendingEnabled = "";
	private String currentManagedEntityState = "";
	private String managedEntityName = "";
	private String isDefaultWatch = "";
	private String probeIdDanger = "";
	private String probeIdCaution = "";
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
	 * @return the deliverySpecificationAmber
	 */
	public String getDeliverySpecificationAmber() {
		return deliverySpecificationAmber;
	}
	/**
	 * @param deliverySpecificationAmber the deliverySpecificationAmber to set
	 */
	public void setDeliverySpecificationAmber(String deliverySpecificationAmber) {
		this.deliverySpecificationAmber = deliverySpecificationAmber;
	}
	/**
	 * @return the deliverySpecificationRed
	 */
	public String getDeliverySpecificationRed() {
		return deliverySpecificationRed;
	}
	/**
	 * @param deliverySpecificationRed the deliverySpecificationRed to set
	 */
	public void setDeliverySpecificationRed(String deliverySpecificationRed) {
		this.deliverySpecificationRed = deliverySpecificationRed;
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
	/**
	 * @param throttleConditionAmber the throttlingConditionAmber1 to set
	 */
	public void setThrottlingConditionAmber1(String throttleConditionAmber) {
		this.throttlingConditionAmber1 = throttleConditionAmber;
	}
	/**
	 * @return the throttlingConditionAmber1
	 */
	public String getThrottlingConditionAmber1() {
		return throttlingConditionAmber1;
	}
	/**
	 * @param throttleConditionAmber the throttlingConditionAmber2 to set
	 */
	public void setThrottlingConditionAmber2(String throttleConditionAmber) {
		this.throttlingConditionAmber2 = throttleConditionAmber;
	}
	/**
	 * @return the throttlingConditionAmber2
	 */
	public String getThrottlingConditionAmber2() {
		return throttlingConditionAmber2;
	}
	/**
	 * @param throttleConditionRed the throttlingConditionRed1 to set
	 */
	public void setThrottlingConditionRed1(String throttleConditionRed) {
		this.throttlingConditionRed1 = throttleConditionRed;
	}
	/**
	 * @return the throttlingConditionRed1
	 */
	public String getThrottlingConditionRed1() {
		return throttlingConditionRed1;
	}
	/**
	 * @param throttleConditionRed the throttlingConditionRed2 to set
	 */
	public void setThrottlingConditionRed2(String throttleConditionRed) {
		this.throttlingConditionRed2 = throttleConditionRed;
	}
	/**
	 * @return the throttlingConditionRed2
	 */
	public String getThrottlingConditionRed2() {
		return throttlingConditionRed2;
	}
	/**
	 * @return the cuid
	 */
	public String getCuid() {
		return cuid;
	}
	/**
	 * @param cuid the cuid to set
	 */
	public void setCuid(String cuid) {
		this.cuid = cuid;
	}
	/**
	 * @return the uname
	 */
	public String getUname() {
		return uname;
	}
	/**
	 * @param uname the uname to set
	 */
	public void setUname(String uname) {
		this.uname = uname;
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
	/**
	 * @return the managedEntityStatusDescription
	 */
	public String getManagedEntityStatusDescription() {
		return managedEntityStatusDescription;
	}
	/**
	 * @param managedEntityStatusDescription the managedEntityStatusDescription to set
	 */
	public void setManagedEntityStatusDescription(
			String managedEntityStatusDescription) {
		this.managedEntityStatusDescription = managedEntityStatusDescription;
	}
	/**
	 * @return the trendingEnabled
	 */
	public String getTrendingEnabled() {
		return trendingEnabled;
	}
	/**
	 * @param trendingEnabled the trendingEnabled to set
	 */
	public void setTrendingEnabled(String trendingEnabled) {
		this.trendingEnabled = trendingEnabled;
	}
	/**
	 * @return the currentManagedEntityState
	 */
	public String getCurrentManagedEntityState() {
		return currentManagedEntityState;
	}
	/**
	 * @param currentManagedEntityState the currentManagedEntityState to set
	 */
	public void setCurrentManagedEntityState(String currentManagedEntityState) {
		this.currentManagedEntityState = currentManagedEntityState;
	}
	/**
	 * @return the managedEntityName
	 */
	public String getManagedEntityName() {
		return managedEntityName;
	}
	/**
	 * @param managedEntityName the managedEntityName to set
	 */
	public void setManagedEntityName(String managedEntityName) {
		this.managedEntityName = managedEntityName;
	}
	/**
	 * @return the isDefaultWatch
	 */
	public String getIsDefaultWatch() {
		return isDefaultWatch;
	}
	/**
	 * @param isDefaultWatch the isDefaultWatch to set
	 */
	public void setIsDefaultWatch(String isDefaultWatch) {
		this.isDefaultWatch = isDefaultWatch;
	}
	/**
	 * @return the probeIdCaution
	 */
	public String getActionCaution() {
		return probeIdCaution;
	}
	/**
	 * @param probeId the probeIdCaution to set
	 */
	public void setActionCaution(String probeId) {
		this.probeIdCaution = probeId;
	}
	/**
	 * @return the probeIdDanger
	 */
	public String getActionDanger() {
		return probeIdDanger;
	}
	/**
	 * @param probeId the probeIdDanger to set
	 */
	public void setActionDanger(String probeId) {
		this.probeIdDanger = probeId;
	}

}
