package com.torvevia.sdk.monitoring.jmx;

import com.torvevia.sdk.monitoring.exception.MonitoringException;

import java.util.List;

/**
 * Attribute and operation lists are a snapshot taken when the details were built. invokeOperation
 * and getMetrice instead call the live MBean each time.
 */
public interface IMBeanDetails {

	/**
	 * List of MBeanAttribute Object.
	 * @return List
	 */
	public List getMBeanAttribute();
	
	/**
	 * List of MBeanOperations
	 *
	 */
	public MBeanOperation[] getMBeanOperation();
	
	/**
	 * 
	 * @param operaionName, Should not null
	 * @param aobjPmtr Parameter Value can be Object then cast them accordingly if needed. Should not null 
	 * @return Object
	 * @throws MonitoringException 
	 */
	public Object invokeOperation(String operaionName, Object [] aobjPmtr) throws MonitoringException ;
	
	/**
	 * Returning the metrics attribute value with the help of Metrics name.
	 * @param metricsName Should not null
	 * @return Object
	 * @throws MonitoringException 
	 */
	public Object getMetrice(String metricsName) throws MonitoringException ;
}
