/*
 * Holds the metadata that JMXClient.getMBeanDetails collected for one MBean, and uses the stored
 * connection and ObjectName to invoke its operations and read its attributes. The setters must be
 * called before invokeOperation or getMetrice. A missing operation array or connection surfaces as
 * a wrapped exception.
 */
package com.torvevia.sdk.monitoring.jmx;

import com.torvevia.sdk.monitoring.common.utils.SDKLocHandler;
import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringException;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class MBeanDetails implements IMBeanDetails {

	private String mBeanName;
	private String mBeanType;
	private List mBeanAttribute;
	/**
	 * Filled by JMXClient with parameter types in signature order; invokeOperation searches this
	 * array by name.
	 */
	private MBeanOperation [] mBeanOperation;	
	private MBeanServerConnection connectionObject;
	private ObjectName objectName;
	
	
	public void setConnectionObject(MBeanServerConnection connectionObject) {
		this.connectionObject = connectionObject;
	}
	public String getMBeanType() {
		return mBeanType;
	}
	public void setMBeanType(String beanType) {
		mBeanType = beanType;
	}
	public String getMBeanName() {
		return mBeanName;
	}
	public void setMBeanName(String beanName) {
		mBeanName = beanName;
	}	
	public List getMBeanAttribute() {
		return mBeanAttribute;
	}
	public void setMBeanAttribute(List beanAttribute) {
		mBeanAttribute = beanAttribute;
	}
	
	public MBeanOperation[] getMBeanOperation() {
		return mBeanOperation;
	}
	public void setMBeanOperation(MBeanOperation[] beanOperation) {
		mBeanOperation = beanOperation;
	}
		
	
	/**
	 * 
	 * @param operationName, Should not null
	 * @param aobjPmtr Parameter Value can be Object then cast them accordingly if needed. Should not null 
	 * @return Object
	 * @throws MonitoringException 
	 */
	public Object invokeOperation(String operationName, Object [] aobjPmtr ) throws MonitoringException {
		Object returnValue = null;
		try{
			MBeanOperation [] operationInfo = getMBeanOperation();
			int noOfOperation = operationInfo.length;
			
			int i=0;
			// Only the first operation with a matching name is considered, so later overloads are
			// never reached. Example: reset with types java.lang.String and int, called with two
			// arguments, is invoked with that signature; called with one argument, it gives
			// IncorrectParameters.
			while (i < noOfOperation){
				if (operationName.equals(operationInfo[i].getOperationName())){
					Collection parmTypelist = operationInfo[i].getParameterType();
					int noOfParam = parmTypelist.size();
					if ((noOfParam != 0) && (aobjPmtr != null)){						
						if(noOfParam == aobjPmtr.length){		
							Iterator it = parmTypelist.iterator();							
							String [] parmType = new String[noOfParam];
							int index=0;
							while(it.hasNext()){								
								parmType[index] = (String) it.next();
								index++;
							}					
							returnValue = connectionObject.invoke (objectName, operationName, aobjPmtr, parmType);	
						}else{
							throw new MonitoringException("IncorrectParameters");
						}
					}
					else if (noOfParam == 0){							
						// An operation without parameters is invoked with no arguments, even when
						// aobjPmtr is non-null.
						returnValue = connectionObject.invoke (objectName, operationName, null, new String[0]);
					}					
					else if ((noOfParam != 0) && (aobjPmtr == null)){
						throw new MonitoringException("IncorrectParameters");
					}
					break;
				}
				i++;
			}
			// i equals the count only when the loop ran out without a match, because a match
			// breaks with i below it.
			if(i == noOfOperation){
				throw new MonitoringException("NoSuchMethodError");
			}			
		}catch(MonitoringException e){
			throw e;
		}catch(Exception e){
			throw new MonitoringException("MBeanInvokeOperationFailed",e);
		}
		return returnValue;
	}
	/**
	 * Returning the metrics attribute value with the help of Metrics name.
	 * @param metricsName Should not null
	 * @return Object
	 * @throws MonitoringException 
	 */
	public Object getMetrice(String metricsName) throws MonitoringException {
		Object attributeValue = null;
		try{
			// This uses the same recovery as MBeanAttribute.getAttributeVal: after an
			// UndeclaredThrowableException, a stopped server yields null, and any other outcome is
			// reported under IncorrectParameters.
			attributeValue = connectionObject.getAttribute(objectName, metricsName);
		}catch(UndeclaredThrowableException ut){
			try{
				Integer serverState = (Integer)connectionObject.getAttribute(objectName, SDKLocHandler.label("serverRunningState", null));
				if(serverState.intValue() != MonitoringConsts.SERVER_STOPPED_STATE.intValue()){
					throw new MonitoringException("IncorrectParameters",ut );
				}
			}catch(Exception e){
				throw new MonitoringException("IncorrectParameters",e);
			}
		}catch(Exception e){
			throw new MonitoringException("IncorrectParameters",e);
		}
		return attributeValue;
	}
	public ObjectName getObjectName() {
		return objectName;
	}
	public void setObjectName(ObjectName objectName) {
		this.objectName = objectName;
	}
	
}
