/*
 * Resolves MBeans on a remote MBean server connection and turns their metadata into MBeanDetails,
 * MBeanAttribute and MBeanOperation objects; it also lists domains and MBean names and writes
 * attribute values. The connection and the server description map are set by JMXClientManager
 * before the client is handed out, and connectionObject stays null until then. getMBeanDetails,
 * getAttributeInformation and setDerivedMetric each build the same ObjectName, of the form
 * kind:type=description,name=name. Every failure surfaces as a MonitoringException carrying a
 * message key.
 */
package com.torvevia.sdk.monitoring.jmx;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class JMXClient implements IJMXClient{
	
	private MBeanServerConnection connectionObject;
	/**
	 * Maps an MBean name to a String array whose element 0 becomes the type key of the ObjectName.
	 * Names absent from the map use the MBean name itself as type. setServerDetails replaces the
	 * whole map.
	 */
	Map<String, String[]> serverDetails = new HashMap<String, String[]>();
	private static final Object CMSDESCRIPTION = "_D_Central Management Server_E_pseudoloc_";
	private static ObjectName cmsObjectName;
	private static ILogger logger = MonitoringLogger.getLogger();
	private static final String CLASS_NAME = JMXClient.class.getName();
	
	public Map<String, String[]> getServerDetails() {
		return serverDetails;
	}

	public void setServerDetails(Map<String, String[]> serverDetails) {
		this.serverDetails = serverDetails;
	}
	
	/**
	 * The connection is stored before the session lookup. When getService throws SDKException, the
	 * connection is therefore already kept while the caller gets a GetInfoStoreFailed
	 * MonitoringException.
	 */
	public void setConnectionObject(MBeanServerConnection connectionObject, IEnterpriseSession session) throws MonitoringException {
		this.connectionObject = connectionObject;
		
		try {
			IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
		} catch (SDKException e) {
			throw new MonitoringException("GetInfoStoreFailed", e);
		}
	}
	/**
	 * Getting all MBeans Kinds information (like Server , CMS etc)
	 * @return Collection of all MBean kinds
	 * @throws MonitoringException 
	 */
	public Collection getAllMBeanKindName() throws MonitoringException {
		try{
		// Each domain name reported by the server becomes one list entry, in the order returned.
		// Only IOException from the connection is wrapped, as GetMBeanKindFailed.
		int noOfMbeanKind = connectionObject.getDomains().length;
		String [] mBeanKinds  = connectionObject.getDomains();
		ArrayList mBeanKindsList = new ArrayList();
		for(int i=0; i<noOfMbeanKind ;i++){
			mBeanKindsList.add(mBeanKinds[i]);
		}		
		return mBeanKindsList;
		}catch(IOException e){
			throw new MonitoringException("GetMBeanKindFailed",e);
		}
	}
	
	/**
	 * 
	 * @param mBeanKindName
	 * @return All MBeans names that belongs to specified MBean kind 
	 * 
	 * @throws MonitoringException
	 */
	public Collection getAllMBeanName(String mBeanKindName) throws MonitoringException{
		try{
			// The pattern kind:* matches every MBean in that domain, whatever its keys. A kind
			// containing characters illegal in an ObjectName fails here and is reported as
			// GetMBeanNameFailed.
			ObjectName obj  = new ObjectName(mBeanKindName+":*");		   
			Set ons = connectionObject.queryNames(obj,null);
			ArrayList mBeanList = new ArrayList();
			int index=0;
			for (Iterator i = ons.iterator(); i.hasNext(); ) {  
				ObjectName name = (ObjectName) i.next();  
				// Only the name key is kept, so an MBean without one adds null. Two MBeans that
				// share a name but differ in other keys give duplicate entries.
				String mBeanName = name.getKeyProperty("name");
				mBeanList.add(mBeanName);
				index++;
			}
			return mBeanList;
		}catch(Exception e){
			throw new MonitoringException("GetMBeanNameFailed",e);
		}
	}
	
	/**
	 * Getting MBean details with the help of MBean kind name and Mbean name
	 * @param mBeanKindName. This should not be NULL
	 * @param mBeanName.	    This should not be NULL
	 * @return MBeanDetails	Object
	 * @throws MonitoringException	 
	 */
	public IMBeanDetails getMBeanDetails (String mBeanKindName, String mBeanName) throws MonitoringException {
		MBeanDetails mbDetails = new MBeanDetails();
		try{
			mbDetails.setMBeanName(mBeanName);
			mbDetails.setMBeanType(mBeanKindName);
			mbDetails.setConnectionObject(connectionObject);
			// Use the server description as the MBean type when one is known
			String mBeanDescription = mBeanName;
			if (serverDetails.get(mBeanName) != null) {
				String[] mbeanDetails = new String[2];
				mbeanDetails = serverDetails.get(mBeanName);
				mBeanDescription = mbeanDetails[0];
			}
			// Example: kind Dom and name srv1, with serverDetails mapping srv1 to {DescA, ...},
			// give Dom:type=DescA,name=srv1. Without that entry the result is
			// Dom:type=srv1,name=srv1.
			String objName = mBeanKindName +	":type=" + mBeanDescription;
			objName = objName + ",name=" + mBeanName;
			ObjectName obj  = new ObjectName(objName);
			mbDetails.setObjectName(obj);
			MBeanInfo mBeanInfo = connectionObject.getMBeanInfo(obj);
			MBeanAttributeInfo[] attributeInfo = mBeanInfo.getAttributes();
			int noOfAttribute = attributeInfo.length;
			Vector attributeList = new Vector();
			MBeanAttribute attribute = null ;
			for(int i = 0; i < noOfAttribute ;i++){
				// Each attribute object shares this ObjectName and connection, so its value is
				// fetched live later by getAttributeVal rather than copied now. The description
				// becomes the displayable name.
				attribute = new MBeanAttribute(obj, connectionObject) ;
				if (attributeInfo[i] != null){
					attribute.setAttributeName(attributeInfo[i].getName());
					attribute.setDisplaybleName(attributeInfo[i].getDescription());			
					attribute.setType(attributeInfo[i].getType());
					attributeList.add(attribute);
				} else {
					// Null entries are logged and skipped, so the list can be shorter than the
					// server's attribute array.
					MonitoringLogger.error("Object Name" + obj);
				}
			}
			mbDetails.setMBeanAttribute(attributeList);
			
			// Setting operations
			MBeanOperationInfo [] operationInfo = mBeanInfo.getOperations();
			int noOfOperation =	 operationInfo.length;			
			MBeanOperation [] operation = new MBeanOperation[noOfOperation];
			for(int i = 0; i < noOfOperation ;i++){
				operation[i] = new MBeanOperation();				
				operation[i].setOperationName(operationInfo[i].getName());	
				operation[i].setReturnType(operationInfo[i].getReturnType());	
				
				//Setting parameters
				MBeanParameterInfo [] mPmeterInf =	operationInfo[i].getSignature();
				 // Parameter type names are kept in signature order. MBeanDetails.invokeOperation
				 // passes them back unchanged as the invocation signature, so this order must be
				 // preserved.
				 int noOfPmtr  = operationInfo[i].getSignature().length;				 
				 ArrayList pmeterList = new ArrayList();				
				 for( int j = 0 ; j < noOfPmtr ; j++ ){					 
					 pmeterList.add(mPmeterInf[j].getType());		//String Type			 	 
				 }
				 operation[i].setParameterType(pmeterList);
			}
			mbDetails.setMBeanOperation(operation);						
		   return mbDetails;
		}catch (Exception e) {
			// Any failure, such as an unknown MBean or a malformed name, is logged with its stack
			// trace and wrapped as GetMbeanDetailsFailed.
			logger.error("[" + CLASS_NAME + ":getMBeanDetails] " + MonitoringLogger.getStackTrace(e));
			throw new MonitoringException("GetMbeanDetailsFailed",e);
		}
	}
	
	/**
	 * Getting Attrubute information Ex : Attribute Name , Type,  Display Name 
	 * @param mBeanKindName
	 * @param mBeanName
	 * @param attributeName 	
	 * @return
	 * @throws MonitoringException
	 */
	public MBeanAttribute getAttributeInformation (String mBeanKindName, String mBeanName, String attributeName) throws MonitoringException {
		MBeanDetails mbDetails = new MBeanDetails();
		try{
			mbDetails.setMBeanName(mBeanName);
			mbDetails.setMBeanType(mBeanKindName);
			mbDetails.setConnectionObject(connectionObject);
			// Use the server description as the MBean type when one is known
			String mBeanDescription = mBeanName;
			if (serverDetails.get(mBeanName) != null) {
				String[] mbeanDetails = new String[2];
				mbeanDetails = serverDetails.get(mBeanName);
				mBeanDescription = mbeanDetails[0];
			}
			String objName = mBeanKindName + ":type=" + mBeanDescription;
			objName = objName + ",name=" + mBeanName;
			ObjectName obj  = new ObjectName(objName);
			mbDetails.setObjectName(obj);
			MBeanInfo mBeanInfo = connectionObject.getMBeanInfo(obj);
			Vector attributeList = new Vector();
			MBeanAttributeInfo[] attributeInfo = mBeanInfo.getAttributes();
			MBeanAttribute attribute = new MBeanAttribute(obj, connectionObject) ;
			int noOfAttribute = attributeInfo.length;
			for(int i = 0; i < noOfAttribute ;i++){				
				// The first attribute whose name matches exactly is filled in and returned. A null
				// attributeName throws here and is wrapped as GetMbeanDetailsFailed.
				if(attributeName.equals(attributeInfo[i].getName())){
					attribute.setAttributeName(attributeInfo[i].getName());	
					attribute.setDisplaybleName(attributeInfo[i].getDescription());	
					attribute.setType(attributeInfo[i].getType());
					return attribute;					
				}			
			}
			// With no match, an attribute object is still returned: it is bound to the resolved
			// ObjectName, but its name, displayable name and type are left null.
			return attribute;	
		}catch (Exception e){
			throw new MonitoringException("GetMbeanDetailsFailed",e);
		}
		}
	
	/**
	 * Setting the Metric
	 * @param mBeanKindName
	 * @param mBeanName
	 * @param attrName
	 * @param equation
	 * @throws MonitoringException
	 */
	public void setDerivedMetric(String mBeanKindName,String mBeanName, String attrName, String equation) throws MonitoringException {
		try{		
			// Use the server description as the MBean type when one is known
			String mBeanDescription = mBeanName;
			if (serverDetails.get(mBeanName) != null) {
				String[] mbeanDetails = new String[2];
				mbeanDetails = serverDetails.get(mBeanName);
				mBeanDescription = mbeanDetails[0];
			}
			String objName = mBeanKindName + ":type=" + mBeanDescription; 
			objName = objName + ",name=" + mBeanName;
			ObjectName obj  = new ObjectName(objName);
			Attribute attr = new Attribute (attrName, equation);
			AttributeList attrList = new AttributeList();
			attrList.add(attr);
			// The equation string is sent as the new value of attrName. The MBean server rejects
			// it if the attribute is unknown, read-only or of an incompatible type, and that
			// rejection is logged and wrapped as DerivedMetricCreationError.
			connectionObject.setAttribute(obj, attr);
		} catch(Exception e) {
			logger.error("[" + CLASS_NAME + ":setDerivedMetric] " + MonitoringLogger.getStackTrace(e));
			throw new MonitoringException("DerivedMetricCreationError",e);
		}
	}
}
