package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.common.IExternalReferences;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Maps integer IDs to CUIDs. Pending IDs are collected so that one query fetches them all, and
 * both hits and misses are cached so no ID is queried twice.
 */
class IDResolver implements IExternalReferences.IResolver<Integer, String>
{
    // just an arbitrary string value
    private final static String UNRESOLVED = "unresolved id";

    public IDResolver(IInfoStore infoStore)
    {
        m_infoStore = infoStore;
    }

    public IDResolver(IInfoStore infoStore, boolean failUnresolvedIDs)
    {
        m_infoStore = infoStore;
        m_failUnresolvedIDs = failUnresolvedIDs;
    }

    public Map<Integer, String> resolve(Set<Integer> identifiers) throws SDKException
    {
        // Every ID is queued first so the first lookup below fetches them in one query instead of
        // one query per ID.
        for (Integer ID : identifiers)
        {
            addIDToResolve(ID);
        }

        Map<Integer, String> resolved = new HashMap<Integer, String>(identifiers.size());
        for (Integer ID : identifiers)
        {
            String CUID = getResolvedCUID0(ID);
            // Invalid and unresolved IDs are left out, so the result can have fewer entries than
            // the input set.
            if (CUID != null)
                resolved.put(ID, CUID);
        }
        return resolved;
    }

    // PUBLIC API

    public void addIDToResolve(Integer ID)
    {
        // Null and negative IDs are never queued.
        if ( ! isValidId(ID))
            return;

        // only queue IDs that are neither resolved yet nor fixed
        if ( ! m_IDToCUID.containsKey(ID) && ! Constants.s_fixedIDToCUID.containsKey(ID))
            m_toResolve.put(ID, null);
    }

    public void resolveID(int ID, String CUID)
    {
        Integer IDWrapped = new Integer(ID);
        // Fixed IDs keep their fixed CUID. A null CUID leaves the ID looking unresolved, so its
        // next lookup queries the store.
        if (!Constants.s_fixedIDToCUID.containsKey(IDWrapped))
        {
            m_IDToCUID.put(IDWrapped, CUID);
            m_toResolve.remove(IDWrapped);
        }
    }

    public String getResolvedCUID(Integer ID) throws XSDException
    {
        try
        {
            // special code for getting CUID of the null ID
            if (null == ID || ID.intValue() == -1)
                return null;

            String CUID = getResolvedCUID0(ID);
            if (CUID == null && m_failUnresolvedIDs && m_IDToCUID.get(ID) == UNRESOLVED)
                throw new XSDException.MissingSourceDependenciesException(ID.toString());
            return CUID;
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }

    // recursion free version of getResolvedCUID used from resolve()
    private String getResolvedCUID0(Integer ID) throws SDKException
    {
        if ( ! isValidId(ID))
            return null;

        String CUID = (String) Constants.s_fixedIDToCUID.get(ID);
        if (CUID != null)
            return CUID;

        CUID = m_IDToCUID.get(ID);
        if (CUID == null)
        {
            // A miss queues this ID and queries everything pending, including IDs queued earlier
            // by addIDToResolve.
            m_toResolve.put(ID, null);
            resolveIDs();
            CUID = m_IDToCUID.get(ID);
        }
        // This is an identity comparison, so only the sentinel instance stored by resolveIDs
        // matches and a CUID from the store is never taken for it.
        if (CUID == UNRESOLVED) // unresolved
            return null;

        return CUID;
    }

    // PRIVATE

    private void resolveIDs() throws SDKException
    {
        if (m_toResolve.isEmpty())
            return;

        Set<Integer> unresolvedIds = QueryHelper.getUnresolvedSubset(m_toResolve);
        if (unresolvedIds.isEmpty())
            return;

        // query all new IDs at once
        IInfoObjects obs = QueryHelper.queryById(m_infoStore, "SI_ID, SI_CUID", unresolvedIds);

        // update maps
        Iterator<IInfoObject> infoObjItr = obs.iterator();
        while (infoObjItr.hasNext())
        {
            IInfoObject obj = infoObjItr.next();
            Integer id = new Integer(obj.getID());

            m_IDToCUID.put(id, obj.getCUID());
            m_toResolve.remove(id);
        }

        // remaining unresolved IDs are removed from the to-resolve map
        // and marked as 'not resolved'
        Iterator<Integer> itr = m_toResolve.keySet().iterator();
        while (itr.hasNext())
        {
            m_IDToCUID.put(itr.next(), UNRESOLVED);
            itr.remove();
        }
    }

    private static boolean isValidId(Integer id)
    {
        // things get resolved to -1, just ignore those, as
        // nothing to resolve.
        return id != null && id.intValue() >= 0;
    }

    // IDs waiting to be resolved; key is Integer ID.
    private final Map<Integer, ?> m_toResolve = new TreeMap<Integer, Object>();
    /**
     * Values are CUIDs or the UNRESOLVED sentinel; no entry means the ID has not been queried yet.
     */
    private final Map<Integer, String> m_IDToCUID = new HashMap<Integer, String>(); // map of all ID->CUID resolutions
    private final IInfoStore m_infoStore; // info store used for queries
    private boolean m_failUnresolvedIDs;
}
