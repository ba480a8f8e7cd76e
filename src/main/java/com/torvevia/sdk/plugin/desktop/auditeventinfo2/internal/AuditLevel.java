package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvent;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEvents;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditLevel;
import com.torvevia.sdk.plugin.desktop.common.internal.IdMLDescription;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.ISDKElement;

/**
 * One audit level. Its event set is derived from the shared event list rather than stored.
 */
public class AuditLevel extends IdMLDescription implements ISDKElement, IAuditLevel
{
	private IAuditEvents m_events = null; // list of events

	private java.util.Set<Integer> m_ids; // list of event IDs

	/**
	 * create an audit level
	 * 
	 * @param bag values of the AuditLevel
	 * @param events from the auditEvents collection
	 */
	AuditLevel(PropertyBag bag, IAuditEvents events)
	{
		super(bag);
		m_events = events;

		// list of ids is built on demand
		m_ids = null;
	}

	/**
	 * get set of audit event ids
	 * 
	 * @return set of event ids
	 */
	public java.util.Set<Integer> getEventIDs()
	{
		//if not cached do it
		if (m_ids == null)
		{
			m_ids = new java.util.HashSet<Integer>();

			//create list of event ids
			for (java.util.Iterator<IAuditEvent> eventIter = m_events.iterator(); eventIter.hasNext();)
			{
				IAuditEvent event = eventIter.next();

				int level = event.getAuditLevel();
				// A level includes every event whose level is at or below its own ID. For example,
				// level 2 includes events at levels 0, 1 and 2.
				if (level <= this.getID())
				{
					m_ids.add(new Integer(event.getID()));
				}
			}

		}

		// Cached after the first call, so later event-level changes do not alter it.
		return m_ids;
	}
}
