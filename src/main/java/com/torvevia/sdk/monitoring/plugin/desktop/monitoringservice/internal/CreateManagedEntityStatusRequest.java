package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.torvevia.sdk.monitoring.exception.MonitoringConsts;

/**
 * A serialized request to create a managed entity status
 */
public class CreateManagedEntityStatusRequest extends MonitoringRequest {

    /**
     * Changing this value breaks deserialization of instances written with it. Every String field
     * starts as an empty string rather than null.
     */
    private static final long serialVersionUID = 2248996935833164332L;

    // cuid of the managed entity status
    private String uname = "";

    // name of this managed entity status
    private String managedEntityStatusName = "";

    // Description of this managed entity status
    private String managedEntityStatusDescription = "";

    // red condition
    private String redCondition = "";

    // amber condition
    private String amberCondition = "";

    // delivery spec for amber condition
    private String deliverySpecificationAmber = "";

    // delivery spec for red condition
    private String deliverySpecificationRed = "";

    // first amber throttling condition of a metric
    private String throttlingConditionAmber1 = "";

    // second amber throttling condition of a metric
    private String throttlingConditionAmber2 = "";

    // first red throttling condition of a metric
    private String throttlingConditionRed1 = "";

    // second red throttling condition of a metric
    private String throttlingConditionRed2 = "";

    // Is the trending enabled field (as a String)
    private String trendingEnabled = "";

    // current status of this managed entity status
    private String currentManagedEntityState = "";

    // name of the managed entity
    private String managedEntityName = "";

    // whether this is a default watch
    private String isDefaultWatch = "";

    /**
     * ID of the managed entity.
     */
    private Integer managedEntityID = 0;

    /**
     * Kind of the managed entity
     */
    private String managedEntityKind = "";

    /**
     * Subscription computation priority, defaulting to the root level of the hierarchy
     */
    private int subscriptionComputationPriority = MonitoringConsts.ME_ROOT_IN_HIERARCHY;

    /**
     * The accessor names differ from the field, so bean introspection sees the property as
     * subsComputationPriority.
     */
    public int getSubsComputationPriority() {
        return this.subscriptionComputationPriority;
    }

    /**
     * This overwrites the root-level default with the given level and does no range check.
     */
    public void setSubsComputationPriority(int meLevel) {
        this.subscriptionComputationPriority = meLevel;
    }

    // ----------------- GETTERS AND SETTERS ---------------
    /**
     * @return the Amber Condition of a metric
     */
    public String getAmberCondition() {
        // Returns "" rather than null when never set; a setter given null replaces that default.
        return this.amberCondition;
    }

    /**
     * @param amberCondition
     *            is the amber condition
     */
    public void setAmberCondition(String amberCondition) {
        this.amberCondition = amberCondition;
    }

    public String getDeliverySpecificationAmber() {
        // The amber and red delivery specifications are independent fields, and setting one never
        // touches the other.
        return this.deliverySpecificationAmber;
    }

    public void setDeliverySpecificationAmber(String deliverySpecificationAmber) {
        this.deliverySpecificationAmber = deliverySpecificationAmber;
    }

    public String getDeliverySpecificationRed() {
        return this.deliverySpecificationRed;
    }

    public void setDeliverySpecificationRed(String deliverySpecificationRed) {
        this.deliverySpecificationRed = deliverySpecificationRed;
    }

    /**
     * @return the Red Condition of a metric
     */
    public String getRedCondition() {
        return this.redCondition;
    }

    /**
     * @param redCondition
     *            is the red condition
     */
    public void setRedCondition(String redCondition) {
        this.redCondition = redCondition;
    }

    /**
     * @param amber1
     *            is the first amber throttling condition of a metric
     */
    public void setThrottlingConditionAmber1(String amber1) {
        // The four throttling conditions are independent; each setter changes only its own field.
        this.throttlingConditionAmber1 = amber1;
    }

    /**
     * @return the first amber throttling condition of a metric
     */
    public String getThrottlingConditionAmber1() {
        return this.throttlingConditionAmber1;
    }

    /**
     * @param amber2
     *            is the second amber throttling condition of a metric
     */
    public void setThrottlingConditionAmber2(String amber2) {
        this.throttlingConditionAmber2 = amber2;
    }

    /**
     * @return the second amber throttling condition of a metric
     */
    public String getThrottlingConditionAmber2() {
        return this.throttlingConditionAmber2;
    }

    /**
     * @param red1
     *            is the first red throttling condition of a metric
     */
    public void setThrottlingConditionRed1(String red1) {
        this.throttlingConditionRed1 = red1;
    }

    /**
     * @return the first red throttling condition of a metric
     */
    public String getThrottlingConditionRed1() {
        return this.throttlingConditionRed1;
    }

    /**
     * @param red2
     *            is the second red throttling condition of a metric
     */
    public void setThrottlingConditionRed2(String red2) {
        this.throttlingConditionRed2 = red2;
    }

    /**
     * @return the second red throttling condition of a metric
     */
    public String getThrottlingConditionRed2() {
        return this.throttlingConditionRed2;
    }

    /**
     * @return CUID of the managed entity status
     */
    public String getUname() {
        return this.uname;
    }

    /**
     * @param uname
     *            CUID of the managed entity status
     */
    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * @return the Name of the managed entity status
     */
    public String getManagedEntityStatusName() {
        return this.managedEntityStatusName;
    }

    /**
     * @param managedEntityStatusName
     *            is the Name of the managed entity status
     */
    public void setManagedEntityStatusName(String managedEntityStatusName) {
        this.managedEntityStatusName = managedEntityStatusName;
    }

    /**
     * @return the Description of a managed entity status
     */
    public String getManagedEntityStatusDescription() {
        return this.managedEntityStatusDescription;
    }

    /**
     * @param managedEntityStatusDescription
     *            is the description of the managed entity status
     */
    public void setManagedEntityStatusDescription(String managedEntityStatusDescription) {
        this.managedEntityStatusDescription = managedEntityStatusDescription;
    }

    /**
     * @return Is the trending enabled field (as a String)
     */
    public String getTrendingEnabled() {
        // This is held as a String, unlike the Boolean trendingEnabled parameter of
        // IMonitoringService.createManagedEntityStatus, so a conversion is needed between them.
        return this.trendingEnabled;
    }

    /**
     * @param arg
     *            Is the trending enabled field (as a String)
     */
    public void setTrendingEnabled(String arg) {
        // Nothing is parsed here; any string, including null, is stored unchanged.
        this.trendingEnabled = arg;
    }

    /**
     * @return the current status of a managed entity status
     */
    public String getCurrentManagedEntityState() {
        // This is a plain String, so no state value is validated here.
        return this.currentManagedEntityState;
    }

    /**
     * @param currentManagedEntityState
     *            is the current status of a managed entity status
     */
    public void setCurrentManagedEntityState(String currentManagedEntityState) {
        this.currentManagedEntityState = currentManagedEntityState;
    }

    public String getManagedEntityName() {
        // This is the name of the managed entity, distinct from managedEntityStatusName.
        return this.managedEntityName;
    }

    public void setManagedEntityName(String arg) {
        this.managedEntityName = arg;
    }

    public String getIsDefaultWatch() {
        // This is also a String flag, and it reads "" when never set.
        return this.isDefaultWatch;
    }

    public void setIsDefaultWatch(String arg) {
        this.isDefaultWatch = arg;
    }

    public Integer getManagedEntityID() {
        // The default is 0, so an unset ID reads the same as an explicit 0; null is possible only
        // through the setter.
        return this.managedEntityID;
    }

    public void setManagedEntityID(Integer managedEntityID) {
        this.managedEntityID = managedEntityID;
    }

    public String getManagedEntityKind() {
        // Returns "" when the kind was never set.
        return this.managedEntityKind;
    }

    public void setManagedEntityKind(String managedEntityKind) {
        this.managedEntityKind = managedEntityKind;
    }
}
