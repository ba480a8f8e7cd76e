package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvent;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvents;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Collection of audit events read from a property bag, counted by SI_TOTAL and keyed by SI_ID.
 */
public class AuditEvents extends AbstractSDKSet implements IAuditEvents
{
	private IntegerProps m_enabledEvents; // set of enabled event Ids

	private IntegerProps m_disabledDetails; // set of disabled detail Ids

	private java.util.Set<Integer> m_ids; // collection of event IDs

	/**
	 * create the audit event collection
	 * 
	 * @param bag description of audit events
	 * @param enabledEvents set of enabled event Ids
	 * @param disabledDetails set of disbaled detail Ids
	 */
	public AuditEvents(PropertyBag bag, IntegerProps enabledEvents, IntegerProps disabledDetails)
	{
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_ID, false);

		m_enabledEvents = enabledEvents;
		m_disabledDetails = disabledDetails;

		m_ids = null;
	}

	/**
	 * get set of all audit event IDs
	 * 
	 * @return set of ID
	 */
	public java.util.Set<Integer> getIDs()
	{
		// Built once and cached. Events added to the bag afterwards are not reflected in the
		// returned set.
		if (m_ids == null)
		{
			m_ids = new java.util.HashSet<Integer>();

			for (java.util.Iterator<IAuditEvent> iter = this.iterator(); iter.hasNext();)
			{
				IAuditEvent audEvent = iter.next();

				m_ids.add(new Integer(audEvent.getID()));
			}
		}

		return m_ids;
	}

	/**
	 * get audit event for by id
	 * 
	 * @param id audit event id
	 * @return the audit event
	 */
	public IAuditEvent getEvent(int id)
	{
		return (IAuditEvent) get(new Integer(id));
	}

	/** protected create collection object of this collection of audit events */
	protected Object createCollectionObject(int index)
	{
		// Every event shares the same enabled-events and disabled-details sets. A change made
		// through one event is therefore visible through all the others.
		return new AuditEvent((PropertyBag) m_bag.get(index), m_enabledEvents, m_disabledDetails);
	}
}
