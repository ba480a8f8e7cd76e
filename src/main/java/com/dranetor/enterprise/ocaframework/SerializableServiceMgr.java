package com.dranetor.enterprise.ocaframework;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Serialized form of the service manager: the server cache, merged into the manager of the process
 * that reads it.
 */
class SerializableServiceMgr implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Object m_apsCache;

    SerializableServiceMgr(Object apsCache)
    {
        m_apsCache = apsCache;
    }

    Object readResolve() throws ObjectStreamException
    {
        ServiceMgr mgr = (ServiceMgr) ServiceMgrFactory.getServiceMgr();
        if (m_apsCache != null)
        {
            mgr.merge(java.util.Collections.singleton(m_apsCache));
        }
        return mgr;
    }
}
