/*
 * Bundles the inputs of one alerts-for-watch query: the session, the watch to show alerts from,
 * three sort orders, a filter string and the paging pair, each with a plain getter and setter.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.sdk.framework.IEnterpriseSession;

public class GetAlertsForWatchRequest extends MonitoringRequest {
    private static final long serialVersionUID = 8504063207115879605L;

    // The session
    private IEnterpriseSession entSession;

    /**
     * CUID of the watch whose alerts are wanted.
     */
    private String showAlertsFrom;

    /**
     * The three order fields are Integer, so each may be null when not set, unlike the int paging
     * fields, which default to 0.
     */
    private Integer ratingOrder;

    private Integer timeOrder;

    private Integer watchNameOrder;

    /**
     * Search text used to narrow the alerts; null until set.
     */
    private String filter;

    /**
     * Page index and rows per page; both are primitive ints, so a request that never had them set
     * reads 0 for each.
     */
    private int pageNumber;

    private int pageSize;

    public IEnterpriseSession getEntSession() {
        return this.entSession;
    }

    public void setEntSession(IEnterpriseSession entSession) {
        this.entSession = entSession;
    }

    public String getShowAlertsFrom() {
        return showAlertsFrom;
    }

    public void setShowAlertsFrom(String showAlertsFrom) {
        this.showAlertsFrom = showAlertsFrom;
    }

    public Integer getRatingOrder() {
        return ratingOrder;
    }

    public void setRatingOrder(Integer ratingOrder) {
        this.ratingOrder = ratingOrder;
    }

    public Integer getTimeOrder() {
        return timeOrder;
    }

    public void setTimeOrder(Integer timeOrder) {
        this.timeOrder = timeOrder;
    }

    public Integer getWatchNameOrder() {
        return watchNameOrder;
    }

    public void setWatchNameOrder(Integer watchNameOrder) {
        this.watchNameOrder = watchNameOrder;
    }

    /**
     * @return the filter
     */
    public String getFilter() {
        return filter;
    }

    /**
     * @param filter
     *            the filter to set
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * @return the pageNumber
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * @param pageNumber
     *            the pageNumber to set
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
