package com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetrics;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IDerivedMetricsList;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringapplication.IMonitoringApplication;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The module SDK level implementation of the MonitoringApplication interface
 * 
 */
public class MonitoringApplication extends AbstractInfoObject 
										implements IMonitoringApplication
{
	static final long serialVersionUID = -4951485056215017087L;
	
	public MonitoringApplication() {
	}
	/**
	* Returns the Metric refresh interval of the monitoring application
	*
	* @return metric refresh interval for the monitoring application
	* @throws SDKException
	*/
	public Integer getMetricRefreshInterval() throws SDKException {
		// Each setting lives in the SI_MONITORING_APPLICATION_PROPERTIES bag as a numbered child
		// bag, with the value under SI_VALUE: 1 metric refresh interval, 2 trending DB file
		// locations, 3 DB file size, 4 cleanup hours, 5 cleanup minutes, 6 UI auto refresh
		// interval, 7 RMI enabled, 8 RMI port, 9 RMI JMX URL, 10 IIOP JMX URL, 11 OS metrics
		// enabled, 12 SAPOSCol path, 13 backup location, 14 backup hours, 15 alert reminder
		// frequency, 16 trending DB type. A getter and its setter always use the same number. A
		// missing outer or child bag throws PropertyNotFound.
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag interval = appProps.getPropertyBag(1);
		if(interval== null)
			throw new SDKException.PropertyNotFound("MetricRefreshInterval");
		return interval.getInt("SI_VALUE");
	}
	
	/**
	* Returns the RMI port of the monitoring application
	*
	* @return metric RMI port for the monitoring application
	* @throws SDKException
	*/
	public Integer getRMIPort() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag port = appProps.getPropertyBag(8);
		if(port== null)
			throw new SDKException.PropertyNotFound("RMIPort");
		return port.getInt("SI_VALUE");
	}
		
	/**
	* Returns the UI AutoRefresh Interval
	*
	* @return uiautorefreshinterval
	* @throws SDKException
	*/
	public Integer getUIAutoRefreshInterval() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag interval = appProps.getPropertyBag(6);
		if(interval== null)
			throw new SDKException.PropertyNotFound("UIAutoRefreshInterval");
		return interval.getInt("SI_VALUE");
	}
	
	/**
	* Returns the Database Cleanup Time Hours of the monitoring application
	*
	* @return database cleanup time hours for the monitoring application
	* @throws SDKException
	*/
	public Integer getTrendingDBCleanupTimeHours() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag hours = appProps.getPropertyBag(4);
		if(hours== null)
			throw new SDKException.PropertyNotFound("DatabaseCleanupTimeHours");
		return hours.getInt("SI_VALUE");
	}
	/**
	* Returns the Database Cleanup Time Minutes of the monitoring application
	*
	* @return database cleanup time minutes for the monitoring application
	* @throws SDKException
	*/
	public Integer getTrendingDBCleanupTimeMinutes() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag minutes = appProps.getPropertyBag(5);
		if(minutes== null)
			throw new SDKException.PropertyNotFound("DatabaseCleanupTimeMinutes");
		return minutes.getInt("SI_VALUE");
	}
	
	/**
	* Returns List of Database File Locations of the monitoring application
	*
	* @return list of server name and database file location pairs for the monitoring application
	*/
	public ArrayList<String[]> getTrendingDBFileLocations() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		 
		// Only the existence of slot 2 is checked; the nested DB_LOCATIONS bag is read from the
		// same slot below.
		PropertyBag trendingDBLocation = appProps.getPropertyBag(2);
		if(trendingDBLocation== null)
			throw new SDKException.PropertyNotFound("TrendingDbFileLocation");
		
		ArrayList<String[]> dbLocations = new ArrayList<String[]>(); 
		PropertyBag fileLocation = appProps.getPropertyBag(2);
		PropertyBag locations = fileLocation.getPropertyBag("DB_LOCATIONS");
		Set<?> keySet = locations.keySet();
		for(Object key : keySet){
			PropertyBag location = locations.getPropertyBag(key);
			// The SI_TOTAL count and empty child bags are skipped, so the result can be shorter than
			// the number of stored items. Pairs come back in key-set order as server name, then
			// database location.
			if(location != null && !location.isEmpty()){
				String[] dbLocation = new String[2];
				dbLocation[0] = location.getString("SERVER_NAME");
				dbLocation[1] = location.getString("DB_LOCATION");
				dbLocations.add(dbLocation);
			}
		}
		return dbLocations;
	}
	
	/**
	* Returns the Database File Size of the monitoring application
	*
	* @return database file size for the monitoring application
	* @throws SDKException
	*/
	public Integer getTrendingDBFileSize() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag fileSize = appProps.getPropertyBag(3);
		if(fileSize== null)
			throw new SDKException.PropertyNotFound("DatabaseFileSize");
		return fileSize.getInt("SI_VALUE");
	}
	
	/**
	* Returns whether monitoring is enabled for the monitoring application
	*
	* @return true if enabled for monitoring else false
	* @throws SDKException
	*/
	public Boolean isMonitoringEnabled() throws SDKException {
		IProperty appEnabled = (IProperty) properties().getProperty(PropertyIDs.define("SI_APPLICATION_ENABLED"));
		if (appEnabled == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_APPLICATION_ENABLED"));
		// The cast expects a Boolean value; a value of another type throws ClassCastException.
		return (Boolean) appEnabled.getValue();
	}
	
	/**
	* Returns whether RMI is enabled for the monitoring application
	*
	* @return true if rmi enabled else false
	* @throws SDKException
	*/
	public Boolean isRMIEnabled() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag rmiEnabled = appProps.getPropertyBag(7);
		if(rmiEnabled== null)
			throw new SDKException.PropertyNotFound("RMIEnabled");
		return rmiEnabled.getBoolean("SI_VALUE");

	}
	
	/**
	* Returns RMI JMX EndPoint URL of the monitoring application
	*
	* @return RMI JMX EndPoint URL
	* @throws SDKException
	*/
	public String getRMIJMXEndPointURL() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag endPointURL = appProps.getPropertyBag(9);
		if(endPointURL== null)
			throw new SDKException.PropertyNotFound("RMIJMXEndPointURL");
		return endPointURL.getString("SI_VALUE");

	}
	
	/**
	* Returns IIOP JMX EndPoint URL of the monitoring application
	*
	* @return IIOP JMX EndPoint URL
	* @throws SDKException
	*/
	public String getIIOPJMXEndPointURL() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag endPointURL = appProps.getPropertyBag(10);
		if(endPointURL== null)
			throw new SDKException.PropertyNotFound("IIOPJMXEndPointURL");
		return endPointURL.getString("SI_VALUE");

	}
	
	/**
	* Returns Collecting OS Metrics enabled information.
	*
	* @return collects OS metrics is enabled or not
	* @throws SDKException
	*/
	public Boolean isOSMetricsEnabled() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag osMetricsEnabled = appProps.getPropertyBag(11);
		if(osMetricsEnabled== null)
			throw new SDKException.PropertyNotFound("OSMetricsEnabled");
		return osMetricsEnabled.getBoolean("SI_VALUE");

	}

	/**
	* Returns saposcol location
	*
	* @return saposcol location
	* @throws SDKException
	*/
	public String getSAPOSColPath() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag saposcolPath = appProps.getPropertyBag(12);
		if(saposcolPath== null)
			throw new SDKException.PropertyNotFound("SAPOSColPath");
		return saposcolPath.getString("SI_VALUE");

	}
	
	/**
	* Sets the Metric refresh interval of the monitoring application
	*
	* @param metricRefreshInterval Metric refresh interval for the monitoring application
	* @throws SDKException on failure of updating metric refresh interval
	*/
	public void setMetricRefreshInterval(Integer metricRefreshInterval) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag interval = appProps.getPropertyBag(1);
		if(interval== null)
			throw new SDKException.PropertyNotFound("MetricRefreshInterval");
		// No range or null check is made, so the value goes into the child bag as given. The outer
		// bag is then stored again with setProperty; every setter below follows this order.
		interval.setProperty("SI_VALUE", metricRefreshInterval);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets whether monitoring is enabled for the monitoring application
	*
	* @param enabled Should set enable to true or false
	* @throws SDKException
	*/
	public void setMonitoringEnabled(Boolean enabled) throws SDKException {
		IProperty appEnabled = (IProperty) properties().getProperty(PropertyIDs.define("SI_APPLICATION_ENABLED"));
		if (appEnabled == null){
			// When absent, the property is first added with flag value 65536. setProperty then
			// writes the given value whether or not it already existed.
			properties().add(PropertyIDs.define("SI_APPLICATION_ENABLED"), enabled, 65536);
		}
		setProperty(PropertyIDs.define("SI_APPLICATION_ENABLED"), enabled);

	}
	
	/**
	* Sets whether RMI is enabled for the monitoring application
	*
	* @param enabled Should set enable to true or false
	* @throws SDKException
	*/
	public void setRMIEnabled(Boolean enabled) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag rmiEnabled = appProps.getPropertyBag(7);
		if(rmiEnabled== null)
			throw new SDKException.PropertyNotFound("RMIEnabled");
		rmiEnabled.setProperty("SI_VALUE", enabled);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/** 
	* Sets the RMI port of the monitoring application
	* @param port RMI port for the monitoring application
	* @throws SDKException
	*/
	public void setRMIPort(Integer port) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag rmiPort = appProps.getPropertyBag(8);
		if(rmiPort== null)
			throw new SDKException.PropertyNotFound("RMIPort");
		rmiPort.setProperty("SI_VALUE", port);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);

	}
	
	/** 
	* Sets the UI AutoRefresh Interval
	* @param uiAutoRefreshInterval uiautorefreshinterval
	* @throws SDKException
	*/
	public void setUIAutoRefreshInterval(Integer uiAutoRefreshInterval) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag interval = appProps.getPropertyBag(6);
		if(interval== null)
			throw new SDKException.PropertyNotFound("UIAutoRefreshInterval");
		interval.setProperty("SI_VALUE", uiAutoRefreshInterval);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets the Database Cleanup Time Hours of the monitoring application
	*
	* @param hours Database cleanup time hours for the monitoring application
	* @throws SDKException on failure of updating Database cleanup time hours
	*/
	public void setTrendingDBCleanupTimeHours(Integer hours) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag hrs = appProps.getPropertyBag(4);
		if(hrs== null)
			throw new SDKException.PropertyNotFound("DatabaseCleanupTimeHours");
		hrs.setProperty("SI_VALUE", hours);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets the Database Cleanup Time Minutes of the monitoring application
	*
	* @param minutes Database cleanup time minutes for the monitoring application
	* @throws SDKException on failure of updating Database cleanup time minutes
	*/
	public void setTrendingDBCleanupTimeMinutes(Integer minutes) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag mins = appProps.getPropertyBag(5);
		if(mins== null)
			throw new SDKException.PropertyNotFound("DatabaseCleanupTimeMinutes");
		mins.setProperty("SI_VALUE", minutes);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets the List of Database File Locations of the monitoring application
	*
	* @param dbLocations List of Database File Locations for the monitoring application
	* @throws SDKException on failure of updating Database File Locations
	*/
	public void setTrendingDBFileLocations(ArrayList<String[]> dbLocations) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag mins = appProps.getPropertyBag(2);
		if(mins== null)
			throw new SDKException.PropertyNotFound("TrendingDbFileLocation");
		PropertyBag fileLocations = appProps.getPropertyBag(2);
		PropertyBag locations = fileLocations.getPropertyBag("DB_LOCATIONS");
		// This overwrites in place by position: list index i writes into stored item i+1. No items
		// are added or removed and SI_TOTAL is left as it was. updateTrendingDBFileLocations is
		// the method that changes the number of entries.
		for(int i = 0; i<dbLocations.size(); i++){
			PropertyBag location = locations.getPropertyBag(i+1);
			// Each array holds the server name at index 0 and the database location at index 1,
			// the same layout the getter returns.
			String[] dbLocation = dbLocations.get(i);
			location.setProperty("SERVER_NAME", dbLocation[0]);
			location.setProperty("DB_LOCATION", dbLocation[1]);
		}
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Updates the List of Database File Locations of the monitoring application
	*
	* @param dbLocations List of Database File Locations for the monitoring application
	* @throws SDKException on failure of updating Database File Locations
	*/
	public void updateTrendingDBFileLocations(ArrayList<String[]> dbLocations) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag mins = appProps.getPropertyBag(2);
		if(mins== null)
			throw new SDKException.PropertyNotFound("TrendingDbFileLocation");
		PropertyBag fileLocation = appProps.getPropertyBag(2);
		PropertyBag locations = fileLocation.getPropertyBag("DB_LOCATIONS");
		// The list is rebuilt from scratch: old entries are cleared, then list index i becomes
		// item i+1. Example: three pairs give items 1, 2 and 3 with SI_TOTAL 3. An empty list
		// leaves no items and SI_TOTAL 0.
		locations.clear();
		for(int i = 0; i<dbLocations.size(); i++){
			String[] dbLocation = dbLocations.get(i);
			PropertyBag location = new PropertyBag();
			location.setProperty("SERVER_NAME", dbLocation[0]);
			location.setProperty("DB_LOCATION", dbLocation[1]);
			int total = i + 1;
			locations.addItem(total, location, 65536);
		}
		// SI_TOTAL is set to the list size, matching the items numbered from 1 above.
		locations.setProperty("SI_TOTAL", dbLocations.size());
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets the Database File Size of the monitoring application
	*
	* @param dbSize database file size for the monitoring application
	* @throws SDKException on failure of updating database file size
	*/
	public void setTrendingDBFileSize(Integer dbSize) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag size = appProps.getPropertyBag(3);
		if(size== null)
			throw new SDKException.PropertyNotFound("DatabaseFileSize");
		size.setProperty("SI_VALUE", dbSize);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets the RMI JMX EndPoint URL of the monitoring application
	*
	* @param endPointURL RMI JMX EndPoint URL for the monitoring application
	* @throws SDKException on failure of updating RMI JMX EndPoint URL
	*/
	public void setRMIJMXEndPointURL(String endPointURL) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag url = appProps.getPropertyBag(9);
		if(url== null)
			throw new SDKException.PropertyNotFound("JMXEndPointURL");
		url.setProperty("SI_VALUE", endPointURL);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets the IIOP JMX EndPoint URL of the monitoring application
	*
	* @param endPointURL IIOP JMX EndPoint URL for the monitoring application
	* @throws SDKException on failure of updating IIOP JMX EndPoint URL
	*/
	public void setIIOPJMXEndPointURL(String endPointURL) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag url = appProps.getPropertyBag(10);
		if(url== null)
			throw new SDKException.PropertyNotFound("IIOPJMXEndPointURL");
		url.setProperty("SI_VALUE", endPointURL);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Sets whether collect OS metrics is enabled for the monitoring application
	*
	* @param enabled Should set to true or false
	* @throws SDKException
	*/
	public void setOSMetricsEnabled(Boolean enabled) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag osMetricsEnabled = appProps.getPropertyBag(11);
		if(osMetricsEnabled== null)
			throw new SDKException.PropertyNotFound("OSMetricsEnabled");
		osMetricsEnabled.setProperty("SI_VALUE", enabled);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}

	/**
	* sets the saposcol location.
	*
	* @param path Should set value of the saposcol location in string  
	* @throws SDKException
	*/
	public void setSAPOSColPath(String path) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag saposcolPath = appProps.getPropertyBag(12);
		if(saposcolPath== null)
			throw new SDKException.PropertyNotFound("SAPOSColPath");
		saposcolPath.setProperty("SI_VALUE", path);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);

	}
	
	
	/**
	* Sets the ME Details
	* MEname is the first part of server name. For example: for <MEname>_JAVA_SERVER, MEname is passed.If no suffix or prefix is there just pass
	* the server name. And similarly ME CUID.  
	*
	* @param meName ME name, suffix, prefix or complete server name (as passed by user)
	* @param cuid ME CUID, suffix, prefix or complete server cuid (as passed by user)
	* @throws SDKException
	*/
	public void setMEDetails(String meName, String cuid) throws SDKException{
		IProperty property = getProperty(PropertyIDs.define("SI_ME_NAME_CUID"));
		if( property == null)
		{
			PropertyBag meNames = new PropertyBag();
			properties().add(PropertyIDs.define("SI_ME_NAME_CUID") , meNames, Property.CONTAINER);
			// The bag is read back after add, so the entries below go into the bag returned by the
			// stored property, not into the local instance that was passed to add.
			meNames = (PropertyBag) this.getProperty("SI_ME_NAME_CUID").getValue(); 
			PropertyBag meDetails = new PropertyBag();
			meDetails.setProperty(PropertyIDs.define("SI_ME_NAME"), meName);
			meDetails.setProperty(PropertyIDs.define("SI_CUID"),cuid);
			// The first entry is stored as item 1 with SI_TOTAL 1, matching the 1-based numbering
			// that the other ME methods read.
			meNames.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
			meNames.setProperty(PropertyIDs.define(String.valueOf(1)), meDetails);
		}
		else
		{
			PropertyBag meNames = (PropertyBag) property.getValue();
			// SI_TOTAL gives the number of numbered items to scan; entries beyond it are not
			// looked at.
			int siTotal = meNames.getInt("SI_TOTAL");
			
			// Entries are numbered from 1 to SI_TOTAL. A matching CUID only renames that entry and
			// returns, so this method never stores the same CUID twice. Names are not kept unique.
			for(int i = 0; i<siTotal; i++){
				PropertyBag meDetails = meNames.getPropertyBag(i+1);
				String storedCuid = meDetails.getString("SI_CUID");
				if(cuid.equals(storedCuid))
				{
					meDetails.setProperty("SI_ME_NAME", meName);
					return;
				}
			}
			
			// Example: with SI_TOTAL 2, the new entry is added as item 3 and SI_TOTAL becomes 3.
			siTotal++;
			PropertyBag meDetails = new PropertyBag();
			meDetails.setProperty("SI_ME_NAME", meName);
			meDetails.setProperty("SI_CUID",cuid);
			// The new entry is added after the existing ones, so earlier item numbers stay
			// unchanged.
			meNames.addItem(siTotal, meDetails, 65536);
			meNames.setProperty("SI_TOTAL", siTotal);
		}
	}
	
	/**
	* gets the CUID of the ME
	* MEname is the first part of server name. For example: for <MEname>_JAVA_SERVER, MEname is passed.If no suffix or prefix is there just pass
	* the server name. And similarly ME CUID.  
	*
	* @param meName ME name, suffix, prefix or complete server name (as passed by user)
	* @return MECUID CUID for the ME
	* @throws SDKException
	*/
	public String getMECuid(String meName) throws SDKException{
		
		IProperty property = getProperty(PropertyIDs.define("SI_ME_NAME_CUID"));
		if(property == null)
			return null;
			
		PropertyBag meNames = (PropertyBag) property.getValue();
		int siTotal = meNames.getInt("SI_TOTAL");
		
		for(int i = 0; i<siTotal; i++){
			PropertyBag meDetails = meNames.getPropertyBag(i+1);
			String storedMEName = meDetails.getString("SI_ME_NAME");
			// Names are compared in index order and the first match wins when several entries
			// share a name. The result is null when nothing matches or when there is no
			// SI_ME_NAME_CUID property.
			if(meName.equals(storedMEName))
				return meDetails.getString("SI_CUID");
		}
		return null;
	}
	
	/** get map of all the ME names and respective CUIDs
	*  
	*
	* @return map of ME names to ME CUIDs
	**/
	public Map<String, String> getMEDetailsMap() throws SDKException
	{
		Map<String, String> details = new HashMap<String,String>();
		IProperty property = getProperty(PropertyIDs.define("SI_ME_NAME_CUID"));
		if(property == null)
			return details;
		
		PropertyBag meNames = (PropertyBag) property.getValue();
		
		// Items 1 to SI_TOTAL are read in order, as in the other ME methods.
		int siTotal = meNames.getInt(PropertyIDs.SI_TOTAL);
		for(int i=0; i<siTotal; i++)
		{
			PropertyBag meDetails = meNames.getPropertyBag(i+1);
			// The map is keyed by name, so a later entry with the same name replaces an earlier
			// one. With no SI_ME_NAME_CUID property the map is empty.
			details.put(meDetails.getString("SI_ME_NAME"), meDetails.getString("SI_CUID"));
		}
		
		return details;
	}

	/**
	* gets the Trending DB Backup Location.
	*
	* @return File Path of the Trending DB backup   
	* @throws SDKException
	*/
	public String getTrendingDbBkupLocation() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag bkupLocation = appProps.getPropertyBag(13);
		if(bkupLocation== null)
			throw new SDKException.PropertyNotFound("TrendingDbBkupLocation");
		return bkupLocation.getString("SI_VALUE");
	}
	
	/**
	* sets the Trending DB Backup Location.
	*
	* @param bkupLocation File Path of the Trending DB backup   
	* @throws SDKException
	*/
	public void setTrendingDbBkupLocation(String bkupLocation) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag location = appProps.getPropertyBag(13);
		if(location== null)
			throw new SDKException.PropertyNotFound("TrendingDbBkupLocation");
		location.setProperty("SI_VALUE", bkupLocation);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* gets Trending DB Backup time in hrs.
	*  
	* @throws SDKException
	*/
	public Integer getTrendingDbBkupTimeHours() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag bkupHours = appProps.getPropertyBag(14);
		if(bkupHours== null)
			throw new SDKException.PropertyNotFound("BkupTimeHours");
		return bkupHours.getInt("SI_VALUE");
	}
	
	/**
	* sets Trending DB Backup time in hrs.
	*  
	* @throws SDKException
	*/
	public void setTrendingDbBkupTimeHours(Integer bkupHours) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag hours = appProps.getPropertyBag(14);
		if(hours== null)
			throw new SDKException.PropertyNotFound("BkupTimeHours");
		hours.setProperty("SI_VALUE", bkupHours);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	 /**
     * Gets a map of all the derived metrics definitions for the server cuid passed. 
     * There can be more than one definitions or equations for the same cuid. 
     * So, map is used. 
     * @param serverCUID the cuid of the server for which equation is to be fetched 
     * @return the Map of derived metrics definitions for the serverCUID 
     */
	public Map<String, String> getDerivedMetrics(String serverCUID){
		PropertyBag props = properties().getProperties(PropertyIDs.define("SI_DERIVED_METRICS"), true);
		// A missing or empty bag, and a server with no entry, both give an empty map rather than
		// null.
		if(props == null || props.isEmpty())
			return new HashMap<String, String>();
		IDerivedMetricsList derivedMetricsList = new DerivedMetricsList(props);
		HashMap<String, IDerivedMetrics> dmList = (HashMap) derivedMetricsList.getMap();
		IDerivedMetrics dm = dmList.get(serverCUID);
		HashMap<String, String> dmMap = new HashMap<String, String>();
		if(dm != null)
			dmMap = (HashMap) dm.getDerivedMetrics();
		return dmMap;
	}
	/**
     * removes a derived metric definition from the list 
     * @param serverCUID the cuid of the server for which equation is to be removed 
     * @param derivedMetricName the name of the derived metric to remove
     */
	public void removeDerivedMetric(String serverCUID, String derivedMetricName){
		PropertyBag props = properties().getProperties(PropertyIDs.define("SI_DERIVED_METRICS"), true);
		// A missing bag is treated as empty, and the rebuilt bag is stored back at the end.
		if(props == null)
			props = new PropertyBag();
		IDerivedMetricsList derivedMetricsList = new DerivedMetricsList(props);
		HashMap<String, IDerivedMetrics> dmList = (HashMap) derivedMetricsList.getMap();
		IDerivedMetrics dm = dmList.get(serverCUID);
		HashMap<String, String> dmMap = null;
		dmMap = (HashMap) dm.getDerivedMetrics();
		dmMap.remove(derivedMetricName);
		// When a server's last metric is removed, its whole entry goes, so no server is stored
		// with an empty metric map.
		if(dmMap.size() == 0)
			dmList.remove(serverCUID);
		else{
			dm.setDerivedMetrics(dmMap);
			dmList.put(serverCUID, dm);
		}
		
			
		int i = 1;
		// The bag is cleared before renumbering because it may now hold one server fewer; without
		// the clear, the old last slot would remain beside the smaller SI_TOTAL.
		props.clear();
		for (Iterator<String> iter = dmList.keySet().iterator(); iter.hasNext();) {
			IDerivedMetrics dms = dmList.get(iter.next());
			// Entries are renumbered from 1 in the HashMap's iteration order after the bag is
			// cleared, so a server's slot number can change after any removal and cannot be kept
			// between calls.
			props.setProperty(PropertyIDs.define(String.valueOf(i)), dms.getBag());
			i++;
		}
		
		// SI_TOTAL equals the number of servers left, which is also the highest slot written
		// above.
		props.setProperty(PropertyIDs.SI_TOTAL, dmList.size()); 
		properties().setProperty(PropertyIDs.define("SI_DERIVED_METRICS"), props);
	}
	
	/**
     * Sets a derived metric definition for a server. 
     * @param serverCUID the cuid of the server for which 
     * equation is to be added/edited 
     */
	public void setDerviedMetric(String serverCUID, String metricName, String equation){
		PropertyBag props = properties().getProperties(PropertyIDs.define("SI_DERIVED_METRICS"), true);
		// A missing bag is treated as empty; the first metric set then creates the bag that is
		// stored below.
		if(props == null)
			props = new PropertyBag();
		IDerivedMetricsList derivedMetricsList = new DerivedMetricsList(props);
		HashMap<String, IDerivedMetrics> dmList = (HashMap) derivedMetricsList.getMap();
		IDerivedMetrics dm = dmList.get(serverCUID);
		HashMap<String, String> dmMap = null;
		if(dm != null){
			dmMap = (HashMap) dm.getDerivedMetrics();
			dmMap.put(metricName, equation);
			dm.setDerivedMetrics(dmMap);
		}else{
			dmMap = new HashMap<String, String>();
			dmMap.put(metricName, equation);
			// A server with no entry yet gets a new one holding just this metric. For an existing
			// server, put replaces any earlier equation stored under the same metric name.
			dm = new DerivedMetrics(serverCUID, dmMap);
		}
		dmList.remove(serverCUID);
		dmList.put(serverCUID, dm);	
		int i = 1;
		// The bag is not cleared here. The server count stays the same or grows by one, so
		// rewriting slots 1 to n replaces every slot written under the earlier count.
		for (Iterator<String> iter = dmList.keySet().iterator(); iter.hasNext();) {
			IDerivedMetrics dms = dmList.get(iter.next());
			props.setProperty(PropertyIDs.define(String.valueOf(i)), dms.getBag());
			i++;
		}
		// SI_TOTAL equals the server count after the add or update, matching the highest slot
		// rewritten above.
		props.setProperty(PropertyIDs.SI_TOTAL, dmList.size()); 
		properties().setProperty(PropertyIDs.define("SI_DERIVED_METRICS"), props);
	}
	
    /**
     * Gets the derived metric definitions of all servers. 
     * @return the Map of Map of derived metrics definitions associated with the application for all servers
     */
	public Map<String, Map<String, String>> getAllDerivedMetrics() {
		PropertyBag property = properties().getProperties(PropertyIDs.define("SI_DERIVED_METRICS"), true);
		if(property == null)
			return new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> allDerivedMetricsMap = new HashMap<String, Map<String, String>>();
		IDerivedMetricsList derivedMetricsList = new DerivedMetricsList(property);
		HashMap<String, IDerivedMetrics> dmList = (HashMap) derivedMetricsList.getMap();
		for (Iterator<String> iter = dmList.keySet().iterator(); iter.hasNext();) {
			IDerivedMetrics dms = dmList.get(iter.next());
			// The map is keyed by the CUID each entry reports, not by the list's own key. With no
			// SI_DERIVED_METRICS bag the result is an empty map.
			allDerivedMetricsMap.put(dms.getCuid(), dms.getDerivedMetrics());
		}	
		return allDerivedMetricsMap;
	}	
	/**
	 * Returns the Alert reminder Frequency 
	 * @return the Alert reminder Frequency 
	 * @throws SDKException
	 */
	public int getAlertReminderFrequency() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag alertReminderFrequency = appProps.getPropertyBag(15);
		if(alertReminderFrequency== null)
			throw new SDKException.PropertyNotFound("AlertReminderFrequency");
		return alertReminderFrequency.getInt("SI_VALUE");
	}
	
	/**
	 * Sets the Alert reminder Frequency 
	 * @throws SDKException
	 */
	public void setAlertReminderFrequency(int noOfDays) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag alertReminderFrequency = appProps.getPropertyBag(15);
		if(alertReminderFrequency== null)
			throw new SDKException.PropertyNotFound("AlertReminderFrequency");
		alertReminderFrequency.setProperty("SI_VALUE", noOfDays);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/**
	* Returns the Trending DB type of the monitoring application
	*
	* @return trending db type
	* @throws SDKException
	*/
	public Integer getTrendingDbType() throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag trendingDbType = appProps.getPropertyBag(16);
		if(trendingDbType== null)
			throw new SDKException.PropertyNotFound("TrendingDbType");
		// The value is read as a string and parsed, so a stored value that is not a decimal
		// integer throws NumberFormatException rather than PropertyNotFound.
		return Integer.parseInt(trendingDbType.getString("SI_VALUE"));
	}
	
	/** 
	* Sets the type of the Trending DB 
	* @throws SDKException
	*/
	public void setTrendingDbType(Integer trendDbType) throws SDKException {
		PropertyBag appProps = properties().getProperties(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		if (appProps == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"));
		PropertyBag trendingDbType = appProps.getPropertyBag(16);
		if(trendingDbType== null)
			throw new SDKException.PropertyNotFound("TrendingDbType");
		trendingDbType.setProperty("SI_VALUE", trendDbType);
		setProperty(PropertyIDs.define("SI_MONITORING_APPLICATION_PROPERTIES"), appProps);
	}
	
	/** 
	* Function to know whether derived metrics are upgraded or not. 
	* 
	*/
	public boolean IsDerivedMetricUpgraded(){
		// Presence alone counts as upgraded; the stored value is not read.
		IProperty upgraded = (IProperty)properties().getProperty(PropertyIDs.define("SI_DM_UPGRADED"));
		if(upgraded == null)
			return false;
		else
			return true;
	}
	
	/** 
	* Function to set that derived metrics are upgraded. 
	* 
	*/
	public void setDerivedMetricUpgraded(){
		IProperty upgraded = (IProperty) properties().getProperty(PropertyIDs.define("SI_DM_UPGRADED"));
		if (upgraded == null){
			properties().add(PropertyIDs.define("SI_DM_UPGRADED"), true, 65536);
		}
		// Always stores true. No method in this class removes the property, so
		// IsDerivedMetricUpgraded stays true after the first call.
		setProperty(PropertyIDs.define("SI_DM_UPGRADED"), true);

	}
	
	/** 
	* Function to know whether watch data are upgraded or not. 
	* 
	*/
	public boolean isWatchesUpgraded(){
		// Only presence is tested and the stored value is never read. After any call to
		// setWatchesUpgraded, even with false, this returns true.
		IProperty upgraded = (IProperty)properties().getProperty(PropertyIDs.define("SI_WATCHES_UPGRADED"));
		if(upgraded == null)
			return false;
		else
			return true;
	}

	/** 
	* Function to set that watches are upgraded. 
	* 
	*/
	public void setWatchesUpgraded(boolean upgradedWatches){
		IProperty upgraded = (IProperty) properties().getProperty(PropertyIDs.define("SI_WATCHES_UPGRADED"));
		// When absent, the property is first added as true with flag value 65536. The next line
		// then stores the given value in both cases.
		if (upgraded == null){
			properties().add(PropertyIDs.define("SI_WATCHES_UPGRADED"), true, 65536);
		}
		setProperty(PropertyIDs.define("SI_WATCHES_UPGRADED"), upgradedWatches);
	}
}
