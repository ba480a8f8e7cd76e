/*
 * Answers rights questions for one session by calling CheckRight and GetSecurityInfo on the CMS
 * Session service through a proxy over the managed handler. With caching on, single-right answers
 * are kept in a map until commit clears it; batch, cacheSecurityInfo and rollback do nothing.
 * getSecurityInfo turns the returned property bag into right and limit entries. checkRight and
 * commit lock the instance, so the map is not read and cleared at the same time.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Map;

/**
 * The rights of a session's user, checked by the CMS of the session (through its Session service)
 * and kept for the life of the session when caching is on.
 */
class CacheControllerEx implements ISecCacheController, ISecRights, ISecRightsAdmin, ISecCacheControllerAdmin
{
    /**
     * IDs of the rights list, limits list and inherited flag in the bag GetSecurityInfo returns.
     */
    private static final Integer SI_RIGHTS = PropertyIDs.define("SI_RIGHTS");
    private static final Integer SI_LIMITS = PropertyIDs.define("SI_LIMITS");
    private static final Integer SI_INHERITED = PropertyIDs.define("SI_INHERITED");

    private final SessionExOperations m_session;
    private final ISecuritySession m_securitySession;
    private final boolean m_useCache;
    /**
     * Answers keyed "objectID:rightID", e.g. "42:3"; kind is not in the key, so checks of one
     * right on one object share an entry whatever kind is passed.
     */
    private final Map<String, Boolean> m_rights = new HashMap<String, Boolean>();

    CacheControllerEx(IManagedService handler, ISecuritySession session, boolean useCache)
    {
        m_session = new _SessionExProxy(handler);
        m_securitySession = session;
        m_useCache = useCache;
    }

    public boolean checkRight(int objectID, int rightID, String kind) throws SDKException
    {
        // The three-argument form reads the cache whenever the controller was built with caching
        // on.
        return checkRight(objectID, rightID, kind, true);
    }

    public synchronized boolean checkRight(int objectID, int rightID, String kind, boolean useCache) throws SDKException
    {
        String key = objectID + ":" + rightID;
        // The cache is read only when both the controller flag and the call flag are true. With
        // useCache false the CMS is asked, but the fresh answer still replaces the cached one if
        // the controller caches.
        Boolean granted = m_useCache && useCache ? m_rights.get(key) : null;
        if (granted == null)
        {
            try
            {
                // Only the object and right IDs go to the CMS; kind is not sent.
                granted = Boolean.valueOf(m_session.CheckRight(objectID, rightID));
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            // Denied answers are stored as well as granted ones, so neither is asked again before
            // commit.
            if (m_useCache)
            {
                m_rights.put(key, granted);
            }
        }
        return granted.booleanValue();
    }

    /**
     * The rights and limits of a principal on an object, as the CMS computes them from the explicit
     * security of the object and of the folders above it.
     */
    public ISecurityResult getSecurityInfo(int objectID, int principalID) throws SDKException
    {
        PropertyBag bag = new PropertyBag();
        try
        {
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            // The reply is decoded by WireOb3Unpacker into the bag; only oca_abuse is caught and
            // mapped.
            unpacker.initialize(m_session.GetSecurityInfo(objectID, principalID));
            bag.unpack(unpacker);
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        // Each element of the SI_RIGHTS list, counted by SI_TOTAL, yields an Entry of its SI_ID
        // and SI_RIGHT_GRANTED with value 0.
        PropertyArrayHelper rights = new PropertyArrayHelper(bag.getPropertyBag(SI_RIGHTS), PropertyIDs.SI_TOTAL);
        ISecurityRightAdmin[] rightsArray = new ISecurityRightAdmin[rights.size()];
        for (int i = 0; i < rightsArray.length; i++)
        {
            PropertyBag right = (PropertyBag) rights.get(i);
            rightsArray[i] = new Entry(right.getInt(PropertyIDs.SI_ID), right.getBoolean(PropertyIDs.SI_RIGHT_GRANTED), 0);
        }
        PropertyArrayHelper limits = new PropertyArrayHelper(bag.getPropertyBag(SI_LIMITS), PropertyIDs.SI_TOTAL);
        ISecurityLimitAdmin[] limitsArray = new ISecurityLimitAdmin[limits.size()];
        for (int i = 0; i < limitsArray.length; i++)
        {
            PropertyBag limit = (PropertyBag) limits.get(i);
            // Limits are always marked granted; their number comes from SI_VALUE.
            limitsArray[i] = new Entry(limit.getInt(PropertyIDs.SI_ID), true, limit.getInt(PropertyIDs.SI_VALUE));
        }
        boolean inherited = bag.getBoolean(SI_INHERITED);
        // Roles are always empty, and the inherited flag is passed next to its negation, so
        // exactly one of those two arguments is true.
        final Object result = new SecurityInfoResultForPrincipal(principalID, bag.getString(PropertyIDs.SI_NAME), rightsArray,
                new ISecurityRoleAdmin[0], limitsArray, true, true, inherited, !inherited);
        return new ISecurityResult()
        {
            // Always 0: a failed CMS call throws before this result exists.
            public int getStatus()
            {
                return 0;
            }

            public Object getResult()
            {
                return result;
            }
        };
    }

    /** A right or limit of a principal on an object, as the CMS reports it. */
    private static final class Entry implements ISecurityRightAdmin, ISecurityLimitAdmin
    {
        private final int m_id;
        private final boolean m_granted;
        private final int m_value;

        Entry(int id, boolean granted, int value)
        {
            m_id = id;
            m_granted = granted;
            m_value = value;
        }

        public int getID()
        {
            return m_id;
        }

        public int getBaseID()
        {
            return SecurityIDs.getBaseRightID(m_id);
        }

        public boolean isGranted()
        {
            return m_granted;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * batch, batch(boolean) and cacheSecurityInfo do nothing, so they never fill m_rights; only
     * checkRight does.
     */
    public void batch() throws SDKException
    {
    }

    public void batch(boolean useCache) throws SDKException
    {
    }

    public void cacheSecurityInfo(int objectID, int principalID) throws SDKException
    {
    }

    public synchronized void commit() throws SDKException
    {
        // Drops every cached answer, so the next checkRight of any right asks the CMS again.
        m_rights.clear();
    }

    /**
     * Leaves cached answers in place, unlike commit.
     */
    public void rollback() throws SDKException
    {
    }
}
