/*
 * Declares the subscription InfoObject: getters and setters for the user name, threshold, trending
 * and enabled flags, end point list, calculation state and error message. It also declares setters
 * for the SI identity fields, the owner and managed entity status links, and computation priority.
 * SubscriptionInfoObject implements it over a property store.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.subscription;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Vector;

/**
	Extension of the IInfoObject for the monitoring subscription object.
*/
public interface ISubscriptionInfoObject extends IInfoObject
{

	/**
	 * These are the calculation state codes; getSubscriptionState in SubscriptionInfoObject
	 * returns 0, which equals UNBREACHED, when no state has been stored.
	 */
	static final int UNBREACHED = 0;
	static final int BREACHED = 1;
	static final int UNKNOWN = 2;

	public Vector<String> getEndPoints() throws SDKException;

	public String getUserName() throws SDKException;
	
	public String getThreshold() throws SDKException;

	public Boolean isTrendingenabled() throws SDKException;

	public void setEndPoints(Vector<String> endpoints) throws SDKException;

	public void setUserName(String userName);

	public void setSIKind( String kind ) throws SDKException;
	
	public void setSIProgId( String progid ) throws SDKException;
	
	public void setSIName( String name ) throws SDKException;
	
	public void setSIType( String type ) throws SDKException;
	
	public void setSIParentId( String id ) throws SDKException;
	
	public void setTable( String table ) throws SDKException;
	
	public void setThreshold( String condition );
	
	public void setSIRelationships(int id);
	
	public void setTrendingEnabled(Boolean trendingEnabled);
	
	public void setRelationshipWithMEStatus(int parentId);
	
	public Integer getSubscriptionState();
	
	public String getCaluclationErrorMessage();
	
	public void setSubscriptionState(Integer state);
	
	public void setErrorMessage(String errorMessage);

	public Boolean isEnabled();
	
	public void setSubscriptionEnabledState(Boolean state);
	
	public void setSubscriptionComputationPriority(Integer level);
}
