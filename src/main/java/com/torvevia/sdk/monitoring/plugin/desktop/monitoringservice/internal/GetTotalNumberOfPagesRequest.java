package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Request for the number of alert pages for a given session, time range text, filter and page
 * size.
 */
public class GetTotalNumberOfPagesRequest extends MonitoringRequest{
	
	
	private static final long serialVersionUID = -6162739950797506303L;
	private IEnterpriseSession entSession;
	private String showAlertsFrom;
	private String filter;
	/**
	 * This is an Integer, so it stays null until setPageSize is called. Callers that unbox it must
	 * set it first.
	 */
	private Integer pageSize;
	
	/**
	 * @return the entSession
	 */
	public IEnterpriseSession getEntSession() {
		return entSession;
	}
	/**
	 * @param entSession the entSession to set
	 */
	public void setEntSession(IEnterpriseSession entSession) {
		this.entSession = entSession;
	}
	/**
	 * @return the showAlertsFrom
	 */
	public String getShowAlertsFrom() {
		return showAlertsFrom;
	}
	/**
	 * @param showAlertsFrom the showAlertsFrom to set
	 */
	public void setShowAlertsFrom(String showAlertsFrom) {
		this.showAlertsFrom = showAlertsFrom;
	}
	/**
	 * @return the filter
	 */
	public String getFilter() {
		return filter;
	}
	/**
	 * @param filter the filter to set
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public void setPageSize(Integer size){
		this.pageSize=size;
	}
	public Integer getPageSize(){
		return this.pageSize;
	}
	
}
