package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice;

import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal.MonitoringServiceStub;
import com.torvevia.sdk.monitoring.topology.TopologyNode;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The monitoring service is the bridge between its clients and the Monitoring Agent. Most of the
 * interesting objects and their states are stored in a relational database. The Monitoring Agent
 * feeds this database with metric information and acts upon metric updates in said database.
 */
public interface IMonitoringService {
    /**
     * Alert delivery using email
     */
    public static final String EMAIL_TYPE = "EMAIL";
    /**
     * Alert delivery using SMS
     */
    public static final String SMS_TYPE = "SMS";
    /**
     * Alert delivery in dashboard
     */
    public static final String DASHBOARD_DELIVERY = "DASHBOARD";
    /**
     * all the delivery types (meant to make iteration more convenient)
     */
    public static final String[] DELIVERY_TYPES = { EMAIL_TYPE, SMS_TYPE, DASHBOARD_DELIVERY };

    /**
     * Returns the host and port of the JMX Monitoring Agent.
     * 
     * @return the hostname and the port.
     * @exception MonitoringException
     */
    public String getMonitoringAgentEndPoint() throws MonitoringException;

    /**
     * Commits the data about the probe.
     * 
     * @param probeCUID
     *            The probe CUID
     * @param time
     *            The time at which this data should be recorded
     * @param roundTripTime
     *            The round trip time of the probe
     * @param result
     *            TRUE if the probe succeeded, FALSE if it failed
     * @param messageKey
     *            The key of the message from the probe
     * @exception MonitoringException
     */
    public void commitProbeData(String probeCUID, long time, Integer roundTripTime, Boolean result, String messageKey)
            throws MonitoringException;

    /**
     * Commits the data about a subscription breaching an alert.
     * 
     * @param subscriptionCUID
     *            The subscription CUID
     * @param time
     *            The time at which this data should be recorded
     * 
     * @exception MonitoringException
     */
    public void commitSubscriptionBreach(String subscriptionCUID, long time)
            throws MonitoringException;

    /**
     * Commits the data about a subscription that is responsible for delivering an alert.
     * 
     * @param subscriptionCUID
     *            The subscription CUID
     * @param time
     *            The time at which this data should be recorded
     * @param deliveryType
     *            The type of delivery
     * @exception MonitoringException
     */
    public void commitDeliveredAlert(String subscriptionCUID, long time, Integer deliveryType)
            throws MonitoringException;

    /**
     * Gets a specific metric in the given time period
     * 
     * @param managedEntityCUID
     *            The Managed Entity CUID
     * @param metricName
     *            The metric name
     * @param startTime
     *            The timestamp marking the beginning of the time period
     * @param endTime
     *            The timestamp marking the end of the time period
     * @param offset
     *            A timezone offset
     * @param avgPeriod
     *            The averaging period
     * @return a map where keys are timestamps and values are the history data.
     * @exception MonitoringException
     */
    public Map<Long, Object[]> getMetricHistory(String managedEntityCUID, String metricName,
            long startTime, long endTime, Integer offset, int avgPeriod)
            throws MonitoringException;

    /**
     * Gets older states of a managed entity status.
     * 
     * @param managedEntityStatusCUID
     *            The CUID of this managed entity status.
     * @param startTime
     *            The timestamp marking the beginning of the time period
     * @param endTime
     *            The timestamp marking the end of the time period
     * @param state
     *            The status of interest
     * @param offset
     *            A timezone offset
     * @param avgPeriod
     *            The averaging period
     * @return a map where keys are timestamps and values are the history data.
     * @exception MonitoringException
     */
    public Map<Long, Object[]> getManagedEntityStateHistory(String managedEntityStatusCUID,
            long startTime, long endTime, Integer state, Integer offset, int avgPeriod)
            throws MonitoringException;

    /**
     * Gets a probe round trip time data in the given time period
     * 
     * @param probeCUID
     *            The probe CUID
     * @param startTime
     *            The timestamp marking the beginning of the time period
     * @param endTime
     *            The timestamp marking the end of the time period
     * @param offset
     *            A timezone offset
     * @param avgPeriod
     *            The averaging period
     * @return a map where keys are timestamps and values are the history data.
     * @exception MonitoringException
     */
    public Map<Long, Object[]> getProbeRTTHistory(String probeCUID, long startTime, long endTime,
            Integer offset, int avgPeriod) throws MonitoringException;

    /**
     * Gets a probe boolean result in the given time period
     * 
     * @param probeCUID
     *            The probe CUID
     * @param startTime
     *            The timestamp marking the beginning of the time period
     * @param endTime
     *            The timestamp marking the end of the time period
     * @param offset
     *            A timezone offset
     * @param avgPeriod
     *            The averaging period
     * @return a map where keys are timestamps and values are the history data.
     * @exception MonitoringException
     */
    public Map<Long, Object[]> getProbeResultHistory(String probeCUID, long startTime,
            long endTime, Integer offset, int avgPeriod) throws MonitoringException;

    /**
     * Gets the total number of times a given subscription has breached
     * 
     * @param subscriptionCUID
     *            The subscription CUID
     * @param time
     *            A date marking the end of the time interval
     * @param interval
     *            The interval to count, backwards from the given time
     * @return the total number of breaches
     * @exception MonitoringException
     */
    public Integer getSubscriptionBreachCount(String subscriptionCUID, long time, Integer interval)
            throws MonitoringException;

    /**
     * Gets the total number of times a given subscription has delivered
     * 
     * @param subscriptionCUID
     *            The subscription CUID
     * @param time
     *            A date marking the end of the time interval
     * @param interval
     *            The interval to count, backwards from the given time
     * @param intervalType
     *            The type of interval
     * @return the total number of deliveries
     * @exception MonitoringException
     */
    public Integer getSubscriptionDeliveryCount(String subscriptionCUID, long time,
            Integer interval, Integer intervalType) throws MonitoringException;

    /**
     * Creates a managed entity status.
     * 
     * @param cuid
     *            is the cuid of the managed entity status
     * @param managedEntityStatusName
     *            is the name of the metric
     * @param managedEntityStatusDescription
     *            is the description of the metric
     * @param redCondition
     *            is the red condition of the metric
     * @param amberCondition
     *            is the amber condition of the metric
     * @param deliverySpecAmber
     *            is the delivery spec for amber
     * @param deliverySpecRed
     *            is the delivery spec for red
     * @param throttlingConditionAmber1
     *            is the first amber throttling condition of a metric
     * @param throttlingConditionAmber2
     *            is the second amber throttling condition of a metric
     * @param throttlingConditionRed1
     *            is the first red throttling condition of a metric
     * @param throttlingConditionRed2
     *            is the second red throttling condition of a metric
     * @param trendingEnabled
     *            should the metric record trending
     * @param currentManagedEntityState
     *            is the monitoring state of the metric
     * @param managedEntityName
     *            is the name of the managed entity
     * @exception MonitoringException
     */
    public void createManagedEntityStatus(String cuid, String managedEntityStatusName,
            String managedEntityStatusDescription, String redCondition, String amberCondition,
            String deliverySpecAmber, String deliverySpecRed, String throttlingConditionAmber1,
            String throttlingConditionAmber2, String throttlingConditionRed1,
            String throttlingConditionRed2, Boolean trendingEnabled,
            String currentManagedEntityState, String managedEntityName) throws MonitoringException;

    /**
     * Manually refreshes a managed entity status
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @exception MonitoringException
     */
    public void refreshManagedEntity(String uname) throws MonitoringException;

    /**
     * update a managed entity status.
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param cuid
     * @param managedEntityStatusName
     * @param managedEntityStatusDescription
     * @param redCondition
     * @param amberCondition
     * @param deliverySpecificationAmber
     * @param deliverySpecificationRed
     * @param throttlingConditionAmber1
     * @param throttlingConditionAmber2
     * @param throttlingConditionRed1
     * @param throttlingConditionRed2
     * @param trendingEnabled
     * @param currentManagedEntityState
     * @param managedEntityName
     * @param isDefaultWatch
     * @param kind
     * @exception MonitoringException
     */
    public void modifyManagedEntityStatus(String uname, String cuid, String managedEntityStatusName,
            String managedEntityStatusDescription, String redCondition, String amberCondition,
            String deliverySpecificationAmber, String deliverySpecificationRed,
            String throttlingConditionAmber1, String throttlingConditionAmber2,
            String throttlingConditionRed1, String throttlingConditionRed2, Boolean trendingEnabled,
            String currentManagedEntityState, String managedEntityName, String isDefaultWatch,
            String kind) throws MonitoringException;

    /**
     * modifies only the amber condition of an existing metric
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param amberCondition
     * @exception MonitoringException
     */
    public void setAmberCondition(String uname, String amberCondition) throws MonitoringException;

    /**
     * modifies only the red condition of an existing metric
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param redCondition
     * @exception MonitoringException
     */
    public void setRedCondition(String uname, String redCondition) throws MonitoringException;

    /**
     * modifies only the first red throttled condition of an existing metric
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param redCond
     * @exception MonitoringException
     */
    public void setRedThrottlingCondition1(String uname, String redCond)
            throws MonitoringException;

    /**
     * modifies only the first amber throttled condition of an existing metric
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param amberCond
     * @exception MonitoringException
     */
    public void setAmberThrottlingCondition1(String uname, String amberCond)
            throws MonitoringException;

    /**
     * modifies only the second red throttled condition of an existing metric
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param redCond
     * @exception MonitoringException
     */
    public void setRedThrottlingCondition2(String uname, String redCond)
            throws MonitoringException;

    /**
     * modifies only the second amber throttled condition of an existing metric
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param amberCond
     * @exception MonitoringException
     */
    public void setAmberThrottlingCondition2(String uname, String amberCond)
            throws MonitoringException;

    /**
     * Removes a managed entity status
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @exception MonitoringException
     */
    public void removeManagedEntityStatus(String uname) throws MonitoringException;

    /**
     * Enables/disables trending for a managed entity status
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @param trendingEnabled
     * @exception MonitoringException
     */
    public void setTrendingEnabled(String uname, Boolean trendingEnabled)
            throws MonitoringException;

    /**
     * Enables and disables the whole application
     * 
     * @param isEnabled
     * @exception MonitoringException
     */
    public void setEnabled(Boolean isEnabled) throws MonitoringException;

    /**
     * Proxy to the MBean server through the Monitoring Agent.
     * 
     * @param requestedMethod
     *            the method to call
     * @param params
     *            the arguments for this method
     * @return an object that is the return value of the method, to be cast accordingly
     * @exception MonitoringException
     */
    public Object invokeMBeanServer(Method requestedMethod, Object[] params)
            throws MonitoringException;

    /**
     * Removes the states of a Managed entity status
     * 
     * @param managedEntityStatusCUID
     * @exception MonitoringException
     */
    public void removeManagedEntityStateHistory(String managedEntityStatusCUID)
            throws MonitoringException;

    /**
     * checks that the monitoring service is active.
     * 
     * @return whether the monitoring service is active
     * @exception MonitoringException
     */
    public boolean isActive() throws MonitoringException;

    /**
     * Re-directs the input request to the MonitoringServiceStub for its processing
     * 
     * @param req
     *            request for CE data
     * @return the response containing CE Data
     * @throws MonitoringException
     */
    public MonitoringServiceStub.Response redirect(MonitoringServiceStub.Request req)
            throws MonitoringException;

    /**
     * Gets the descriptions of all the servers registered.
     * 
     * @return a map indexed by the server CUIDs, and whose values are String arrays describing
     *         each server.
     * @throws MonitoringException
     */
    public Map<String, String[]> getServerDescription() throws MonitoringException;

    /**
     * Returns the recent alerts.
     * 
     * @param entSession
     *            The session
     * @param order
     *            the timeframe in which the alerts happened
     * @return an array of alerts
     * @exception MonitoringException
     * 
     */
    public Vector<Object[]> getRecentAlerts(IEnterpriseSession entSession, int order)
            throws MonitoringException;

    /**
     * Returns the alerts for a watch.
     * 
     * @param entSession
     *            The session
     * @param showAlertsFrom
     *            The CUID of the Watch for which we want to see alerts.
     * @param ratingOrder
     *            the order of the alerts by rating
     * @param timeOrder
     *            the order of the alerts by time
     * @param watchNameOrder
     *            the order of the alerts by watch name
     * @param searchString
     *            the string typed in the search text field.
     * @param pageNumber
     *            the current page number the user is on
     * @param pageSize
     *            the number of rows to show per page
     * @return an array of alerts
     * @exception MonitoringException
     */
    public Object[] getAlertsForWatch(IEnterpriseSession entSession, String showAlertsFrom,
            Integer ratingOrder, Integer timeOrder, Integer watchNameOrder, String searchString,
            int pageNumber, int pageSize) throws MonitoringException;

    /**
     * Returns the watches and their associated number of alerts.
     * 
     * @param entSession
     *            The session
     * 
     * @return a Vector of the watches and their associated number of alerts
     * @exception MonitoringException
     * 
     */
    public Vector<Object[]> getWatchesWithAlertsCount(IEnterpriseSession entSession)
            throws MonitoringException;

    /**
     * Marks an alert as read.
     * 
     * @param entSession
     *            the enterprise session
     * @param alertID
     *            the alertID
     * @param watchCUID
     *            The CUID of the Watch for which we would like to see alerts.
     * @return the result of the operation
     * @throws MonitoringException
     */
    public Object[] setMarkedAsRead(IEnterpriseSession entSession, int alertID, String watchCUID)
            throws MonitoringException;

    /**
     * Marks an alert as confirmed.
     * 
     * @param entSession
     *            the enterprise session
     * @param alertID
     *            the alertID
     * @param userName
     *            the user who confirmed the alert
     * @param comment
     *            the comment of the user who confirmed the alert
     * @param watchCUID
     *            The CUID of the Watch for which we would like to see alerts.
     * @return the result of the operation
     * @throws MonitoringException
     */
    public Object[] setConfirmed(IEnterpriseSession entSession, int alertID, String userName,
            String comment, String watchCUID) throws MonitoringException;

    /**
     * Deletes the alerts for the watches associated to active session's user
     * 
     * @param entSession
     *            the enterprise session
     * @param alertsToBeDeleted
     *            alerts to be deleted
     * @return new set of alerts to keep showing on the page after deleting
     * @exception MonitoringException
     */
    public Vector<Object[]> deleteAlert(IEnterpriseSession entSession,
            HashMap<String, Vector<String>> alertsToBeDeleted) throws MonitoringException;

    /**
     * Calculates the total number of pages
     * 
     * @param entSession
     *            the enterprise session
     * @param showAlertsFrom
     *            The CUID of the Watch for which we would like to see alerts.
     * @param searchStr
     *            the search string to filter the alerts
     * @param pageSize
     *            the number of rows per page
     * @throws MonitoringException
     */
    public int getTotalNumberOfPages(IEnterpriseSession entSession, String showAlertsFrom,
            String searchStr, Integer pageSize) throws MonitoringException;

    /**
     * Enables a managed entity status
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @exception MonitoringException
     */
    public void enableManagedEntityStatus(String uname) throws MonitoringException;

    /**
     * Disables a managed entity status
     * 
     * @param uname
     *            is the CUID of the managed entity status
     * @exception MonitoringException
     */
    public void disableManagedEntityStatus(String uname) throws MonitoringException;

    /**
     * Kicks off a database backup now.
     * 
     * @exception MonitoringException
     */
    public void runDatabaseBackupNow() throws MonitoringException;

    /**
     * Kicks off a database dump now.
     * 
     * @exception MonitoringException
     */
    public void runDatabaseDumpNow() throws MonitoringException;

    /**
     * Commits latest changes and refreshes the values.
     * 
     * @exception MonitoringException
     */
    public void refresh() throws MonitoringException;

    /**
     * Gets children of the specified Managed Entity cuid in a Map
     * 
     * @param cuid
     *            the parent cuid
     * @throws MonitoringException
     * @return HashMap<TopologyNode, ArrayList<TopologyNode>>
     */
    public HashMap<TopologyNode, ArrayList<TopologyNode>> getTopologyNodes(String cuid)
            throws MonitoringException;

    /**
     * Gets all the cuids of hierarchy roots
     * 
     * @throws MonitoringException
     * @return list of TopologyNode that represent the root hierarchy nodes
     */
    public ArrayList<TopologyNode> enumerateTopologyCuids() throws MonitoringException;

    /**
     * Gets the Watch CUID for the specified Managed Entity and metrics
     * 
     * @param nodeCuid
     *            the specified Managed Entity cuid
     * @param metrics
     *            the specified metrics
     * @throws MonitoringException
     */
    public String getWatchForTopologyNode(String nodeCuid, String metrics)
            throws MonitoringException;

}
