/*
 * Declares the contract for an info-store object that describes a managed entity's health. It
 * covers the current state from MANAGED_ENTITY_STATE and the amber and red threshold conditions.
 * It also covers their throttling, delivery, subscription and e-mail recipient settings, the
 * notification settings per user, and the watch and trend enable events. Nested enums and int
 * constants supply the codes that these methods and their callers exchange. Many getters declare
 * SDKException, so reading a value can fail where setting it does not.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public interface IManagedEntityStatus extends IInfoObject {
	
	/**
	 * Health states with fixed numeric codes; code 3 is not assigned, and UNKNOWN uses -999.
	 */
	enum MANAGED_ENTITY_STATE {
		RED(0), 
		AMBER(1), 
		GREEN(2), 
		UNKNOWN(-999),
		DISABLED(4),
		NOT_AVAILABLE(5);
	
        /**
         * The codes are not the enum ordinals: DISABLED has ordinal 4 and code 4, but UNKNOWN has
         * ordinal 3 and code -999, so persist getCode values rather than ordinal().
         */
        private int code;

        private MANAGED_ENTITY_STATE(int c) {
        	code = c;
        }

        public int getCode() {
        	return code;
        }
        
        /**
         * Maps a code back to its state with explicit cases, so getEnum(x.getCode()) returns x for
         * all six constants, including UNKNOWN through the default branch. Any other code, for
         * example 3 or 7, also gives UNKNOWN. The argument must be non-null, because switching on
         * a null Integer throws NullPointerException when it is unboxed.
         */
        public static MANAGED_ENTITY_STATE getEnum(Integer c){
        	switch(c){
        	case 0:
        		return RED;
        	case 1:
        		return AMBER;
        	case 2:
        		return GREEN;
        	case 4:
        		return DISABLED;
        	case 5:
        		return NOT_AVAILABLE;
        	default:
        		return UNKNOWN;
        	}
        }
        
        
	}
	enum DELIVERY_TYPES {EMAIL, DASHBOARD};
	
	/**
	 * Interface fields are implicitly public static final. This int UNKNOWN is 2 and is separate
	 * from MANAGED_ENTITY_STATE.UNKNOWN, whose code is -999; inside the enum body the plain name
	 * UNKNOWN refers to the enum constant instead.
	 */
	public int UNBREACHED = 0;
	public int BREACHED = 1;
	public int UNKNOWN = 2;
	/**
	 * These reuse the values 0 and 1 of UNBREACHED and BREACHED, so an int on its own does not
	 * show which set it belongs to.
	 */
	public int WATCH_EVENT_DISABLED=0;
	public int WATCH_EVENT_ENABLED=1;
	
	public void setSIRelationships(int id);
	public void setSIUserFavouriteRelationships(int id);
	
	public void unSetSIUserFavouriteRelationships(int id);
	
	public void setSIServerRelationships(int id, MANAGED_ENTITY_STATE state);
	
	/**
	 * Unlike setSIServerRelationships, which takes a MANAGED_ENTITY_STATE, the server group state
	 * arrives as a plain String.
	 */
	public void setSIServerGroupRelationships(int id, String state);
	
	public void setManagedEntityState(MANAGED_ENTITY_STATE managedEntityState);
	
	public MANAGED_ENTITY_STATE getManagedEntityState() throws SDKException;
	
	public void setAlertingState(Boolean alertingState);
	
	public Boolean getAlertingState() throws SDKException;
	
	public void setIsDefaultTC(Boolean isDefaultTC);
	
	public Boolean getIsDefaultTC() throws SDKException;
	
	public void setUnknownStateExceptionKey(String unknownStateExceptionKey);
	
	public String getUnknownStateExceptionKey() throws SDKException;
	
	public void setManagedEntityStateType(Boolean unknownState);
	
	public Boolean getManagedEntityStateType();
	
	public void setRedThresholdCondition(String redThresholdCondition);
	
	public String getRedThresholdCondition() throws SDKException;
	
	public void setAmberThresholdCondition(String amberThresholdCondition);
	
	public String getAmberThresholdCondition() throws SDKException;
	
	/**
	 * The setter takes a String-keyed map of IUserDetail, while the getter returns an IUserDetails
	 * list whose getMap gives back a map of the same shape.
	 */
	public void setNotificationSettings(Map<String,IUserDetail> notser) throws SDKException;
	
	public IUserDetails getNotificationSettings();
	
	public Boolean getTrendingEnabled() throws SDKException;
	
	public void setTrendingEnabled(Boolean isTrendingEnabled);
	
	/**
	 * Count and window are set together as Strings and read back through the separate getters
	 * below.
	 */
	public void setAmberThrottlingDetails(String amberThrottlingCount, String amberThrottlingWindow);
	
	public String getAmberThrottlingCount();
	
	public String getAmberThrottlingWindow();
	
	public String getAmberThrottlingWindowForCount();
	
	public void setRedThrottlingDetails(String redThrottlingCount, String redThrottlingWindow);
	
	public String getRedThrottlingCount();
	
	public String getRedThrottlingWindow();
	
	public String getRedThrottlingWindowForCount();
	
	public void setAmberDeliverySpecification(String amberDeliverySpecification);
	
	public String getAmberDeliverSpecification() throws SDKException;
	
	public void setRedDeliverySpecification(String redDeliverySpecification);
	
	public String getRedDeliverSpecification() throws SDKException;
	
	public void setManagedServerName(String managedServerName);
	
	public String getManagedServerName() throws SDKException;
	
	public void setAmberAlertEvent(int cautionStateEvent) throws SDKException;
	
	public void setRedAlertEvent(int dangerStateEvent) throws SDKException;
	
	public int getAmberAlertEvent() throws SDKException;
	
	public int getRedAlertEvent() throws SDKException;
	
	public void setAmberSubscription(int cautionStateSubscription) throws SDKException;
	
	public void setRedSubscription(int dangerStateSubscription) throws SDKException;

	public int getAmberSubscription() throws SDKException;

	public int getRedSubscription() throws SDKException;
	
	public Integer getAmberState();

	public Integer getRedState();
	
	public void setRedState(Integer dangerState);

	public void setAmberState(Integer cautionState);
	
	public void setCautionStateEmailRecepients(Vector<String> emailRecepients);

	public Vector<String> getCautionStateEmailRecepients();
	
	public void setRedStateEmailRecepients(Vector<String> emailRecepients);

	public Vector<String> getRedStateEmailRecepients();
	
	public boolean getMailDeliveryStatus();
	
	public void setMailDeliveryStatus(boolean success);
	
	public void setTrendEnableEvent(int eventType, Long eventTime) throws SDKException;
	
	public void setWatchEnableEvent(int eventType, Long eventTime) throws SDKException;
	
	/**
	 * The returned list can be narrowed to a time range through
	 * IWatchEvents.getWatchEvents(startTime, endTime).
	 */
	public IWatchEvents getWatchEnableEvents() throws SDKException;
	
	public IWatchEvents getTrendEnableEvents() throws SDKException;
	
	public void setIsWatchKPI(boolean isWatchKPI);
	
	public boolean getIsWatchKPI();
	
	public void setAddAsAttachment(boolean addAsAttachment);
	
	public boolean getAddAsAttachment();
	public void setSIManagedEntityMEStatusRelationships(int type, String id, String state);
	
	public void setManagedEntityStatusPriority(int priority);
	
	public int getManagedEntityStatusPriority();
	
	public void setEquationEdited(boolean overRideEquationEdited);
	
	public boolean isEquationEdited();
	
        public void setFriendlyName(String friendlyText);
	
	public String getFriendlyName();
	
	/**
	 * Keyed by String, each entry holds a list of Strings; the setter takes the same shape.
	 */
	public Map<String, ArrayList<String>> getWatchMetrics();
	
	public void setWatchMetrics(Map<String, ArrayList<String>> watchMetricsMap);
	
	public void setActionDanger(String action);
	
	public String getActionDanger();
	
	public void setActionCaution(String action);
	
	public String getActionCaution();
}
