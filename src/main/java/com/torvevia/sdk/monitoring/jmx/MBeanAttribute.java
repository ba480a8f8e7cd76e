/*
 * Describes one MBean attribute by its name, description and type, and reads its current value on
 * demand through the connection and ObjectName given at construction. A stopped server yields a
 * null value instead of an error.
 */
package com.torvevia.sdk.monitoring.jmx;

import com.torvevia.sdk.monitoring.common.utils.SDKLocHandler;
import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringException;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Objects;

import javax.management.Descriptor;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class MBeanAttribute {
	private String attributeName;
	private String displaybleName; 
	private String type;
	private Descriptor descriptor;
	private MBeanServerConnection connectionObject;
	private ObjectName obj;
	
	
	
	public MBeanAttribute(ObjectName obj, MBeanServerConnection connectionObject) {
		this.connectionObject = connectionObject;
		this.obj = obj;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	/**
	 * Gets the value of the specified attribute of this Bean. 
	 * @return Object
	 * @throws MonitoringException 
	 */
	public Object getAttributeVal() throws MonitoringException {
		Object attributeValue = null;
		try{
			// After an UndeclaredThrowableException, the server's running-state attribute, named
			// by a localized label, is read. If it equals SERVER_STOPPED_STATE, null is returned.
			// Any other state, a failed read or a null state ends in a GetMbeanDetailsFailed
			// exception.
			attributeValue = connectionObject.getAttribute(obj, attributeName);
		}catch(UndeclaredThrowableException ut){
			try{
				Integer serverState = (Integer)connectionObject.getAttribute(obj, SDKLocHandler.label("serverRunningState", null));
				if(serverState.intValue() != MonitoringConsts.SERVER_STOPPED_STATE.intValue()){
					throw new MonitoringException("GetMbeanDetailsFailed",ut);
				}
			}catch(Exception e){
				throw new MonitoringException("GetMbeanDetailsFailed",e);
			}
		}catch(Exception e){
			throw new MonitoringException("GetMbeanDetailsFailed",e);
		}		
		return attributeValue;
	}
	
	public String getDisplaybleName() {
		return displaybleName;
	}
	public void setDisplaybleName(String displaybleName) {
		this.displaybleName = displaybleName;
	}	

	public void setDescriptor(Descriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * 
	 * @param field . Should not null
	 * @return Field Value
	 */
	public String getProperty(String field){
		// Null when no descriptor was set. A field missing from the descriptor gives null from
		// getFieldValue, and null is then returned.
		if(descriptor != null)	{
			// Non-string field values are converted with toString.
			return Objects.toString(descriptor.getFieldValue(field), null);
		}
		return null;
	}

	/**
	 * @return the obj
	 */
	public ObjectName getObj() {
		return obj;
	}	
}
