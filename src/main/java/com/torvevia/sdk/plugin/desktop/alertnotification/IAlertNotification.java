/*
 * Declares an alert notification InfoObject. Initialize binds it to a security session, an object
 * collection, an object ID and a short type, and the getters report its messages, importance and
 * recipients, and the event and event source it refers to.
 */
package com.torvevia.sdk.plugin.desktop.alertnotification;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import java.util.List;
import java.util.Set;

/**
 * The IAlertNotification plugin API.
 */
public interface IAlertNotification extends IInfoObject
{
	/**
	 * Initialize and the recipient and event getters declare SDKException; the message and
	 * importance getters do not.
	 */
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException;
	public Set getObjectRelatives();
	public IInfoObjectEventListener getInfoObjectEventListener(int nFlags);
	public List<String> getMessages();
	public int getAlertImportance();
	public IReceivedAlertNotifications getRecipients() throws SDKException;
	public int getEventID() throws SDKException;
	public int getEventSourceID() throws SDKException;
	public String getEventSourceViewerURL() throws SDKException;
}
