/*
 * Keeps the monitoring settings of one managed-entity status object as named properties in the
 * info object's property set: entity state, threshold conditions, alerting and trending flags,
 * throttling rules, email recipients, notification users, watch metrics and enable events. Most
 * scalar setters follow one pattern: look the property up, add it with flag 65536 if it is absent,
 * then call setProperty every time. The scalar getters either throw SDKException.PropertyNotFound
 * or return a fixed default when the property is missing. Lists are stored as nested PropertyBags
 * counted by SI_TOTAL, with entries under the keys "1", "2" and so on, and the relationship
 * setters write bags of this shape that name related object IDs. Alert events go through a
 * ConcreteAttributedObjectRelative that is created on first use and cached in a field. The
 * throttling and email-recipient getters work only after the matching setter, or a stored bag of
 * the same shape, has filled the property.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.plugin.desktop.common.ConcreteAttributedObjectRelative;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IUserDetail;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IUserDetails;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvent;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvents;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchMetrics;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchMetricsList;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Class to represent Managed Entity Status
 */

public class ManagedEntityStatus extends AbstractInfoObject implements IManagedEntityStatus {
	private static final long serialVersionUID = 1L;
	/**
	 * Fixed CUID that initialize writes as SI_PARENT_CUID, so every instance initialized through
	 * it gets this same parent value.
	 */
	private static final String ROOTFOLDER_CUID = "AXGdPGc4qcdKsrWOKyUOurE";

	/**
	 * Property relatives containing all the alterting events associated with the managed entity state.
	 */
	private ConcreteAttributedObjectRelative alertEvents = null;
	
    /**
     * Set containing all the info object's relatives.
     */
    private Set<Object>                      objectRelatives = new HashSet<Object>();
	
    /**
     * Accessor method to retrieve the set of ObjectRelatives
     * @return objectRelatives
     */
    public Set<Object> getObjectRelatives() { 
		// Returns the field's own set instance, not a copy, so anything a caller adds or removes
		// changes this object's set directly.
		return objectRelatives;
	}
	  
	/* ctor */
	ManagedEntityStatus() { }

	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
	    // Base initialization runs first with the session, collection, ID and type; only then is
	    // the parent CUID forced to the constant, whatever the base step left in SI_PARENT_CUID.
	    super.initialize(session, collection, id, type);
	    setProperty(PropertyIDs.SI_PARENT_CUID, ROOTFOLDER_CUID);
	}
	
	/**
	 * Method used internally to initialize object relatives.
	 * @param parentId  The SI_ID of the parent ManagedEntity
	 */
	public void setSIRelationships(int parentId) {
		// Builds a one-entry ID list in the SI_TOTAL plus numbered-key layout used throughout this
		// class; for example, parentId 4021 gives {SI_TOTAL: 1, "1": 4021}.
		PropertyBag bag1 = new PropertyBag();
		bag1.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
		bag1.setProperty("1", parentId);
		// Attached with add and flag 65536 directly, with no lookup first as in the scalar
		// setters, under the SI_MANAGED_ENTITY_STATUS_OWNER ID.
		properties().add(PropertyIDs.define("SI_MANAGED_ENTITY_STATUS_OWNER"), bag1,  65536
		);
		
	}

    public void setSIUserFavouriteRelationships(int parentId) {
		// Same one-entry bag as setSIRelationships, written under the
		// SI_MANAGED_ENTITY_STATUS_FAV_ADD ID.
		PropertyBag bag1 = new PropertyBag();
		bag1.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
		bag1.setProperty("1", parentId);
		properties().add(PropertyIDs.define("SI_MANAGED_ENTITY_STATUS_FAV_ADD"), bag1,  65536);		
	}
    
    public void unSetSIUserFavouriteRelationships(int parentId) {
		// Removal is expressed by adding the same one-entry ID bag under a separate FAV_REMOVE ID;
		// this method does not touch any existing FAV_ADD property.
		PropertyBag bag1 = new PropertyBag();
		bag1.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
		bag1.setProperty("1", parentId);
		properties().add(PropertyIDs.define("SI_MANAGED_ENTITY_STATUS_FAV_REMOVE"), bag1,  65536);		
	}
	
	/**
	 * Sets the server relationships while creating the first managed entity status object for the server.
	 * This sets the server id and current state of the server in the managed status.
	 * 
	 * @param parentId		The ID of the server for which we are creating managed entity status
	 * @param currState		The state of the server
	 */
	public void setSIServerRelationships( int parentId, MANAGED_ENTITY_STATE currState) {
		PropertyBag pb = new PropertyBag();
		pb.addItem(PropertyIDs.SI_TOTAL, 1, 0);  // one item
		// Entry "1" is a nested bag rather than a bare ID, so the server's ID and its state travel
		// together: {SI_TOTAL: 1, "1": {SI_ID: parentId, SI_MANAGED_ENTITY_STATE: state text}}.
		PropertyBag eb = pb.addPropertyBag("1", null).getPropertyBag();
		eb.addItem(PropertyIDs.SI_ID, parentId, 0);
		// The state is stored as its toString text, the same form that getManagedEntityState
		// compares against.
		eb.addItem("SI_MANAGED_ENTITY_STATE", currState.toString(), 0);
		// Written with setProperty on the property set, not with the add-with-flag call that the
		// scalar setters use for a first write.
		properties().setProperty(PropertyIDs.define("SI_ADM_ADD_SI_WSERVER"), pb);
	}

	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setManagedEntityState(IManagedEntityStatus.MANAGED_ENTITY_STATE)
	 */
	public void setManagedEntityState(MANAGED_ENTITY_STATE state) {

		IProperty property = this.getProperty(PropertyIDs.define("SI_MANAGED_ENTITY_STATE"));
		// On the first write the property is registered with flag 65536. The setProperty below
		// runs on every call, so a new property gets its value set twice, and an existing one is
		// simply overwritten.
		if (property == null) {
			properties().add(PropertyIDs.define("SI_MANAGED_ENTITY_STATE"), state.toString(), 65536);
		}
		setProperty(PropertyIDs.define("SI_MANAGED_ENTITY_STATE"), state.toString());
	
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getManagedEntityState()
	 */
	public MANAGED_ENTITY_STATE getManagedEntityState() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_MANAGED_ENTITY_STATE"));
		if (property == null) {
			// A missing state is an error here, whereas getAlertingState and several other getters
			// fall back to a default.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MANAGED_ENTITY_STATE"));
		}
		// The cast assumes a String value, which is what setManagedEntityState stores through
		// toString.
		String managedEntityState = (String) property.getValue();
		// Comparing toString texts instead of calling valueOf means unrecognised text never
		// throws; for example, a stored "BLUE" falls through every branch.
		if(MANAGED_ENTITY_STATE.AMBER.toString().equals(managedEntityState)) {
			return MANAGED_ENTITY_STATE.AMBER;
		} else if(MANAGED_ENTITY_STATE.GREEN.toString().equals(managedEntityState)) {
			return MANAGED_ENTITY_STATE.GREEN;
		} else if(MANAGED_ENTITY_STATE.RED.toString().equals(managedEntityState)) {
			return MANAGED_ENTITY_STATE.RED;
		} else if(MANAGED_ENTITY_STATE.DISABLED.toString().equals(managedEntityState)) {
			return MANAGED_ENTITY_STATE.DISABLED;
		} 
		
		// Any stored text that matches none of the four names maps to UNKNOWN.
		return MANAGED_ENTITY_STATE.UNKNOWN;
	}	
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setAlertingState(Boolean alertingEnabled)
	 */
	public void setAlertingState(Boolean alertingEnabled) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_ALERTING_ENABLED"));
		// Same add-if-absent then setProperty pattern as setManagedEntityState, for the
		// SI_ALERTING_ENABLED flag.
		if(property == null)
			properties().add(PropertyIDs.define("SI_ALERTING_ENABLED"), alertingEnabled, 65536);
		setProperty(PropertyIDs.define("SI_ALERTING_ENABLED"), alertingEnabled);
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getAlertingState()
	 */
	public Boolean getAlertingState() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_ALERTING_ENABLED"));
		if(property == null) {
			//Default is to alert.
			return true;
		}
		// The cast requires a Boolean value; whatever is stored is returned as it is.
		Boolean alertingState =(Boolean)property.getValue();
		return alertingState;
	}
    
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setIsDefaultTC(Boolean isDefaultTC)
	 */
	public void setIsDefaultTC(Boolean isDefaultTc) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_DEFAULT_TC"));
		// Add-if-absent with flag 65536, then overwrite, for SI_DEFAULT_TC.
		if(property == null)
			properties().add(PropertyIDs.define("SI_DEFAULT_TC"), isDefaultTc, 65536);
		setProperty(PropertyIDs.define("SI_DEFAULT_TC"), isDefaultTc);
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getIsDefaultTC()
	 */
	public Boolean getIsDefaultTC() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_DEFAULT_TC"));
		if(property == null) {
			//Default is to go default policy approach.
			return true;
		}
		// A stored value overrides the true default returned above.
		Boolean isDefaultTc =(Boolean)property.getValue();
		return isDefaultTc;
	}
    
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setUnknownStateExceptionKey(String exceptionKey)
	 */
	public void setUnknownStateExceptionKey(String exceptionKey) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_UNKNOWN_STATE_EXCEPTION_KEY"));
		// exceptionKey.toString() on a String yields the same text; a null key throws
		// NullPointerException before anything is stored.
		if(property == null)
			properties().add(PropertyIDs.define("SI_UNKNOWN_STATE_EXCEPTION_KEY"), exceptionKey.toString(), 65536);
		setProperty(PropertyIDs.define("SI_UNKNOWN_STATE_EXCEPTION_KEY"), exceptionKey.toString());
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getUnknownStateExceptionKey()
	 */
	public String getUnknownStateExceptionKey() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_UNKNOWN_STATE_EXCEPTION_KEY"));
		if(property == null) {
			// No default exists for this key, so reading it before setUnknownStateExceptionKey has
			// stored it throws.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_UNKNOWN_STATE_EXCEPTION_KEY"));
		}
		return (String)property.getValue();
	}    
    
	/* (non-Javadoc)
	* @see IManagedEntityStatus#setManagedEntityStateType(Boolean state)
	*/
	public void setManagedEntityStateType(Boolean state) {
	  	IProperty property = this.getProperty(PropertyIDs.define("SI_DEFAULT_WATCH"));
		// Add-if-absent with flag 65536, then overwrite, for SI_DEFAULT_WATCH.
		if (property == null) {
			properties().add(PropertyIDs.define("SI_DEFAULT_WATCH"), state, 65536);
		}
		setProperty(PropertyIDs.define("SI_DEFAULT_WATCH"), state);
	}
    
	/* (non-Javadoc)
	* @see IManagedEntityStatus#getManagedEntityStateType()
	*/
	public Boolean getManagedEntityStateType() {
		// Starts as FALSE so that an absent SI_DEFAULT_WATCH reads as false instead of throwing,
		// unlike the threshold-condition getters.
		Boolean managedEntityStateType = Boolean.FALSE;
		IProperty property = this.getProperty(PropertyIDs.define("SI_DEFAULT_WATCH"));
		if (property != null) {
			managedEntityStateType = (Boolean) property.getValue();
		}
		return managedEntityStateType;
	}      
    
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setRedThresholdCondition(String redThresholdCondition)
	 */
	public void setRedThresholdCondition(String redThresholdCondition) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_RED_CONDITION"));
		// The condition text is stored verbatim under SI_RED_CONDITION; no parsing or checking
		// happens here.
		if (property == null) {
			properties().add(PropertyIDs.define("SI_RED_CONDITION"), redThresholdCondition, 65536);
		}
		setProperty(PropertyIDs.define("SI_RED_CONDITION"), redThresholdCondition);
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getRedThresholdCondition()
	 */
	public String getRedThresholdCondition() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_RED_CONDITION"));
		// A red condition that was never set raises PropertyNotFound rather than returning an
		// empty string.
		if (property == null) {
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_RED_CONDITION"));
		}
		return (String) property.getValue();
	}
    
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setAmberThresholdCondition(String amberThresholdCondition)
	 */
	public void setAmberThresholdCondition(String amberThresholdCondition) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_CONDITION"));
		// The amber counterpart of setRedThresholdCondition, stored verbatim under
		// SI_AMBER_CONDITION.
		if (property == null) {
			properties().add(PropertyIDs.define("SI_AMBER_CONDITION"), amberThresholdCondition, 65536);
		}
		setProperty(PropertyIDs.define("SI_AMBER_CONDITION"), amberThresholdCondition);
	}
    
    /* (non-Javadoc)
      * @see IManagedEntityStatus#setNotificationSettings(Map userMap)
      */
    public void setNotificationSettings(Map<String, IUserDetail> userMap) throws SDKException {
        PropertyBag userInfoBag = new PropertyBag();
        // SI_TOTAL is taken from the map size, which equals the number of numbered entries the
        // loop writes; for example, three users give the keys "1", "2" and "3".
        userInfoBag.setProperty(PropertyIDs.SI_TOTAL, userMap.size());
        int i = 1;
        // Entries are numbered in the map's key-iteration order. Only each IUserDetail's bag is
        // stored, not the map key, so the order of "1" to "n" follows whatever order the map's
        // iterator yields.
        Iterator<String> iter = userMap.keySet().iterator();
        while(iter.hasNext()){
            // A key mapped to null would make getBag throw NullPointerException, partway through
            // building the bag.
            IUserDetail userDetail = userMap.get(iter.next());
            userInfoBag.setProperty(PropertyIDs.define(String.valueOf(i)), userDetail.getBag());
            i++;
        }
        // A freshly built bag is written on every call, so the stored settings reflect only the
        // map passed in this time.
        properties().setProperty(PropertyIDs.define("SI_NOTIFICATION_SETTINGS"), userInfoBag);
    }
 
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getNotificationSettings()
	 */
	public IUserDetails getNotificationSettings() {
		// The result is cast to PropertyBag below, so the stored value must be a bag such as the
		// one setNotificationSettings writes.
		IProperties props = properties().getProperties(PropertyIDs.define("SI_NOTIFICATION_SETTINGS"),true);
        if(props == null){
            // Returns null, not an empty UserDetails, when notification settings were never
            // stored.
            return null;
        }else{
            return new UserDetails((PropertyBag)props);
        }
	}    
    
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getAmberThresholdCondition()
	 */
	public String getAmberThresholdCondition() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_CONDITION"));
		if (property == null) {
			// As with the red condition, a missing amber condition throws instead of defaulting.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_AMBER_CONDITION"));
		}
		return (String) property.getValue();
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setTrendingEnabled(Boolean trendingEnabled)
	 */	
	public void setTrendingEnabled(Boolean trendingEnabled) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_TRENDING_ENABLED"));
		// Add-if-absent with flag 65536, then overwrite, for SI_TRENDING_ENABLED.
		if(property == null)
			properties().add(PropertyIDs.define("SI_TRENDING_ENABLED"), trendingEnabled, 65536);
		setProperty(PropertyIDs.define("SI_TRENDING_ENABLED"), trendingEnabled);
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getTrendingEnabled()
	 */
	public Boolean getTrendingEnabled() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_TRENDING_ENABLED"));
		if(property == null) {
			// Unlike getAlertingState, there is no default here: reading before setTrendingEnabled
			// throws PropertyNotFound.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_TRENDING_ENABLED"));
		}
		return (Boolean)property.getValue();
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setRedThrottlingDetails(String throttlingConditionRed1, String throttlingConditionRed2)
	 */
 	public void setRedThrottlingDetails(String throttlingConditionRed1,String throttlingConditionRed2) {		
 		 		
 		// Create property bag for Throttle details
 		
 		PropertyBag throttlingDetails = new PropertyBag();
		// set total properties
 		throttlingDetails.setProperty(PropertyIDs.SI_TOTAL, new Integer(2));
 		
		// Create property bag for Throttle Window properties.
 		
 		PropertyBag thresholdWindowBag = new PropertyBag();
 		// The finished layout is {SI_TOTAL: 2, "1": {SI_NAME: SI_THROTTLING_WINDOW, SI_VALUE:
 		// window}, "2": {SI_TOTAL: 2, "1": {count}, "2": {window for count}}}. The
 		// getRedThrottling getters walk exactly these keys.
 		thresholdWindowBag.setProperty(PropertyIDs.SI_NAME, "SI_THROTTLING_WINDOW");
 		// equals is called on throttlingConditionRed1, so it must not be null; non-empty text is
 		// stored verbatim as the window value.
 		if(!(throttlingConditionRed1.equals(""))) {  		 
 		    thresholdWindowBag.setProperty(PropertyIDs.SI_VALUE, throttlingConditionRed1);
 		} else {
 			thresholdWindowBag.setProperty(PropertyIDs.SI_VALUE, "");
 		}
 		
 		// Add to Throttle Bag details
 		
 		throttlingDetails.setProperty(PropertyIDs.define(new Integer(1).toString()), thresholdWindowBag);
   		 		 
   		// Create property bag which will contain both count details and throttle window details.
 		 		
 		PropertyBag countAndWindowBag = new PropertyBag();
 		// The inner bag holds two entries: the count under "1" and its window under "2".
 		countAndWindowBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(2));
 		PropertyBag count = new PropertyBag();
 		count.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
 		count.setProperty(PropertyIDs.SI_NAME, "SI_THROTTLING_COUNT");
 		 		
		// Create property for count value
 		
 		if(!(throttlingConditionRed2.equals("")))  {  		 		
 			// The second argument has the form count:window, and the text before the first colon
 			// is the count; for example, "5:10" stores "5". Non-empty text without a colon makes
 			// substring(0, -1) throw StringIndexOutOfBoundsException.
 			count.setProperty(PropertyIDs.SI_VALUE, throttlingConditionRed2.substring(0,throttlingConditionRed2.indexOf(":")));
 		} else {
 			count.setProperty(PropertyIDs.SI_VALUE, "");
 		}
 		
 		//add bag to the main property bag
 		
		countAndWindowBag.setProperty(PropertyIDs.define(new Integer(1).toString()), count);
 		
		// Create property bag for Throttle Window For Throttling Count properties.
 		
		PropertyBag window = new PropertyBag();
 		window.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
 		window.setProperty(PropertyIDs.SI_NAME, "SI_THROTTLING_WINDOW_FOR_THROTTLING_COUNT");
 		if(!(throttlingConditionRed2.equals(""))) {
 			// The text after the first colon becomes the window; for example, "5:10" gives "10",
 			// and "5:10:2" gives "10:2" because only the first colon splits.
 			window.setProperty(PropertyIDs.SI_VALUE, throttlingConditionRed2.substring(throttlingConditionRed2.indexOf(":")+1));
 		} else {
 			window.setProperty(PropertyIDs.SI_VALUE, "");
 		}
 		
 		countAndWindowBag.setProperty(PropertyIDs.define(new Integer(2).toString()), window);
 		
 		// The count-and-window pair goes in as entry "2", which getRedThrottlingCount reads
 		// through "2" then "1", and getRedThrottlingWindowForCount through "2" then "2".
 		throttlingDetails.setProperty(PropertyIDs.define(new Integer(2).toString()), countAndWindowBag);
 		
 		// Add to the main property bag SI_RED_THROTTLING_DETAILS 
 		
 		IProperty property = this.getProperty(PropertyIDs.define("SI_RED_THROTTLING_DETAILS"));
 		// On first use, the details bag is added under this ID with flag Property.CONTAINER, the same flag
 		// used for the other nested bags in this class. Scalar properties use 65536 instead.
 		if (property == null) {
 			properties().add(PropertyIDs.define("SI_RED_THROTTLING_DETAILS"), throttlingDetails,  Property.CONTAINER);
 			property = properties().getProperty(PropertyIDs.define("SI_RED_THROTTLING_DETAILS"));		
 		} else {
 			setProperty(PropertyIDs.define("SI_RED_THROTTLING_DETAILS"), throttlingDetails);
 		}
 		
 		// This runs after either branch, so the stored SI_RED_THROTTLING_DETAILS always ends up as
 		// this call's bag, whether the property was new or already existed.
 		setProperty(PropertyIDs.define("SI_RED_THROTTLING_DETAILS"), throttlingDetails);
 		
 	}
 	/* (non-Javadoc)
 	 * @see IManagedEntityStatus#setRedDeliverySpecification(String deliverySpecifationRed)
 	 */
	public void setRedDeliverySpecification(String deliverySpecifationRed) {

		// Add-if-absent with flag 65536, then overwrite; the argument text is stored verbatim
		// under SI_EMAIL_ENABLED_FOR_RED.
		IProperty property = this.getProperty(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_RED"));
		if (property == null) {
			properties().add(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_RED"), deliverySpecifationRed, 65536);
		}
		setProperty(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_RED"), deliverySpecifationRed);
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getRedDeliverSpecification()
	 */	
	public String getRedDeliverSpecification() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_RED"));
		if (property == null) {
			// Throws when no red delivery specification has been stored yet.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_RED"));
		}
		return (String) property.getValue();
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setAmberThrottlingDetails(String throttlingConditionAmber1, String throttlingConditionAmber2)
	 */
	public void setAmberThrottlingDetails(String throttlingConditionAmber1,String throttlingConditionAmber2) {
		// Create property bag for Throttle details
 		
 		PropertyBag throttlingDetails = new PropertyBag();
		// set total properties
 		throttlingDetails.setProperty(PropertyIDs.SI_TOTAL, new Integer(2));
 		
    	// Create property bag for Throttle Window properties.
 		
 		PropertyBag thresholdWindowBag = new PropertyBag();
 		// Same layout as the red throttling details, stored under SI_AMBER_THROTTLING_DETAILS; the
 		// getAmberThrottling getters read it back.
 		thresholdWindowBag.setProperty(PropertyIDs.SI_NAME, "SI_THROTTLING_WINDOW");
 		// throttlingConditionAmber1 must not be null because equals is called on it; non-empty
 		// text is stored verbatim.
 		if(!(throttlingConditionAmber1.equals("")))  {  		 		
 			thresholdWindowBag.setProperty(PropertyIDs.SI_VALUE, throttlingConditionAmber1);
 		} else {
 			thresholdWindowBag.setProperty(PropertyIDs.SI_VALUE, "");
 		}
 		
 		// Add to Throttle Bag details
 		
 		throttlingDetails.setProperty(PropertyIDs.define(new Integer(1).toString()), thresholdWindowBag);
  		
  		// Create property bag which will contain both count details and throttle window details.
 		
 		PropertyBag countAndWindowBag = new PropertyBag();
 		countAndWindowBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(2));
 		PropertyBag count = new PropertyBag();
 		count.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
 		count.setProperty(PropertyIDs.SI_NAME, "SI_THROTTLING_COUNT");
 		 		
 		// Create property for count value
 		
 		if(!(throttlingConditionAmber2.equals(""))) {
 			// The count is the text before the first colon; for example, "3:60" gives "3".
 			// Non-empty input with no colon throws StringIndexOutOfBoundsException here.
 			count.setProperty(PropertyIDs.SI_VALUE, throttlingConditionAmber2.substring(0,throttlingConditionAmber2.indexOf(":")));
 		} else {
 			count.setProperty(PropertyIDs.SI_VALUE, "");
 		}
 		
 		//add bag to the main property bag
 		
		countAndWindowBag.setProperty(PropertyIDs.define(new Integer(1).toString()), count);
 		
		// Create property bag for Throttle Window For Throttling Count properties.
 		
		PropertyBag window = new PropertyBag();
 		window.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
 		window.setProperty(PropertyIDs.SI_NAME, "SI_THROTTLING_WINDOW_FOR_THROTTLING_COUNT");
 		if(!(throttlingConditionAmber2.equals(""))) {
 			// The window for the count is the text after the first colon, "60" in the same
 			// example.
 			window.setProperty(PropertyIDs.SI_VALUE, throttlingConditionAmber2.substring(throttlingConditionAmber2.indexOf(":")+1));
 		} else {
 			window.setProperty(PropertyIDs.SI_VALUE, "");
 		}
 		
 		countAndWindowBag.setProperty(PropertyIDs.define(new Integer(2).toString()), window);
 		
 		// Entry "2" of the details holds the count under "1" and its window under "2".
 		throttlingDetails.setProperty(PropertyIDs.define(new Integer(2).toString()), countAndWindowBag);
 		
 		// Add to the main property bag SI_AMBER_THROTTLING_DETAILS 
 		
 		IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_THROTTLING_DETAILS"));
 		if (property == null) {
 			properties().add(PropertyIDs.define("SI_AMBER_THROTTLING_DETAILS"), throttlingDetails,  Property.CONTAINER);
 			property = properties().getProperty(PropertyIDs.define("SI_AMBER_THROTTLING_DETAILS"));		
 		} else {
 			setProperty(PropertyIDs.define("SI_AMBER_THROTTLING_DETAILS"), throttlingDetails);
 		}
 		
 		// Runs on both paths, leaving this call's bag as the stored amber details.
 		setProperty(PropertyIDs.define("SI_AMBER_THROTTLING_DETAILS"), throttlingDetails);
		
	}
	
	/**
	 * Returns the count value stored in the amber throttling details.
	 */
	public String getAmberThrottlingCount() {
		// Walks details, then entry "2", then entry "1", then SI_VALUE; after
		// setAmberThrottlingDetails("", "3:60") this returns "3". It expects a bag of that shape
		// to be stored already.
		IProperties throttlingDetailProperties = properties().getProperties("SI_AMBER_THROTTLING_DETAILS");
		IProperties throttlingProperties = throttlingDetailProperties.getProperties("2");
		IProperties throttleCount = throttlingProperties.getProperties("1");
		return (String) throttleCount.getProperty("SI_VALUE").getValue();
	}
	
	/**
	 * Returns the throttle window stored in the amber throttling details.
	 */
	public String getAmberThrottlingWindow() {
		// The plain throttle window sits directly under entry "1" of the details, so only one
		// level is walked.
		IProperties throttlingDetailProperties = properties().getProperties("SI_AMBER_THROTTLING_DETAILS");
		IProperties throttleWindow = throttlingDetailProperties.getProperties("1");
		return (String) throttleWindow.getProperty("SI_VALUE").getValue();
	}
	
	/**
	 * Returns the window for the throttling count stored in the amber throttling details.
	 */
	public String getAmberThrottlingWindowForCount() {
		// Path details, "2", "2", SI_VALUE; with "3:60" stored as the second setter argument this
		// returns "60".
		IProperties throttlingDetailProperties = properties().getProperties("SI_AMBER_THROTTLING_DETAILS");
		IProperties throttlingProperties = throttlingDetailProperties.getProperties("2");
		IProperties windowForThrottleCount = throttlingProperties.getProperties("2");
		return (String) windowForThrottleCount.getProperty("SI_VALUE").getValue();
	}
	
	/**
	 * Returns the count value stored in the red throttling details.
	 */
	public String getRedThrottlingCount() {
		// Same path as getAmberThrottlingCount, but on SI_RED_THROTTLING_DETAILS; after
		// setRedThrottlingDetails("", "5:10") it returns "5".
		IProperties throttlingDetailProperties = properties().getProperties("SI_RED_THROTTLING_DETAILS");
		IProperties throttlingProperties = throttlingDetailProperties.getProperties("2");
		IProperties throttleCount = throttlingProperties.getProperties("1");
		return (String) throttleCount.getProperty("SI_VALUE").getValue();
	}
	
	/**
	 * Returns the throttle window stored in the red throttling details.
	 */
	public String getRedThrottlingWindow() {
		// Reads entry "1" of the red details, which holds the first setter argument verbatim.
		IProperties throttlingDetailProperties = properties().getProperties("SI_RED_THROTTLING_DETAILS");
		IProperties throttleWindow = throttlingDetailProperties.getProperties("1");
		return (String) throttleWindow.getProperty("SI_VALUE").getValue();
	}
	
	/**
	 * Returns the window for the throttling count stored in the red throttling details.
	 */
	public String getRedThrottlingWindowForCount() {
		// Path "2" then "2" on the red details; the "5:10" example gives "10".
		IProperties throttlingDetailProperties = properties().getProperties("SI_RED_THROTTLING_DETAILS");
		IProperties throttlingProperties = throttlingDetailProperties.getProperties("2");
		IProperties windowForThrottleCount = throttlingProperties.getProperties("2");
		return (String) windowForThrottleCount.getProperty("SI_VALUE").getValue();
	}
	
 	/* (non-Javadoc)
 	 * @see IManagedEntityStatus#setAmberDeliverySpecification(String deliverySpecifationAmber)
 	 */	
	public void setAmberDeliverySpecification(String deliverySpecifationAmber) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_AMBER"));
		// Add-if-absent with flag 65536, then overwrite, for SI_EMAIL_ENABLED_FOR_AMBER.
		if (property == null) {
			properties().add(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_AMBER"), deliverySpecifationAmber, 65536);
		}
		setProperty(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_AMBER"), deliverySpecifationAmber); 
		
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getAmberDeliverSpecification()
	 */	
	public String getAmberDeliverSpecification() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_AMBER"));
		if (property == null) {
			// Throws when no amber delivery specification has been stored yet.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_EMAIL_ENABLED_FOR_AMBER"));
		}
		return (String) property.getValue();
	}	
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getManagedServerName()
	 */	
	public String getManagedServerName() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_MANAGED_SERVER_NAME"));
		if (property == null) {
			// The server name has no default and must have been set before it is read.
			throw new SDKException.PropertyNotFound(PropertyIDs.define("SI_MANAGED_SERVER_NAME"));
		}
		return (String) property.getValue();
	}	
	
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setManagedServerName(String serverSIName)
	 */	
	public void setManagedServerName(String serverSIName) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_MANAGED_SERVER_NAME"));
		// Add-if-absent with flag 65536, then overwrite, for SI_MANAGED_SERVER_NAME.
		if(property==null)
		properties().add(PropertyIDs.define("SI_MANAGED_SERVER_NAME"), serverSIName, 65536);
		setProperty(PropertyIDs.define("SI_MANAGED_SERVER_NAME"), serverSIName);
	}


    /*
     *  (non-Javadoc)
     * @see IManagedEntityStatus#setAmberAlertEvent(int)
     */
	public void setAmberAlertEvent(int eventID) throws SDKException {
		// Delegates to setAlertEvent, which tags the event with AMBER so that getAmberAlertEvent
		// can find it.
		setAlertEvent(eventID, IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER);
	}
	
	/*
     *  (non-Javadoc)
     * @see IManagedEntityStatus#setRedAlertEvent(int)
     */
	public void setRedAlertEvent(int eventID) throws SDKException {
		// Same as the amber variant, with the RED tag.
		setAlertEvent(eventID, IManagedEntityStatus.MANAGED_ENTITY_STATE.RED);
	}
	
	/*
     *  (non-Javadoc)
     * @see IManagedEntityStatus#getAmberAlertEvent()
     */
	public int getAmberAlertEvent() throws SDKException {
		// Returns 0 when no event is tagged AMBER.
		return getAlertEvent(IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER);
	}
	
	/*
     *  (non-Javadoc)
     * @see IManagedEntityStatus#getRedAlertEvent()
     */
	public int getRedAlertEvent() throws SDKException {
		return getAlertEvent(IManagedEntityStatus.MANAGED_ENTITY_STATE.RED);
	}
	
	/**
     * Sets an {@link IManagedEntityStatus.MANAGED_ENTITY_STATE#AMBER AMBER} or {@link IManagedEntityStatus.MANAGED_ENTITY_STATE#RED RED} alerting event.
     * 
     * @param eventID   The event ID of the event that will happen
     * @param state     The state corresponding to the alerting event
     */
	private void setAlertEvent(int eventID, MANAGED_ENTITY_STATE state) throws SDKException {
		// Uses the cached relative list, so events added here and events read by getAlertEvent
		// share one object.
		ConcreteAttributedObjectRelative ae = getAlertEvents();
		
		// The event ID is added with no attributes; its attribute bag is then fetched back so the
		// state tag can be written into it.
		ae.add(eventID, null);
		
		PropertyBag attrBag = (PropertyBag)ae.getItem(eventID);
		// Stores state.name() because getAlertEvent converts the tag back with valueOf, which
		// needs the exact constant name.
		attrBag.addItem(PropertyIDs.SI_STATE_ID, state.name(), 0);
	}
	
	/**
     * Gets the alert event corresponding to the provided state.
     * 
     * @param state The state corresponding to the alert event
     * 
     * @return The alerting event. 0 if no alerting event corresponds to the provided state.
     */
	public int getAlertEvent(MANAGED_ENTITY_STATE state) throws SDKException {
		ConcreteAttributedObjectRelative ae = getAlertEvents();
		// Stays 0 when no entry carries the requested state.
		int result = 0;
		
		if (ae != null) {
			// Scans the entries in iteration order and stops at the first match, so with two AMBER
			// events only the first one found is reported.
			for(Object o : ae) {
				PropertyBag pb = (PropertyBag)o;
				
				// valueOf throws IllegalArgumentException when an entry's SI_STATE_ID is not an
				// enum constant name.
				if (IManagedEntityStatus.MANAGED_ENTITY_STATE.valueOf(pb.getString(PropertyIDs.SI_STATE_ID)) == state) {
					result = pb.getInt(PropertyIDs.SI_ID);
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Accessor method to retrieve the alert events for this object.
	 * 
	 * @return The property relatives containing all the alert events
	 */
	private ConcreteAttributedObjectRelative getAlertEvents() throws SDKException {
		// Created once per object and then reused, so later additions and reads go through the
		// same relative.
		if(alertEvents == null) {
			alertEvents = new ConcreteAttributedObjectRelative();
			// Bound to the SI_ALERT_EVENTS property of this object's property set, with this
			// object's isNew() state passed along.
			alertEvents.initialize(PropertyIDs.define("SI_ALERT_EVENTS"), properties(), false, isNew());
		}
		
		return alertEvents;
	}
	
	public int getAmberSubscription() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_SUBSCRIPTION_ID"));
		// A missing subscription reads as 0, the same no-value result that getAlertEvent uses.
		if (property == null) {
			return 0;
		}
		// Unboxing cast: the stored value must be an Integer, as setAmberSubscription writes.
		return (Integer) property.getValue();
	}
	
	public int getRedSubscription() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_RED_SUBSCRIPTION_ID"));
		if (property == null) {
			return 0;
		}
		// Same Integer requirement as the amber subscription.
		return (Integer) property.getValue();
	}
	
	public void setAmberSubscription(int subId) throws SDKException {
		// Add-if-absent with flag 65536, then overwrite; the int is stored boxed.
		IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_SUBSCRIPTION_ID"));
		if(property==null)
			properties().add(PropertyIDs.define("SI_AMBER_SUBSCRIPTION_ID"), subId, 65536);
		setProperty(PropertyIDs.define("SI_AMBER_SUBSCRIPTION_ID"), subId);
	}
	
	public void setRedSubscription(int subId) throws SDKException {
		// Same pattern for SI_RED_SUBSCRIPTION_ID.
		IProperty property = this.getProperty(PropertyIDs.define("SI_RED_SUBSCRIPTION_ID"));
		if(property==null)
			properties().add(PropertyIDs.define("SI_RED_SUBSCRIPTION_ID"), subId, 65536);
		setProperty(PropertyIDs.define("SI_RED_SUBSCRIPTION_ID"), subId);
	}
	
	
	/**
	  * This method retrives the value of state equation for amber state 
	  * 
	  * @return Amber state equation
	  */
	 public final Integer getAmberState() {
		 IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_EQUATION_RESULT"));
		 // A missing equation result reads as a boxed 0 instead of throwing.
		 if (property == null) {
			 return 0;
		 }
		 // The cast requires an Integer value, as setAmberState stores.
		 return (Integer) property.getValue();
	}
	 
	 /**
	  * This method retrives the value of state equation for red state 
	  * 
	  * @return Red state equation 
	  */
	 public final Integer getRedState() { 
		 IProperty property = this.getProperty(PropertyIDs.define("SI_RED_EQUATION_RESULT"));
		 // Same 0 default for SI_RED_EQUATION_RESULT.
		 if (property == null) {
			 return 0;
		 }
		 return (Integer) property.getValue();
	 }

	 /**
	   * This method sets the amber state equation
	   * 
	   * @param state The final amber state equation
	   */
	 public final void setAmberState(Integer state) {
		 // Add-if-absent with flag 65536, then overwrite; passing null stores null, and
		 // getAmberState then returns it.
		 IProperty property = this.getProperty(PropertyIDs.define("SI_AMBER_EQUATION_RESULT"));
		 if (property == null) {
			 properties().add(PropertyIDs.define("SI_AMBER_EQUATION_RESULT"), state, 65536);
		 }
		 setProperty(PropertyIDs.define("SI_AMBER_EQUATION_RESULT"), state);
	 }

	 /**
	   * This method sets the red state equation
	   * 
	   * @param state The final red state equation
	   */
	 public final void setRedState(Integer state) {
		 // Same pattern for SI_RED_EQUATION_RESULT.
		 IProperty property = this.getProperty(PropertyIDs.define("SI_RED_EQUATION_RESULT"));
		 if (property == null) {
			 properties().add(PropertyIDs.define("SI_RED_EQUATION_RESULT"), state, 65536);
		 }
		 setProperty(PropertyIDs.define("SI_RED_EQUATION_RESULT"), state);
	 }
	 
	/**
	  * This method retrives caution state email recepients 
	  * 
	  * @return Caution state Mail Address 
	  */
	public Vector<String> getCautionStateEmailRecepients(){
		Vector<String> emailAddresses =  new Vector<String>();
		Property property;
		// The property must already exist, for example from setCautionStateEmailRecepients,
		// because its value is read without a check.
		IProperty iproperty =  this.getProperty(PropertyIDs.define("SI_CAUTION_EMAIL_ADDRESSDETAILIST"));
		PropertyBag propBag = (PropertyBag) iproperty.getValue();
		// The helper exposes the SI_TOTAL-counted entries by index; for each entry only SI_VALUE
		// is read, and the EmailAddressN names are ignored.
		PropertyArrayHelper helper = new PropertyArrayHelper(propBag, PropertyIDs.SI_TOTAL);
		// extract out email address for each and every user
		for (int i = 0; i < helper.size(); i++) {
			PropertyBag propertyBag = (PropertyBag) helper.get(i);
			property = propertyBag.getItem(PropertyIDs.SI_VALUE);
			String mailAddress = (String) property.getValue();
			// Addresses are appended in helper index order.
			emailAddresses.add(mailAddress);			
		}	
		return emailAddresses;
	}
	
	/** 
	  * This method retrives red state email recepients
	  * 
	  * @return Red state Mail Address   
	  */
	public Vector<String> getRedStateEmailRecepients() {
		Vector<String> emailAddresses =  new Vector<String>();
		Property property;
		// Same requirement as the caution list: SI_RED_EMAIL_ADDRESSDETAILIST must already hold a
		// counted bag.
		IProperty iproperty =  this.getProperty(PropertyIDs.define("SI_RED_EMAIL_ADDRESSDETAILIST"));
		PropertyBag propBag = (PropertyBag) iproperty.getValue();
		// Each entry's SI_VALUE becomes one address in the result, in index order.
		PropertyArrayHelper helper = new PropertyArrayHelper(propBag, PropertyIDs.SI_TOTAL);
		// extract out email address for each and every user
		for (int i = 0; i < helper.size(); i++) {
			PropertyBag propertyBag = (PropertyBag) helper.get(i);
			property = propertyBag.getItem(PropertyIDs.SI_VALUE);
			String mailAddress = (String) property.getValue();
			emailAddresses.add(mailAddress);	
		}
		return emailAddresses;
	}	
		 
	/** 
	  * This method sets caution state email recepients 
	  * 
	  * @param receipients Vector containing all caution state email recepients
	  */
	public void setCautionStateEmailRecepients(Vector<String> receipients) {
		PropertyBag endPointsBag = new PropertyBag();
		// SI_TOTAL equals the number of recipients; an empty vector stores a bag with SI_TOTAL 0
		// and no entries.
		endPointsBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(receipients.size()));
		Iterator it = receipients.iterator();
		int i = 0;
		while (it.hasNext()) {
			String endPoint = (String) it.next();
			PropertyBag endPointBag = new PropertyBag();
			// Names are zero-based while keys are one-based, because i is incremented between the
			// two uses; the first address gets the name "EmailAddress0" and the key "1".
			endPointBag.setProperty(PropertyIDs.SI_NAME, "EmailAddress" + i);
			i++;
			endPointBag.setProperty(PropertyIDs.SI_VALUE, endPoint);
			endPointsBag.setProperty(PropertyIDs.define(new Integer(i).toString()), endPointBag);		
		}
		   
		// add in the main Bag
		IProperty property =  this.getProperty(PropertyIDs.define("SI_CAUTION_EMAIL_ADDRESSDETAILIST"));
		// The first call adds the container with Property.CONTAINER; the setProperty below runs
		// every time and stores this call's bag.
		if(property == null) {
			properties().add(PropertyIDs.define("SI_CAUTION_EMAIL_ADDRESSDETAILIST"), endPointsBag, Property.CONTAINER);
			property = properties().getProperty(PropertyIDs.define("SI_CAUTION_EMAIL_ADDRESSDETAILIST"));
		} 
		  
		setProperty(PropertyIDs.define("SI_CAUTION_EMAIL_ADDRESSDETAILIST"), endPointsBag);
	}
	
	/**
	  * This method sets red state email recepients 
	  * 
	  * @param receipients Vector containing all red state email recepients
	  */
	public void setRedStateEmailRecepients(Vector<String> receipients) {
		PropertyBag endPointsBag = new PropertyBag();
		// Same layout as the caution list: SI_TOTAL is the vector size.
		endPointsBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(receipients.size()));
		Iterator it = receipients.iterator();
		int i = 0;
		while (it.hasNext()) {
			String endPoint = (String) it.next();
			PropertyBag endPointBag = new PropertyBag();
			// As with the caution list, the first address gets the name "EmailAddress0" and the
			// key "1".
			endPointBag.setProperty(PropertyIDs.SI_NAME, "EmailAddress" + i);
			i++;
			endPointBag.setProperty(PropertyIDs.SI_VALUE, endPoint);
			endPointsBag.setProperty(PropertyIDs.define(new Integer(i).toString()), endPointBag);	
		}
		   
		// add in the main Bag
		IProperty property =  this.getProperty(PropertyIDs.define("SI_RED_EMAIL_ADDRESSDETAILIST"));
		// The first call adds the container; the following setProperty always stores the new bag.
		if(property == null) {
			properties().add(PropertyIDs.define("SI_RED_EMAIL_ADDRESSDETAILIST"), endPointsBag, Property.CONTAINER);
			property = properties().getProperty(PropertyIDs.define("SI_RED_EMAIL_ADDRESSDETAILIST"));  		 
		} 
	 
		setProperty(PropertyIDs.define("SI_RED_EMAIL_ADDRESSDETAILIST"), endPointsBag);
	}
	
	/**
	  * This method returns mail delivery status
	  * 
	  * @return boolean true if the mails are to be send  false otherwise
	  */
	public final boolean getMailDeliveryStatus() {
		IProperty property = this.getProperty(PropertyIDs.define("SI_MAIL_DELIVERY_STATE"));
		if (property == null) {
			//Default is to deliver mails.
			return true;
		}
		// A stored value replaces the true default; the cast requires a Boolean.
		return (Boolean)property.getValue();
	}
	
	/**
	  * This method sets the boolean state to be used while sending the mails
	  * 
	  * @param arg0 indicating if the mail is to be send or not
	  */
	public final void setMailDeliveryStatus(boolean arg0) {
		IProperty property = this.getProperty(PropertyIDs.define("SI_MAIL_DELIVERY_STATE"));
		// The primitive argument is autoboxed when added and set.
		if(property == null) 
			properties().add(PropertyIDs.define("SI_MAIL_DELIVERY_STATE"), arg0, 65536);
		setProperty(PropertyIDs.define("SI_MAIL_DELIVERY_STATE"), arg0);
	} 
	

	public void setTrendEnableEvent(int isEnabled, Long enableTime) throws SDKException{
		// Fetches the shared SI_WATCH_EVENT bag, creating it if needed; it holds both the trend
		// and the watch enable-event lists under named keys.
		PropertyBag watchEventBag = getWatchEventPropBag();
		// Wraps the enabled flag and time in a WatchEvent whose bag becomes one list entry.
		IWatchEvent trendEvent = new WatchEvent(isEnabled,enableTime);
		Property property = watchEventBag.getItem(PropertyIDs.define("SI_TREND_ENABLE_EVENT"));
		// A missing list means this is the first trend event recorded.
		if(property == null) {
			PropertyBag trendEventBag = new PropertyBag();
			// On the first trend event, the outer bag's SI_TOTAL is raised by one to count the new
			// list, using the helper size read before the update.
			PropertyArrayHelper watchHelper = new PropertyArrayHelper(watchEventBag, PropertyIDs.SI_TOTAL);
			watchEventBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(watchHelper.size()+1));
			trendEventBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
			// The new list starts with SI_TOTAL 1 and the event bag under key "1".
			trendEventBag.addItem(PropertyIDs.define(String.valueOf(1)), trendEvent.getBag(), 65536);
			watchEventBag.setProperty(PropertyIDs.define("SI_TREND_ENABLE_EVENT"), trendEventBag);
		} else {
			PropertyBag trendEventBag = (PropertyBag)property.getValue();
			// For an existing list, SI_TOTAL is raised by one and the event is added under the key
			// given by helper.size(); the helper was created over the list before the count
			// changed.
			PropertyArrayHelper helper = new PropertyArrayHelper(trendEventBag, PropertyIDs.SI_TOTAL);
			trendEventBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(helper.size()+1));
			trendEventBag.addItem(PropertyIDs.define(String.valueOf(helper.size())), trendEvent.getBag(), 65536);
			// Writes the list back under its name inside the watch-event bag.
			watchEventBag.setProperty(PropertyIDs.define("SI_TREND_ENABLE_EVENT"), trendEventBag);
		}
	}

	public void setWatchEnableEvent(int isEnabled, Long enableTime) throws SDKException{
		// Same steps as setTrendEnableEvent, except that the list is kept under
		// SI_WATCH_ENABLE_EVENT in the shared bag.
		PropertyBag watchEventBag = getWatchEventPropBag();
		IWatchEvent trendEvent = new WatchEvent(isEnabled,enableTime);
		Property property = watchEventBag.getItem(PropertyIDs.define("SI_WATCH_ENABLE_EVENT"));
		// The first watch event creates the list and bumps the outer SI_TOTAL.
		if(property == null) {
			PropertyBag trendEventBag = new PropertyBag();
			PropertyArrayHelper watchHelper = new PropertyArrayHelper(watchEventBag, PropertyIDs.SI_TOTAL);
			watchEventBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(watchHelper.size()+1));
			trendEventBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
			trendEventBag.addItem(PropertyIDs.define(String.valueOf(1)), trendEvent.getBag(), 65536);
			watchEventBag.setProperty(PropertyIDs.define("SI_WATCH_ENABLE_EVENT"), trendEventBag);
		} else {
			PropertyBag trendEventBag = (PropertyBag)property.getValue();
			PropertyArrayHelper helper = new PropertyArrayHelper(trendEventBag, PropertyIDs.SI_TOTAL);
			// Later events raise the list's SI_TOTAL and add the event under the key from
			// helper.size().
			trendEventBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(helper.size()+1));
			trendEventBag.addItem(PropertyIDs.define(String.valueOf(helper.size())), trendEvent.getBag(), 65536);
			watchEventBag.setProperty(PropertyIDs.define("SI_WATCH_ENABLE_EVENT"), trendEventBag);
		}
	}

	/**
	 * Returns the SI_WATCH_EVENT bag, creating it first if it does not exist.
	 */
	private PropertyBag getWatchEventPropBag() {
		IProperty property = this.getProperty(PropertyIDs.define("SI_WATCH_EVENT"));
		PropertyBag watchEventBag;
		// When SI_WATCH_EVENT is absent, a bag whose SI_TOTAL starts at 1 is added as a container
		// property.
		if(property == null) {
			watchEventBag = new PropertyBag();
			watchEventBag.addItem(PropertyIDs.SI_TOTAL, new Integer(1),  Property.CONTAINER);
			properties().add(PropertyIDs.define("SI_WATCH_EVENT"), watchEventBag, Property.CONTAINER);
		}else {
			watchEventBag = (PropertyBag)property.getValue();
		}
		// Returns the value read back from the SI_WATCH_EVENT property after any add, not the
		// local variable.
		return (PropertyBag) this.getProperty(PropertyIDs.define("SI_WATCH_EVENT")).getValue();
	}

	public IWatchEvents getWatchEnableEvents() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_WATCH_EVENT"));
		// Returns null when either the watch-event bag or its SI_WATCH_ENABLE_EVENT list is
		// missing; otherwise the list bag is wrapped in a WatchEvents view.
		if(property!=null) {
			PropertyBag watchEventBag = (PropertyBag)property.getValue();
			Property watchEvprop = watchEventBag.getItem(PropertyIDs.define("SI_WATCH_ENABLE_EVENT"));
			if(watchEvprop == null) {
				return null;
			}else {
				// The view wraps the list bag that setWatchEnableEvent maintains.
				return new WatchEvents<IWatchEvent>(watchEvprop.getPropertyBag());
			}	
		}else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus#getTrendEnableEvents()
	 */
	public IWatchEvents getTrendEnableEvents() throws SDKException {
		IProperty property = this.getProperty(PropertyIDs.define("SI_WATCH_EVENT"));
		// The same two-level null checks as getWatchEnableEvents, but for the
		// SI_TREND_ENABLE_EVENT list.
		if(property!=null) {
			PropertyBag watchEventBag = (PropertyBag)property.getValue();
			Property watchEvprop = watchEventBag.getItem(PropertyIDs.define("SI_TREND_ENABLE_EVENT"));
			if(watchEvprop == null) {
				return null;
			}else {
				// Wraps the trend list bag that setTrendEnableEvent maintains.
				return new WatchEvents<IWatchEvent>(watchEvprop.getPropertyBag());
			}	
		}else {
			return null;
		}
			
	}

	public void setIsWatchKPI(boolean isKPI) {
		// Add-if-absent with flag 65536, then overwrite, for SI_IS_KPI.
		IProperty property = this.getProperty(PropertyIDs.define("SI_IS_KPI"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_IS_KPI"), isKPI, 65536);
		setProperty(PropertyIDs.define("SI_IS_KPI"), isKPI);
	}

	public boolean getIsWatchKPI() {
		IProperty property = this.getProperty(PropertyIDs.define("SI_IS_KPI"));
		if(property == null) {
			//Default is to not KPI
			return false;
		}
		// A stored Boolean is unboxed for the primitive return; the cast requires a Boolean value.
		Boolean isDefaultTc =(Boolean)property.getValue();
		return isDefaultTc;
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setAddAsAttachment(boolean addAsAttachment)
	 */
	public void setAddAsAttachment(boolean addAsAttachment) {
		// Add-if-absent with flag 65536, then overwrite, for SI_IS_ADDASATTACHMENT.
		IProperty property = this.getProperty(PropertyIDs.define("SI_IS_ADDASATTACHMENT"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_IS_ADDASATTACHMENT"), addAsAttachment, 65536);
		setProperty(PropertyIDs.define("SI_IS_ADDASATTACHMENT"), addAsAttachment);
	}
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getAddAsAttachment()
	 */
	public boolean getAddAsAttachment() {
		IProperty property = this.getProperty(PropertyIDs.define("SI_IS_ADDASATTACHMENT"));
		if(property == null) {
			//Default is to not attach the alert as attachment.
			return false;
		}
		// A stored value replaces the false default and is unboxed on return.
		Boolean addasAttachment =(Boolean)property.getValue();
		return addasAttachment;
	}	


	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setSIManagedEntityMEStatusRelationships(int meId, String meKind, String currState)
	 */	
	public void setSIManagedEntityMEStatusRelationships(int meId, String meKind, String currState) {
		PropertyBag bag1 = new PropertyBag();
		// The same one-entry ID bag as setSIRelationships, holding meId under key "1".
		bag1.setProperty(PropertyIDs.SI_TOTAL, new Integer(1));
		bag1.setProperty("1", meId);
		String relString = "";
		// meKind selects which relationship property receives the bag; for example, "Folder"
		// writes SI_FOLDER_MANAGED_ENTITY_STATUS_ADD. A null meKind throws NullPointerException at
		// this equals.
		if (meKind.equals("ServiceCategory")) {
			relString = "SI_SERVICE_CATEGORY_MANAGED_ENTITY_STATUS_ADD";
		} else if (meKind.equals("ServerGroup")) {
			// ServerGroup takes a separate path: it delegates to setSIServerGroupRelationships,
			// which also records currState, and returns before the add below. currState is used
			// only on this branch.
			this.setSIServerGroupRelationships(meId, currState);
			return;
		} else if (meKind.equals("EnterpriseNode")) {
			relString = "SI_ENTERPRISE_NODE_MANAGED_ENTITY_STATUS_ADD";
		} else if (meKind.equals("Folder")) {
			relString = "SI_FOLDER_MANAGED_ENTITY_STATUS_ADD";			
		}
		// A kind matching none of the four branches leaves relString at its initial value, and the
		// bag is still added under that ID.
		properties().add(PropertyIDs.define(relString), bag1,  65536);
	}	

	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setManagedEntityStatusPriority(int level)
	 */	
	public void setManagedEntityStatusPriority(int level) {
		// Add-if-absent with flag 65536, then overwrite, for SI_SUBSCRIPTION_PRIORITY.
		IProperty property = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"), level, 65536);
		setProperty(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"), level);
	}
    
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getManagedEntityStatusPriority()
	 */		
	public int getManagedEntityStatusPriority() {
		IProperty property = this.getProperty(PropertyIDs.define("SI_SUBSCRIPTION_PRIORITY"));
		if(property == null) {
			//Default priority is ME_LEAF.
			return MonitoringConsts.ME_LEAF_IN_HIERARCHY;
		}
		// The cast requires an Integer value, as setManagedEntityStatusPriority stores.
		return (Integer)property.getValue();
	}

    /* (non-Javadoc)
    * @see IManagedEntityStatus#isEquationEdited()
    */   
	public boolean isEquationEdited(){
		IProperty property = this.getProperty(PropertyIDs.define("SI_EQUATION_EDITED"));
	    // A missing SI_EQUATION_EDITED reads as not edited.
	    if(property == null) {
	    	return false;
	    }
	    Boolean isEdited	=(Boolean)property.getValue();
	    return isEdited;
	}


    /* (non-Javadoc)
     * @see IManagedEntityStatus#setEquationEdited(boolean isEdited)
     */
	public void setEquationEdited(boolean isEdited) {
		// Add-if-absent with flag 65536, then overwrite, for SI_EQUATION_EDITED.
		IProperty property = this.getProperty(PropertyIDs.define("SI_EQUATION_EDITED"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_EQUATION_EDITED"), isEdited, 65536);
		setProperty(PropertyIDs.define("SI_EQUATION_EDITED"), isEdited);
	}

	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setSIServerGroupRelationships(int parentId, String currState)
	 */	
	public void setSIServerGroupRelationships(int parentId, String currState) {
		String relString = "SI_SERVER_GROUP_MANAGED_ENTITY_STATUS_ADD";
		PropertyBag pb = new PropertyBag();
		pb.addItem(PropertyIDs.SI_TOTAL, 1, 0);  // one item
		// Same nested layout as setSIServerRelationships: entry "1" pairs the group's SI_ID with
		// the given state text.
		PropertyBag eb = pb.addPropertyBag("1", null).getPropertyBag();
		eb.addItem(PropertyIDs.SI_ID, parentId, 0);
		// currState is already a String, so toString leaves it unchanged; a null state throws
		// NullPointerException here.
		eb.addItem("SI_MANAGED_ENTITY_STATE", currState.toString(), 0);
		// Stored with setProperty under SI_SERVER_GROUP_MANAGED_ENTITY_STATUS_ADD.
		properties().setProperty(PropertyIDs.define(relString), pb);
	}
	 
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getFriendlyName()
	 */	
	public String getFriendlyName() {
		IProperty property = this.getProperty(PropertyIDs.define("SI_FRIENDLY_MES_NAME"));
		// A missing friendly name reads as an empty string rather than throwing.
		if(property == null) {
			return "";
		}
		return (String) property.getValue();
	}
  	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setFriendlyName(String name)
	 */		
	public void setFriendlyName(String friendlyName) {
		// Add-if-absent with flag 65536, then overwrite, for SI_FRIENDLY_MES_NAME.
		IProperty property = this.getProperty(PropertyIDs.define("SI_FRIENDLY_MES_NAME"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_FRIENDLY_MES_NAME"), friendlyName, 65536);
		setProperty(PropertyIDs.define("SI_FRIENDLY_MES_NAME"), friendlyName);
	} 	
	
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#setWatchMetrics(Map<String,ArrayList<String>> metricsMap)
	 */		
	public void setWatchMetrics(Map<String,ArrayList<String>> watchMetricsMap) {
		PropertyBag props = new PropertyBag();
		// Entries are numbered from "1" in the map's key order; each one holds a WatchMetrics bag
		// built from the entity name and its metric list.
		int i=1;
		Iterator<String> iter = watchMetricsMap.keySet().iterator();
		while(iter.hasNext()){
			String meName = iter.next();
			ArrayList<String> metricList = watchMetricsMap.get(meName);
			IWatchMetrics watchMetrics = new WatchMetrics(meName,metricList);
			props.setProperty(PropertyIDs.define(String.valueOf(i)), watchMetrics.getBag());
			i++;
		}	
		// SI_TOTAL is set after the loop to the map size, which equals the last key written; two
		// entities give the keys "1" and "2" with SI_TOTAL 2.
		props.setProperty(PropertyIDs.SI_TOTAL,watchMetricsMap.size());
		// A new bag is stored on every call, so entities left out of the map are no longer in the
		// stored metrics.
		this.properties().setProperty(PropertyIDs.define("SI_WATCH_METRICS"),props);
	}	
		
	
	/* (non-Javadoc)
	 * @see IManagedEntityStatus#getWatchMetrics()
	 */	
	
	 public Map<String,ArrayList<String>> getWatchMetrics(){
		
		// Casts the property set to PropertyBag to use getPropertyBag; the method returns null
		// when no metrics were stored.
		PropertyBag property = ((PropertyBag)this.properties()).getPropertyBag(PropertyIDs.define("SI_WATCH_METRICS")); 
		if(property == null){
			return null;
		}
		Map<String, ArrayList<String>> allWatchMetricsMap = new HashMap<String,ArrayList<String>>();  
		IWatchMetricsList watchMetricsList = new WatchMetricsList(property);
		// The cast requires WatchMetricsList.getMap to return a HashMap.
		HashMap<String,IWatchMetrics> wmList =  (HashMap<String,IWatchMetrics>) watchMetricsList.getMap();
		Iterator<String> iter = wmList.keySet().iterator();
		while(iter.hasNext()){
			IWatchMetrics wms = wmList.get(iter.next());
			// The result is keyed by each entry's managed-entity name, so when two entries share a
			// name, the one iterated later overwrites the earlier one.
			allWatchMetricsMap.put(wms.getManagedEntityName(),wms.getWatchMetrics());
		}
		return allWatchMetricsMap;
	}


	 /* (non-Javadoc)
	 * @see IManagedEntityStatus#getActionDanger()
	 */	
	 public String getActionDanger(){
		IProperty property = this.getProperty(PropertyIDs.define("SI_ACTION_DANGER"));
		// A missing SI_ACTION_DANGER reads as an empty string.
		if(property == null) {
			return "";
		}
		return (String) property.getValue();
	}		
	 
	 
	 /* (non-Javadoc)
	 * @see IManagedEntityStatus#setActionDanger(String probeIdDanger)
	 */		
	 public void setActionDanger(String probeIdDanger){
		// Add-if-absent with flag 65536, then overwrite; the argument text is stored as is.
		IProperty property = this.getProperty(PropertyIDs.define("SI_ACTION_DANGER"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_ACTION_DANGER"), probeIdDanger, 65536);
		setProperty(PropertyIDs.define("SI_ACTION_DANGER"), probeIdDanger);
	}	
	 
	 
	 
	 /* (non-Javadoc)
		 * @see IManagedEntityStatus#getActionCaution()
		 */	
	 public String getActionCaution(){
		IProperty property = this.getProperty(PropertyIDs.define("SI_ACTION_CAUTION"));
		// A missing SI_ACTION_CAUTION reads as an empty string, matching getActionDanger.
		if(property == null) {
			return "";
		}
		return (String) property.getValue();
	}		
	 
	 /* (non-Javadoc)
	 * @see IManagedEntityStatus#setActionCaution(String probeIdCaution)
	 */		
	 public void setActionCaution(String probeIdCaution){
		// Same add-then-set pattern as setActionDanger, under SI_ACTION_CAUTION.
		IProperty property = this.getProperty(PropertyIDs.define("SI_ACTION_CAUTION"));
		if(property == null)
			properties().add(PropertyIDs.define("SI_ACTION_CAUTION"), probeIdCaution, 65536); 
		setProperty(PropertyIDs.define("SI_ACTION_CAUTION"), probeIdCaution);
	}	
	  
}
