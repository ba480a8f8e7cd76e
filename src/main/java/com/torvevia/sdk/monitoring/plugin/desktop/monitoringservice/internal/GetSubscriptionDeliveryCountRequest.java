package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Holds the same fields as the breach count request, plus deliveryType. startTime reads 0 when
 * never set. offset and deliveryType are Integers that stay null, so unboxing them without a check
 * throws NullPointerException.
 */
public class GetSubscriptionDeliveryCountRequest extends MonitoringRequest{
	
	
	private static final long serialVersionUID = -3638780187258382971L;
	private String subscriptionCUID;
	private long startTime;
	private Integer offset;
	private Integer deliveryType;
	/**
	 * @return the offset
	 */
	public Integer getOffset() {
		return offset;
	}
	/**
	 * @param offset the offset to set
	 */
	public void setOffset(Integer offset) {
		this.offset = offset;
	}
	/**
	 * @return the deliveryType
	 */
	public Integer getDeliveryType() {
		return deliveryType;
	}
	/**
	 * @param deliveryType the deliveryType to set
	 */
	public void setDeliveryType(Integer deliveryType) {
		this.deliveryType = deliveryType;
	}
	/**
	 * @return the subscriptionCUID
	 */
	public String getSubscriptionCUID() {
		return subscriptionCUID;
	}
	/**
	 * @param subscriptionCUID the subscriptionCUID to set
	 */
	public void setSubscriptionCUID(String subscriptionCUID) {
		this.subscriptionCUID = subscriptionCUID;
	}
	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
