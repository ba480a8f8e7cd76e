package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvents;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditLevel;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditLevels;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Collection of audit levels, counted by SI_TOTAL and keyed by SI_ID. It holds the event list each
 * level filters.
 */
public class AuditLevels extends AbstractSDKSet implements IAuditLevels
{
	private java.util.Set<Integer> m_ids = null; // set of audit level IDs

	private IAuditEvents m_events; // list of audit events

	public AuditLevels(PropertyBag bag, IAuditEvents events)
	{
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_ID, false);

		// recall events
		m_events = events;
	}

	/**
	 * get set of IDs for audit levels
	 * 
	 * @return set of audit level ids
	 */
	public java.util.Set<Integer> getIDs()
	{
		// Built once and cached. Levels added to the bag afterwards are missing from the returned
		// set.
		if (m_ids == null)
		{
			m_ids = new java.util.HashSet<Integer>();

			for (java.util.Iterator<IAuditLevel> iter = this.iterator(); iter.hasNext();)
			{
				IAuditLevel auditLevel = iter.next();
				m_ids.add(new Integer(auditLevel.getID()));
			}
		}

		return m_ids;
	}

	/**
	 * Get a specific audit level by it's ID
	 * 
	 * @param levelID audit level type ID
	 * @return audit level
	 */
	public IAuditLevel getLevel(int levelID)
	{
		return (IAuditLevel) get(new Integer(levelID));
	}

	/**
	 * create instance of a audit level
	 *  
	 */
	protected Object createCollectionObject(int index)
	{
		// All levels share one event list, so each computes its event IDs from the same events.
		return new AuditLevel((PropertyBag) m_bag.get(index), m_events);
	}
}
