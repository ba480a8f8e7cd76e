/*
 * Monitoring alert event whose initialize fixes its event type and parent folder and sets up a
 * default email alert. The subscription methods then add or drop email and inbox delivery per
 * principal, and the external-address methods edit the email recipient list that initialize
 * prepared. Every method works through the alert-delivery override and subscription collection
 * inherited from AbstractEvent.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringevent.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monitoringevent.IMonitoringEvent;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscription;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.event.internal.AbstractEvent;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class MonitoringEvent extends AbstractEvent implements IMonitoringEvent
{
	private static final int EVENT_TYPE = 13;
	
	private static final String ROOTFOLDER_CUID = "AYZJ3hQ7WKhAl6PjVdFVAqY";
	
	static final long serialVersionUID = 4765345084128057089L;

	@Override
	public void initialize(ISecuritySession ss, IInfoObjects parent, ObjectID_Ex objId, short bo) throws SDKException
	{
		super.initialize(ss, parent, objId, bo);
		setEventType(EVENT_TYPE);
		setProperty(PropertyIDs.SI_PARENT_CUID, ROOTFOLDER_CUID);
		setAlertEnabled(true);
		IAlertEmailConfiguration email = getAlertDeliveryConfigurationOverride().getEmailConfiguration();
		email.setSubject("%SI_NAME%");
		// Clearing before adding leaves exactly one recipient, the %SI_EMAIL_ADDRESS% entry,
		// whatever the override held before.
		email.getToAddresses().clear();
		email.getToAddresses().add("%SI_EMAIL_ADDRESS%");
		email.setMessage("%SI_ALERT_MESSAGES%");
		email.setEnabled(true);
	}
	public void addEmailSubscription(int principalID) throws SDKException
	{
		// Reuses the principal's existing subscription or creates one, so email and inbox can both
		// sit on a single subscription.
		IAlertSubscription as = getAlertSubscriptions().get(principalID);
		if(as == null)
			as = getAlertSubscriptions().add(principalID);
		as.getDeliveryMethods().add("email");
	}
	
	public void removeEmailSubscription(int principalID) throws SDKException
	{
		IAlertSubscription as = getAlertSubscriptions().get(principalID);
		// Only the email method is removed; the subscription itself stays until removeSubscriber
		// drops it.
		if(as != null)
			as.getDeliveryMethods().remove("email");
	}
	
	public void addInboxSubscription(int principalID) throws SDKException
	{
		IAlertSubscription as = getAlertSubscriptions().get(principalID);
		if(as == null)
			as = getAlertSubscriptions().add(principalID);
		as.getDeliveryMethods().add("inbox");
	}
	
	public void removeSubscriber(int principalID) throws SDKException
	{
		getAlertSubscriptions().remove(principalID);
	}
	
	
	public void addExternalUserEmail(String emailAddr) 
	{
		IAlertEmailConfiguration aec = getAlertDeliveryConfigurationOverride().getEmailConfiguration();
		// Each call appends the %SI_EMAIL_ADDRESS% entry as well as the given address, then
		// re-enables email.
		aec.getToAddresses().add("%SI_EMAIL_ADDRESS%");
		aec.getToAddresses().add(emailAddr);
		aec.setEnabled(true);
	}
	
	public void removeAllExternalUserEmails() 
	{
		IAlertEmailConfiguration aec = getAlertDeliveryConfigurationOverride().getEmailConfiguration();
		// Restores the single %SI_EMAIL_ADDRESS% entry that initialize set, which also drops
		// addresses added by any other path.
		aec.getToAddresses().clear();
		aec.getToAddresses().add("%SI_EMAIL_ADDRESS%");
	}	
}
