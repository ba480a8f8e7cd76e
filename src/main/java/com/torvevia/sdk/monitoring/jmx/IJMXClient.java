package com.torvevia.sdk.monitoring.jmx;

import com.torvevia.sdk.monitoring.exception.MonitoringException;

import java.util.Collection;

/**
 * Client view of one remote MBean server. Callers address MBeans by kind and name, and every
 * failure reaches them as a MonitoringException.
 */
public interface IJMXClient {

	/**
	 * Getting all MBeans Kinds information (like Server , CMS etc)
	 * @return Collection of all MBean kinds
	 * @throws MonitoringException 
	 */
	public Collection getAllMBeanKindName() throws MonitoringException;
	
	/**
	 * 
	 * @param mBeanKindName
	 * @return All MBeans names that belongs to specified MBean kind 
	 * 
	 * @throws MonitoringException
	 */
	public Collection getAllMBeanName(String mBeanKindName) throws MonitoringException;
	
	/**
	 * Getting MBean details with the help of MBean kind name and Mbean name
	 * @param mBeanKindName. This should not be NULL
	 * @param mBeanName.	    This should not be NULL
	 * @return MBeanDetails	Object
	 * @throws MonitoringException	 
	 */
	public IMBeanDetails getMBeanDetails(String mBeanKindName, String mBeanName) throws MonitoringException ;
	
	/**
	 * Getting Attrubute information Ex : Attribute Name , Type,  Display Name , Get Attribute Value 
	 * @param mBeanType
	 * @param mBeanName
	 * @param attributeName 	
	 * @return
	 * @throws MonitoringException
	 */
	public MBeanAttribute getAttributeInformation(String mBeanType,String mBeanName, String attributeName) throws MonitoringException ;
	
	/**
	 * Setting the Metric
	 * @param mBeanType
	 * @param mBeanName
	 * @param attrName
	 * @param value
	 * @throws MonitoringException
	 */
	public void setDerivedMetric(String mBeanType,String mBeanName, String attrName,String value) throws MonitoringException;

}
