/*
 * An info object for a single alert notification. Initialization marks it as a system object and
 * sets its parent ID. It offers read access to its messages, importance, event ID, event source ID
 * and viewer URL, all taken from its properties. Recipients are managed by a
 * ReceivedAlertNotifications helper configured with this object's relation spec names. Messages
 * and recipients are both built on first request and cached. The same new-object guard as the
 * alerting app applies to event flag 2.
 */
package com.torvevia.sdk.plugin.desktop.alertnotification.internal;

import com.torvevia.sdk.plugin.desktop.alertnotification.IAlertNotification;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.torvevia.sdk.plugin.desktop.common.internal.ReceivedAlertNotifications;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AlertNotification extends AbstractSendableObject implements IAlertNotification
{
	/**
	 * Transient, so it is not serialized. After deserialization it is null and is rebuilt on the
	 * next getMessages call.
	 */
	private transient Messages m_messages;
	private ReceivedAlertNotifications m_recipients;

	@SuppressWarnings("unchecked")
	private Set m_objectRelatives = new HashSet();

	public AlertNotification()
	{
	}

	@Override
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
	        throws SDKException
	{
		super.initialize(session, collection, id, type);

		// Both properties are written after the base initialization, so they replace whatever
		// values it set for these IDs.
		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENTID, 64);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set getObjectRelatives()
	{
		return m_objectRelatives;
	}

	@Override
	public IInfoObjectEventListener getInfoObjectEventListener(int nFlags)
	{
		final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(nFlags);

		// event type 2: wrap the listener so a new object fails
		if (nFlags == 2)
		{
			return new AbstractInfoObjectEventListener()
			{
				@Override
				protected IInfoObjectEventListener getSuperEventListener()
				{
					return superListener;
				}

				@Override
				protected void processEvent(IInfoObjectEvent event) throws SDKException
				{
					// Rejects processing of an unsaved notification. A saved one passes without
					// error.
					if (AlertNotification.this.isNew())
					{
						throw new SDKException.PluginInitialization("CrystalEnterprise.AlertNotification");
					}
				}

			};
		}
		return superListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getMessages()
	{
		if (m_messages == null)
		{
			IProperties props = properties().getProperties(PropertyIDs.SI_ALERT_MESSAGES, true);
			// The cast requires the nested properties to be a PropertyBag. Any other
			// implementation throws ClassCastException.
			m_messages = new Messages((PropertyBag) props);
		}

		return m_messages;
	}

	@Override
	public int getAlertImportance()
	{
		return properties().getInt(PropertyIDs.SI_ALERT_IMPORTANCE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IReceivedAlertNotifications getRecipients() throws SDKException
	{
		if (m_recipients == null)
		{
			m_recipients = new ReceivedAlertNotifications();
			// Runs once per instance. Later calls return the already initialized helper without
			// calling initialize again.
			m_recipients.initialize(this, "SI_ALERTNOTIFICATION_RECIPIENTS", // relative kind
					"SI_ADM_ADD_ALERTNOTIFICATION_RECIPIENTS", // add spec
					"SI_ADM_DEL_ALERTNOTIFICATION_RECIPIENTS", // remove spec
					"SI_ALERTNOTIFICATION_RECIPIENTS", // get spec
					"SI_ADM_UPD_ALERTNOTIFICATION_RECIPIENTS", // bridge add spec
					true, // fUseBridge
					false); // fAllowKeepInstance
		}

		return m_recipients;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getEventID() throws SDKException
	{
		Property prop = (Property) properties().get(PropertyIDs.SI_ALERTNOTIFICATION_EVENT);
		if (prop != null)
		{
			PropertyBag bag = prop.getPropertyBag();
			PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL, 0);
			// Exactly one entry is required. A missing property, an empty array, or two entries
			// all fall through to the PropertyNotFound exception below.
			if (bagArr.size() == 1)
			{
				return bagArr.get(0);
			}
		}

		throw new SDKException.PropertyNotFound(PropertyIDs.SI_ALERTNOTIFICATION_EVENT);
	}

	@Override
	public int getEventSourceID() throws SDKException
	{
		Property prop = (Property) properties().get(PropertyIDs.SI_ALERTNOTIFICATION_EVENTSOURCE);
		// Unlike getEventID, only a missing property throws here.
		if (prop == null)
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ALERTNOTIFICATION_EVENTSOURCE);
		}

		PropertyBag bag = prop.getPropertyBag();
		PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL);
		// An empty array yields 0 instead of an error. With several entries the first one is
		// returned, so entries [12, 40] give 12.
		if (bagArr.size() == 0)
		{
			return 0;
		}

		return bagArr.get(0);
	}

	@Override
	public String getEventSourceViewerURL() throws SDKException
	{
		return properties().getString(PropertyIDs.SI_VIEWER_URL);
	}

	/**
	 * A list over the message bag with the three index-based add, addAll and remove overloads
	 * disabled. Every other list method keeps the behavior inherited from PropertyArrayHelper.
	 */
	static private class Messages extends PropertyArrayHelper<String>
	{
		Messages(PropertyBag bag)
		{
			super(bag, PropertyIDs.SI_TOTAL);
		}

		public void add(int anI, String anElem)
		{
			throw new UnsupportedOperationException();
		}

		@SuppressWarnings("unchecked")
		public boolean addAll(int anI, Collection col)
		{
			throw new UnsupportedOperationException();
		}

		public String remove(int anI)
		{
			throw new UnsupportedOperationException();
		}

	}

}
