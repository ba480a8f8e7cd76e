package com.torvevia.sdk.monitoring.plugin.desktop.monitoringevent;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.event.IEvent;

/**
 * The event type whose trigger notifies its email and inbox subscribers.
 */
public interface IMonitoringEvent extends IEvent
{
	/**
	 * The kind is combined into SPECIFIC_PROGID, so changing it also changes the prog ID.
	 */
	public final static String SPECIFIC_KIND = "MON.MonitoringEvent";
	
	/**
	 * Evaluates to "CrystalEnterprise.MON.MonitoringEvent". The event factory builds its not-found
	 * message from this.
	 */
	public final static String SPECIFIC_PROGID = "CrystalEnterprise." + SPECIFIC_KIND;
	
	/**
	* Triggers the Monitoring event. On triggering,all subscribers associated with
	* the event are notified.
	*/
	
	public void trigger();
	
	/**
	* Adds a message to the event. This message would be displayed as part of the
	* notification message.
	*/
	public void addTriggerAlertMessage(String msg);
	
	/**
	* Adds an email subscription for a given principal ID.
	*/
	
	public void addEmailSubscription(int principalId) throws SDKException;
	
	/**
	* Removes an email subscription for a given principal ID.
	*/
	
	public void removeEmailSubscription(int principalId) throws SDKException;
	
	/**
	* Adds an Inbox subscription for a given principal ID.
	*/
	
	public void addInboxSubscription(int principalId) throws SDKException;
	
	/**
	* Adds an external user to the subscriber list for email delivery
	*/
	
	public void addExternalUserEmail(String emailAddr);
	
	/**
	* Removes all the external users from the subscriber list for email devlivery. 
	* This will not have effect on subscribers explicitly added via addEmailSubscription.
	* 
	*/
	
	public void removeAllExternalUserEmails();
	
	/**
	* Removes the subscriber from the list of subscribers.
	*/
	
	public void removeSubscriber(int principalId) throws SDKException;
}
