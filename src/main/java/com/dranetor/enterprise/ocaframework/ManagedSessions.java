/*
 * Caches managed services under a key built from id, service, server and URI, and records which
 * session URIs have expired. get creates a service when no live one is cached. Logoff and expiry
 * remove every service of a URI and terminate it, and pulse drops services that have died. The
 * maps are used only under this object's lock, while connecting and terminating mostly happen
 * outside it.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The managed services of the process, one per (id, service, server, session URI). A logged-off or
 * expired session's services are terminated and dropped.
 */
class ManagedSessions
{
    private final ServiceMgr m_serviceMgr;
    /**
     * Keyed by key(); entries may be dead until pulse, drop or get replaces or removes them.
     */
    private final Map<String, ManagedService> m_services = new HashMap<String, ManagedService>();
    /**
     * Session URIs marked by expireSession; storing a new service for a URI clears its mark.
     */
    private final Set<String> m_expired = new HashSet<String>();

    ManagedSessions(ServiceMgr serviceMgr)
    {
        m_serviceMgr = serviceMgr;
    }

    /**
     * Returns a live cached service, updating its token when one is given. Otherwise it builds and
     * connects a new service outside the lock, so a slow lookup does not hold it, then checks
     * again before storing it.
     */
    Object get(String id, String svc, ServerSpec spec, String uri, String token,
            IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException
    {
        String key = key(id, svc, spec, uri);
        synchronized (this)
        {
            ManagedService service = m_services.get(key);
            if (service != null && !service.isDead())
            {
                if (token != null)
                {
                    service.setToken(token);
                }
                return service;
            }
        }
        ManagedService service = new ManagedService(id, svc, spec, uri, token, helperFactory.makeHelper());
        ManagedService existing;
        synchronized (this)
        {
            existing = m_services.get(key);
            if (existing == null || existing.isDead())
            {
                m_expired.remove(uri);
                m_services.put(key, service);
                return service;
            }
            // Another thread stored a live service while this one was connecting; that one is kept
            // and the new one is terminated below.
            if (token != null)
            {
                existing.setToken(token);
            }
        }
        service.terminate(null);
        return existing;
    }

    /**
     * Never creates a service; returns null when none is cached or the cached one is dead.
     */
    synchronized IManagedService getCached(String id, String svc, ServerSpec spec, String uri, String token,
            IManagedService.IHelperFactory helperFactory)
    {
        ManagedService service = m_services.get(key(id, svc, spec, uri));
        return (service == null || service.isDead()) ? null : service;
    }

    synchronized void remove(String id, String svc, ServerSpec spec, String uri)
    {
        ManagedService service = m_services.remove(key(id, svc, spec, uri));
        if (service != null)
        {
            service.terminate(null);
        }
    }

    /**
     * Services are dropped under the lock and terminated outside it, and only after that is the
     * URI marked as expired.
     */
    void expireSession(String uri, ServerSpec spec)
    {
        for (ManagedService service : drop(uri))
        {
            service.terminate(null);
        }
        synchronized (this)
        {
            m_expired.add(uri);
        }
    }

    void logoffSession(String uri, ServerSpec spec)
    {
        for (ManagedService service : drop(uri))
        {
            service.terminate(null);
        }
    }

    synchronized boolean isSessionExpired(String uri, ServerSpec spec)
    {
        return m_expired.contains(uri);
    }

    /**
     * Removes dead entries; the scanTimeStamps argument is not read.
     */
    synchronized void pulse(boolean scanTimeStamps)
    {
        for (Iterator<ManagedService> it = m_services.values().iterator(); it.hasNext();)
        {
            if (it.next().isDead())
            {
                it.remove();
            }
        }
    }

    /**
     * Adds one per cached service to the count under its service name, starting from whatever
     * counts the map already has; dead entries not yet removed are counted too. Example: services
     * "A", "A" and "B" with an empty map give A=2 and B=1.
     */
    synchronized void getServiceInfo(Map serviceInfoMap)
    {
        for (ManagedService service : m_services.values())
        {
            Integer count = (Integer) serviceInfoMap.get(service.getSvc());
            serviceInfoMap.put(service.getSvc(), Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        }
    }

    /**
     * Removes and returns every service whose URI equals the given one; a null URI matches
     * nothing.
     */
    private synchronized List<ManagedService> drop(String uri)
    {
        List<ManagedService> dropped = new ArrayList<ManagedService>();
        for (Iterator<ManagedService> it = m_services.values().iterator(); it.hasNext();)
        {
            ManagedService service = it.next();
            if (uri != null && uri.equals(service.getURI()))
            {
                dropped.add(service);
                it.remove();
            }
        }
        return dropped;
    }

    private static String key(String id, String svc, ServerSpec spec, String uri)
    {
        // Parts are joined with '\n' and null parts appear as "null"; example: id "1", service
        // "S", server "N" of kind "K" at "aps", URI "u" gives "1\nS\nN\nK\naps\nu".
        return id + '\n' + svc + '\n' + spec.getName() + '\n' + spec.getKind() + '\n' + spec.getAPS() + '\n' + uri;
    }
}
