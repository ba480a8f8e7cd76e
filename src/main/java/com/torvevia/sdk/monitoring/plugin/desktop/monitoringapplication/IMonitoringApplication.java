package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * IMonitoringApplication - represents the monitoring application object.
 */
public interface IMonitoringApplication extends IInfoObject 
{
   /**
	* Gets the value of metric refresh interval in minutes.  This tells monitoring
	* process to refresh records metric data at the particular interval, irrespective
	* of given metric's individual query interval configuration.
	* 
	* @return int The interval for refreshing all metrics in minutes.
	*/
   public Integer getMetricRefreshInterval() throws SDKException;
   
   /**
    * Gets the value of the file names of the current trending databases.
    * 
    * @return ArrayList<String[]> The files that make up the trending databases.
    */ 
   public ArrayList<String[]> getTrendingDBFileLocations() throws SDKException; 
   
   /**
    * Gets the limit on the combined size of all the trending db files in mb.
    *
    * @return int The maximum size of the trending db in mb.
    */
   public Integer getTrendingDBFileSize() throws SDKException; 
   
   /**
    * Get the hours of the time at which all the trending db files will be over-
    * written at in a 24-hr format.
    * 
    * @return int The target hour time to clean all the trending db files.
    */
   public Integer getTrendingDBCleanupTimeHours() throws SDKException; 
   
   /**
    * Get the minutes of the time at which all the trending db files will be over-
    * written at in a 24-hr format.
    * 
    * @return int The target minutes time to clean all the trending db files.
    */
   public Integer getTrendingDBCleanupTimeMinutes() throws SDKException;
   
   /**
    * Gets the values for all metric data refresh interval in minutes for Metric
    * Explorer UI.
    * 
    * @return int The metric explorer UI refresh interval.
    */
   public Integer getUIAutoRefreshInterval() throws SDKException;
   
   /**
    * Gets whether RMI endpoint is enabled.
    * 
    * @return boolean true if RMI endpoint is enabled.  Otherwise, false.
    */
   public Boolean isRMIEnabled() throws SDKException;
   
   /**
    * Gets RMI port value.
    * 
    * @return int RMI port number.
    */
   public Integer getRMIPort() throws SDKException;

   /**
    * Gets whether or not monitoring and JMX is enabled.
    * 
    * @return boolean true for enabled, else false.
    */
   public Boolean isMonitoringEnabled() throws SDKException;

   /**
    * Gets a formatted string containing the URL end-point
    * for monitoring over RMI.
    * 
    * @return String URL end-point monitoring
    */
   public String getRMIJMXEndPointURL() throws SDKException;

   /**
    * Gets a formatted string containing the URL end-point
    * for monitoring over IIOP.
    * 
    * @return String iiopUrl end-point monitoring
    */
   public String getIIOPJMXEndPointURL() throws SDKException;

   /**
    * Gets whether or not the OS Metrics options are enabled.
    * 
    * @return boolean true for enabled, else false.
    */
   public Boolean isOSMetricsEnabled() throws SDKException;

   /**
    * Gets the SAP OS Collector Path.
    * 
    * @return String The full path to SAP OS Collector if enabled.
    */
   public String getSAPOSColPath() throws SDKException;

   /**
    * Sets the value of metric refresh interval in minutes.  This tells monitoring
    * process to refresh records metric data at the particular interval, irrespective
    * of given metric's individual query interval configuration.
    * 
    * @param int The interval for refreshing all metrics in minutes.
    */
   public void setMetricRefreshInterval(Integer interval) throws SDKException;
   
   /**
    * Sets the value of the file names of the current trending databases.
    * 
    * @param ArrayList<String[]> The files that make up the trending databases.
    */
   public void setTrendingDBFileLocations(ArrayList<String[]> fileLocations) throws SDKException;
   
   /**
    * Update locations of the trending databases.
    * 
    * @param ArrayList<String[]> The files that make up the trending databases.
    */
   public void updateTrendingDBFileLocations(ArrayList<String[]> fileLocations) throws SDKException;

   /**
    * Sets the limit on the combined size of all the trending db files in mb.
    *
    * @param int The maximum size of the trending db in mb.
    */
   public void setTrendingDBFileSize(Integer size) throws SDKException;

   /**
    * Sets the hours of the time at which all the trending db files will be over
    * written at in a 24-hr format.
    * 
    * @param int The target hour time to clean all the trending db files.
    */
   public void setTrendingDBCleanupTimeHours(Integer hours) throws SDKException;

   /**
    * Sets the minutes of the time at which all the trending db files will be over
    * written at in a 24-hr format.
    * 
    * @param int The target minute time to clean all the trending db files.
    */
   public void setTrendingDBCleanupTimeMinutes(Integer minutes) throws SDKException;
   
   /**
    * Sets the values for all metric data refresh interval in minutes for Metric
    * Explorer UI.
    * 
    * @param int The metric explorer UI refresh interval.
    */
   public void setUIAutoRefreshInterval(Integer interval) throws SDKException;
   
   /**
    * Determines whether RMI endpoint will enable or disable.
    * 
    * @param isEnabled boolean is RMI endpoint enabled
    */
   public void setRMIEnabled(Boolean isEnabled) throws SDKException;
   
   /**
    * Sets RMI port value.
    * 
    * @param int rmiPort The RMI Port value
    */
   public void setRMIPort(Integer rmiPort) throws SDKException;

   /**
    * Sets whether or not Monitoring and JMX is enabled.
    * 
    * @param boolean true for enabled, else false.
    */
   public void setMonitoringEnabled(Boolean enabled) throws SDKException;

   /**
    * Sets a formatted string containing the URL end-point
    * for monitoring over RMI.
    * 
    * @param String URL end-point monitoring
    */
   public void setRMIJMXEndPointURL(String rmiUrl) throws SDKException;

   /**
    * Sets a formatted string containing the URL end-point
    * for monitoring over IIOP.
    * 
    * @param String iiopUrl end-point monitoring
    */
   public void setIIOPJMXEndPointURL(String iiopUrl) throws SDKException;
   
   /**
    * Sets whether or not the OS metrics monitoring services are enabled.
    * 
    * @param boolean true for enabled, else false.
    */
   public void setOSMetricsEnabled(Boolean enabled) throws SDKException;

   /**
    * Sets the SAP OS Collector Path.
    * 
    * @param String The full path to SAP OS Collector.
    */
   public void setSAPOSColPath(String rmiUrl) throws SDKException;

   /**
    * Sets the JMX server details of a MonitoringEngine Node
    * 
    * @param meName Name of the ME node
    * @param meDetails The JMX server details of the ME
    */
   public void setMEDetails(String meName, String meDetails) throws SDKException;
   
   /**
    * Gets the CUID assigned to a Monitoring Engine
    * 
    * @param meName Name of the Monitoring Engine
    * @return CUID of the Monitoring Engine
    */
   public String getMECuid(String meName) throws SDKException;
   
   /**
    * Gets the Map containing running Monitoring Engines
    * 
    * @return Map containing running Monitoring Engines
    */   
   public Map<String, String> getMEDetailsMap() throws SDKException;  
   
   /**
    * Gets the location of the trending db backup 
    * 
    * @return the location of the trending db backup
    */
   public String getTrendingDbBkupLocation() throws SDKException;
   
   /**
    * Sets the location of the trending db backup.
    * 
    * @param location the location of the trending db backup
    */
   public void setTrendingDbBkupLocation(String location) throws SDKException;
   
   /**
    * Gets the trending db backup time(hours)
    * 
    * @return the trending db backup time(hours)
    */
   public Integer getTrendingDbBkupTimeHours() throws SDKException;
   
   /**
    * Sets the trending db backup time(hours)
    * 
    * @param hours the trending db backup time(hours)
    */
   public void setTrendingDbBkupTimeHours(Integer hours) throws SDKException;
   
   /**
    * Adds the Derved Metric.
    * 
    * @param cuid the CUID of the server
    * @param metricName the Derived/Custom metric name
    * @param formula the formula of Derived/Custom metric
    */
   public void setDerviedMetric(String cuid, String metricName, String formula);
   
   /**
    * Gets all the Derived Metrics of the server
    * 
    * @param cuid the CUID of the server
    * @return the Map containing all Derived Metrics of the server
    */
   public Map<String, String> getDerivedMetrics(String cuid);
   
   /**
    * Removes the Derved Metric.
    * 
    * @param cuid the CUID of the server
    * @param metricName the Derived/Custom metric name
    */
   public void removeDerivedMetric(String cuid, String metricName);
   
   /**
    * Gets all the Derived Metrics of all servers
    * 
    * @return the Map containing all Derived Metrics of the server
    */
   public Map<String, Map<String, String>> getAllDerivedMetrics();

   /**
    * Sets the alert reminder frequency value.
    * 
    * @param frequency the alert reminder frequency value
    */
	public void setAlertReminderFrequency(int frequency) throws SDKException;

	/**
	 * Gets the alert reminder frequency value.
	 * 
	 * @return the alert reminder frequency value
	 */
	public int getAlertReminderFrequency() throws SDKException;
   
   /*
    * Set the DB Type
    */
   public void setTrendingDbType(Integer dbType) throws SDKException;
   
   /*
    * Get the DB type
    */
   public Integer getTrendingDbType() throws SDKException;
   
   public boolean IsDerivedMetricUpgraded();
   
   /**
    * Takes no argument, so through this interface the derived-metric flag can only be set, never
    * cleared.
    */
   public void setDerivedMetricUpgraded();
   
   /**
    * A separate upgrade flag for watches, independent of the derived-metric flag.
    */
   public boolean isWatchesUpgraded();  
   
   /**
    * Unlike setDerivedMetricUpgraded, this takes a value, so the watches flag can be cleared as
    * well as set.
    */
   public void setWatchesUpgraded(boolean upgraded);
}
