package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rights, limits or roles of a principal on an object, by key; the rights known for the object
 * describe the entries, and removed entries are kept until they are saved.
 */
abstract class AbstractSecuritySet
{
    protected IPluginMgr m_pluginMgr;
    protected ISecEventListener m_loadListener;
    private IRightID[] m_knownRights;
    private final Map m_values = new LinkedHashMap();
    private final Map m_removed = new LinkedHashMap();

    AbstractSecuritySet()
    {
    }

    AbstractSecuritySet(ISecuritySession session, IRightID[] knownRights)
    {
        m_knownRights = knownRights;
        try
        {
            m_pluginMgr = session == null ? null : (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(null, session);
        }
        catch (SDKException e)
        {
            m_pluginMgr = null;
        }
    }

    AbstractSecuritySet(ISecuritySession session, IRightID[] knownRights, int objID, int principalID,
            ISecEventListener listener)
    {
        this(session, knownRights);
        m_loadListener = listener;
    }

    protected abstract Object getKey(Object right);

    protected abstract Object createRemovedEntry(Object right);

    protected abstract void update(Object delta);

    /** The known right with this ID, or null. */
    IRightID findRightByID(int id)
    {
        for (int i = 0; m_knownRights != null && i < m_knownRights.length; i++)
        {
            if (m_knownRights[i].getID() == id)
            {
                return m_knownRights[i];
            }
        }
        return null;
    }

    /** The right ID of a base right for a kind of object. */
    int getRealRightID(int baseID, String kind, boolean isOwner) throws SDKException
    {
        return SecurityIDs.getAuthenticRightID(baseID, kind, isOwner, m_pluginMgr);
    }

    /** Adds an entry changed here: a removal of the same key is undone. */
    void addValue(Object value)
    {
        Object key = getKey(value);
        m_removed.remove(key);
        m_values.put(key, value);
    }

    /** Adds an entry as it was read. */
    void importValue(Object value)
    {
        m_values.put(getKey(value), value);
    }

    Object getValue(Object key)
    {
        return m_values.get(key);
    }

    void removeValue(Object key, Object removedEntry, boolean keepRemoval)
    {
        if (m_values.remove(key) != null && keepRemoval && removedEntry != null)
        {
            m_removed.put(key, removedEntry);
        }
    }

    public Iterator iterator()
    {
        return m_values.values().iterator();
    }

    public int size()
    {
        return m_values.size();
    }

    /** The rights known for the object after an update, by ID; null keeps those known. */
    protected Map<Integer, IRightID> getKnownRights(ISecUpdateEvent event) throws SDKException
    {
        return null;
    }

    /** The rights known for the object after an update, by plugin; null keeps those known. */
    protected Map getKnownRightsByPlugin(ISecUpdateEvent event) throws SDKException
    {
        return null;
    }

    /** A right or limit removed from the set. */
    static class RemovedRight extends RightID
    {
        RemovedRight(int id, boolean isLimit)
        {
            super(id);
        }

        protected boolean isRemoved()
        {
            return true;
        }
    }
}
