package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

/**
 * Request for the breach count of one subscription. startTime is a primitive and reads 0 when
 * never set. offset is an Integer and stays null until set.
 */
public class GetSubscriptionBreachCountRequest extends MonitoringRequest{
	
	private static final long serialVersionUID = 8352294865483047222L;
	private String subscriptionCUID;
	private long startTime;
	private Integer offset;
	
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
