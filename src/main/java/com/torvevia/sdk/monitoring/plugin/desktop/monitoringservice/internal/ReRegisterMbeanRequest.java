/*
 * MonitoringRequest subclass carrying one MBean name string.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

public class ReRegisterMbeanRequest extends MonitoringRequest{
	
	private static final long serialVersionUID = 5566023196222629712L;
	/**
	 * Starts as an empty string, so the getter returns empty rather than null until a value is
	 * set.
	 */
	private String mBeanName="";

	public void setMbeanName(String mBeanName) {
		this.mBeanName = mBeanName;
	}

	public String getMbeanName() {
		return mBeanName;
	}
}
