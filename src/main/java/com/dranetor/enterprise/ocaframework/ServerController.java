/*
 * Maps each server, keyed by its CMS plus server name, to the corbaloc reference of its service
 * factory, and keeps a separate set of keys marked failed. getOSCAFactoryIOR serves from the cache
 * and, on a miss, calls buildAPSInfo, which derives the reference, stores it and lifts any failed
 * mark. invalidateServer drops the reference and marks the key failed, and manageCache lifts every
 * mark. getAPSCache hands out the map itself, and merge folds such maps back in, as
 * SerializableServiceMgr.readResolve does. Methods that touch the map or the set are synchronized
 * on this instance.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Knows the servers of the clusters the process talks to: the object reference of each server's
 * service factory and whether the server is usable. A CMS is reached at its name
 * ("corbaloc::<cms>/OSCAFactory"); any other server through the CMS of its cluster
 * ("corbaloc::<cms>/OSCAFactory/<server name>").
 */
class ServerController
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServerController");

    private final ServiceMgr m_serviceMgr;
    /** server name -> factory reference; handed on when the service manager is serialized */
    private final HashMap<String, String> m_apsCache = new HashMap<String, String>();
    /**
     * Keys from key(spec) marked unusable by invalidateServer; a key can be here without having a
     * cache entry.
     */
    private final Set<String> m_failed = new HashSet<String>();
    private IDirectory m_directory;
    private IDirectory m_bootstrapDirectory;

    ServerController(ServiceMgr serviceMgr)
    {
        m_serviceMgr = serviceMgr;
    }

    /**
     * Returns the live map, not a copy, so later puts and removes show through it.
     */
    Object getAPSCache()
    {
        return m_apsCache;
    }

    synchronized void flushServer(ServerSpec spec)
    {
        m_apsCache.remove(key(spec));
        m_failed.remove(key(spec));
    }

    /**
     * A hit returns the stored reference even when the key is marked failed; only a miss goes
     * through buildAPSInfo, which also lifts that mark.
     */
    synchronized String getOSCAFactoryIOR(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        String key = key(spec);
        String ior = m_apsCache.get(key);
        if (ior == null)
        {
            ior = buildAPSInfo(spec, uri);
        }
        return ior;
    }

    /**
     * Builds a one-element set holding a bag that answers SI_SERVER_IOR with the reference,
     * SI_NAME with the cache key and null for any other id; both values are fixed when the bag is
     * made.
     */
    synchronized Set getOSCAFactoryIORInfo(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        Set<IPropertyBag> result = new HashSet<IPropertyBag>();
        final String ior = getOSCAFactoryIOR(spec, uri);
        final String name = key(spec);
        result.add(new IPropertyBag()
        {
            public Object get(String id)
            {
                if ("SI_SERVER_IOR".equals(id))
                {
                    return ior;
                }
                return "SI_NAME".equals(id) ? name : null;
            }
        });
        return result;
    }

    /**
     * Stores under the bare APS string, which key(spec) yields only for a spec with a null or
     * empty name.
     */
    synchronized void bootstrapAPS(String aps) throws OCAFrameworkException
    {
        if (aps == null || aps.length() == 0)
        {
            throw new OCAFrameworkException.NotFoundInDirectory(aps, aps);
        }
        m_failed.remove(aps);
        m_apsCache.put(aps, "corbaloc::" + aps + "/OSCAFactory");
    }

    /**
     * Example: name "pjs1", kind "pjs" and APS "cms1:6400" give
     * "corbaloc::cms1:6400/OSCAFactory/pjs1" under key "cms1:6400/pjs1"; with kind "aps" the name
     * is left off the reference but stays in the key. Any existing entry is overwritten.
     */
    synchronized String buildAPSInfo(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        String aps = spec.getAPS();
        if (aps == null || aps.length() == 0)
        {
            throw new OCAFrameworkException.NotFoundInDirectory(spec.getName(), aps);
        }
        String ior = "corbaloc::" + aps + "/OSCAFactory";
        if (!"aps".equals(spec.getKind()) && spec.getName() != null && spec.getName().length() != 0)
        {
            ior = ior + "/" + spec.getName();
        }
        String key = key(spec);
        m_failed.remove(key);
        m_apsCache.put(key, ior);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("buildAPSInfo(): " + spec + " -> " + ior);
        }
        return ior;
    }

    /**
     * The failed mark outlives the entry, so isServerValid stays false even if merge restores the
     * entry, until buildAPSInfo, flushServer or manageCache lifts it.
     */
    synchronized void invalidateServer(ServerSpec spec, String uri)
    {
        m_apsCache.remove(key(spec));
        m_failed.add(key(spec));
    }

    String validateServer(ServerSpec spec, String uri) throws OCAFrameworkException
    {
        return buildAPSInfo(spec, uri);
    }

    synchronized boolean isServerFailed(ServerSpec spec)
    {
        return m_failed.contains(key(spec));
    }

    synchronized boolean isServerValid(ServerSpec spec)
    {
        return m_apsCache.containsKey(key(spec)) && !m_failed.contains(key(spec));
    }

    synchronized void redirectServer(ServerSpec spec, String uri)
    {
        m_apsCache.remove(key(spec));
    }

    void setBootstrapDirectory(IDirectory directory)
    {
        m_bootstrapDirectory = directory;
    }

    void setDirectory(IDirectory directory)
    {
        m_directory = directory;
    }

    /**
     * Yields at most the spec's one APS, or none for a null APS; with activeOnly it is left out
     * when the bare APS key is marked failed.
     */
    synchronized String[] getClusterMembers(ServerSpec spec, boolean activeOnly)
    {
        List<String> members = new ArrayList<String>();
        String aps = spec.getAPS();
        if (aps != null && !(activeOnly && m_failed.contains(aps)))
        {
            members.add(aps);
        }
        return members.toArray(new String[members.size()]);
    }

    /**
     * Counts every cached entry whatever the spec; validOnly leaves out entries whose key is also
     * marked failed.
     */
    synchronized int getServerCount(ServerSpec spec, boolean validOnly)
    {
        int count = 0;
        for (String key : m_apsCache.keySet())
        {
            if (!validOnly || !m_failed.contains(key))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Only Map elements are taken, and their entries overwrite cached ones with the same key;
     * failed marks are not touched.
     */
    synchronized void merge(Set newServerInfoSet)
    {
        for (Object o : newServerInfoSet)
        {
            if (o instanceof Map)
            {
                m_apsCache.putAll((Map<String, String>) o);
            }
        }
    }

    /**
     * Reads only the failed set: each name becomes key "<cms>/<name>", or "<cms>" for an empty
     * name, and maps to "down" when marked, else "up".
     */
    Map<String, String> ping(String cms, String[] serverNames)
    {
        Map<String, String> result = new HashMap<String, String>();
        for (String name : serverNames)
        {
            result.put(name, isServerFailed(new ServerSpec(name, "", cms)) ? "down" : "up");
        }
        return result;
    }

    Map<String, String> superPing(String cms, List<IPingTokenCallback> callbacks)
    {
        return ping(cms, new String[] {cms});
    }

    /**
     * Clears all failed marks whatever the flag; cached references stay.
     */
    synchronized void manageCache(boolean scanTimeStamps)
    {
        m_failed.clear();
    }

    void pingServers()
    {
        manageCache(false);
    }

    private static String key(ServerSpec spec)
    {
        String name = spec.getName();
        // Server names repeat across CMSs, so a named server is cached within its CMS.
        return (name == null || name.length() == 0) ? spec.getAPS() : spec.getAPS() + "/" + name;
    }
}
