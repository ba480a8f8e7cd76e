package com.dranetor.celib.collections;

import java.util.Map;

/**
 * Keeps fetched values in the given map for a time (milliseconds; a negative time keeps them
 * for ever).
 */
public class SimpleCache implements ISimpleCache
{
    private final Map m_store;
    private final long m_timeout;

    public SimpleCache(Map store, long timeout)
    {
        m_store = store;
        m_timeout = timeout;
    }

    public Object get(Object key, Object param, IRefreshHelper helper) throws RefreshException
    {
        synchronized (m_store)
        {
            Object[] entry = (Object[]) m_store.get(key);
            if (entry != null && (m_timeout < 0 || System.currentTimeMillis() - (Long) entry[1] < m_timeout))
                return entry[0];
        }
        Object value = helper.refresh(key, param);
        synchronized (m_store)
        {
            m_store.put(key, new Object[] {value, System.currentTimeMillis()});
        }
        return value;
    }
}
