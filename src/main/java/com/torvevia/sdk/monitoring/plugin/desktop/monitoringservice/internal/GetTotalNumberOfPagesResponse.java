/*
 * Serializable holder for a single page count.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;

public class GetTotalNumberOfPagesResponse implements Serializable{

	
	private static final long serialVersionUID = 5222851764696975333L;
	/**
	 * A primitive int, so a response whose setter was never called reads as 0 rather than null.
	 */
	private int totalNumberofPages;
	
	/**
	 * @return the totalNumberofPages
	 */
	public int getTotalNumberofPages() {
		return totalNumberofPages;
	}
	/**
	 * @param totalNumberofPages the totalNumberofPages to set
	 */
	public void setTotalNumberofPages(int totalNumberofPages) {
		this.totalNumberofPages = totalNumberofPages;
	}
}
