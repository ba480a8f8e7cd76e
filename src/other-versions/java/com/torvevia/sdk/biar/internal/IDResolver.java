/*
 * Maps numeric object IDs to CUIDs, answering fixed system IDs from the Constants table and all
 * others from a cache filled by batched InfoStore queries. Callers can queue IDs ahead with
 * addIDToResolve or record known pairs with resolveID; getResolvedCUID then looks up one ID and,
 * on a miss, sends every queued ID in one query. IDs the query does not return are cached as
 * unresolved, giving null or an exception depending on failUnresolvedIDs.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

class IDResolver
{
	private IInfoStore m_infoStore;
	private boolean m_failUnresolvedIDs;
	private Map m_IDToCUID = new HashMap(); // ID -> CUID
	private Map m_toResolve = new TreeMap(); // ID -> null

	/**
	 * Cached for IDs the store did not return, so later lookups skip the query; it is tested by
	 * identity, not equals.
	 */
	private static final Object UNRESOLVED = "unresolved";

	public IDResolver(IInfoStore infoStore, boolean failUnresolvedIDs)
	{
		m_infoStore = infoStore;
		m_failUnresolvedIDs = failUnresolvedIDs;
	}

	public void addIDToResolve(Integer ID)
	{
		if ((m_IDToCUID.containsKey(ID)) ||
			(Constants.s_fixedIDToCUID.containsKey(ID)))
			return;

		m_toResolve.put(ID, null);
	}

	public void resolveID(int ID, String CUID)
	{
		Integer IDWrapped = new Integer(ID);

		if (Constants.s_fixedIDToCUID.containsKey(IDWrapped))
			return;

		m_IDToCUID.put(IDWrapped, CUID);
		m_toResolve.remove(IDWrapped);
	}

	public String getResolvedCUID(Integer ID)
		throws XSDException
	{
		String CUID = (String)Constants.s_fixedIDToCUID.get(ID);
		if (CUID != null)
			return CUID;

		CUID = (String)m_IDToCUID.get(ID);
		if (null == CUID) {
			m_toResolve.put(ID, null);
			resolveIDs();
			CUID = (String)m_IDToCUID.get(ID);
		}

		if (UNRESOLVED == CUID) {
			if (m_failUnresolvedIDs)
				throw new XSDException.MissingSourceDependenciesException(ID.toString());
			CUID = null;
		}
		return CUID;
	}

	private void resolveIDs()
		throws XSDException
	{
		if (m_toResolve.isEmpty())
			return;

		try {
			String query = QueryHelper.getIdMapQuery(m_toResolve, true, "SI_ID, SI_CUID");
			if (null == query)
				return;

			IInfoObjects obs = m_infoStore.query(query);
			for (Iterator itr = obs.iterator(); itr.hasNext();) {
				IInfoObject obj = (IInfoObject)itr.next();
				Integer id = new Integer(obj.getID());
				m_IDToCUID.put(id, obj.getCUID());
				m_toResolve.remove(id);
			}

			// Anything left in m_toResolve is considered unresolved
			for (Iterator itr = m_toResolve.keySet().iterator(); itr.hasNext();) {
				// Whatever the query left is marked unresolved, and removing it empties the queue
				// for the next batch.
				m_IDToCUID.put(itr.next(), UNRESOLVED);
				itr.remove();
			}
		}
		catch (SDKException e) {
			throw new XSDException.CESDKException(e);
		}
	}
}
