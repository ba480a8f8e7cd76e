package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectiveLimit;
import com.dranetor.sdk.occa.infostore.IEffectiveLimits;
import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;
import java.util.Map;

/**
 * This class holds all the limits for the given object.
 *
 */
class EffectiveLimits extends AbstractSecuritySet implements IEffectiveLimits {
    ///////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    ///////////////////////////////////////////////////////////////////////////
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.EffectiveLimits");

    /**
     * Default constructor.
     */
    public EffectiveLimits() {
        ;
    }

    /**
     * Constructor with the information to load limits.
     * @param session security session.
     * @param knownLimits known limits.
     * @param objID object ID.
     * @param principalID user PSID.
     * @param listener load listener.
     */
    public EffectiveLimits(ISecuritySession session, IRightID[] knownLimits,
            int objID, int principalID, ISecEventListener listener) {
        super(session, knownLimits, objID, principalID, listener);
    }

    /**
     * Get the limit based on the specifed
     * right ID and kind.
     * @param limit Descriptor of right used to get the limit.
     * @return the limit for the specified ID, or null if it cannot be resolved.
     */
    public IEffectiveLimit get(RightIDDescriptor limit) {
        IEffectiveLimit value = null;
        try {
            // Translates the descriptor's id and kind into the right ID used as the key. Keys are
            // boxed right IDs, matching getKey().
            int rightID = getRealRightID(limit.id, limit.kind, false);
            value = (IEffectiveLimit) getValue(new Integer(rightID));
        } catch (SDKException ex) {
            // A lookup failure is only logged at debug level. Callers get null, the same as for a
            // limit that is simply absent.
            if (LOG.isDebugEnabled()) {
                LOG.debug(
                        "EffectiveLimits.get - error getting the limit(" +
                        limit.id +
                        "," +
                        limit.kind +
                        ")", ex);
            }
        }
        return value;
    }

    /**
     * @return An iterator to iterate through the limits retrieved.
     *
     * @see IEffectiveLimits#iterator()
     */
    @Override
    public Iterator iterator() {
        return super.iterator();
    }

    /**
     * @return The number of limits that have been collected for the object.
     *
     * @see IEffectiveLimits#size()
     */
    @Override
    public int size() {
        return super.size();
    }

    /**
     * Method for creating an entry to be removed. This is currently not
     * supported for effective limits.
     */
    @Override
    protected Object createRemovedEntry(Object right) {
        // Returning null means no removal entry is ever recorded for effective limits.
        return null;
    }

    /**
     * Method to get the key for a limit. It does this by returning the limit's
     * ID.
     *
     * @param right IEffectiveLimit to be added to this collection
     *
     * @return the key to be used to referencing this right.
     */
    @Override
    protected Object getKey(Object right) {
        IEffectiveLimit right2 = (IEffectiveLimit) right;
        // The key must be the boxed limit ID so that get() and importLimit() find the same entry.
        return new Integer(right2.getID());
    }

    /**
     * Deltas are ignored, so limit values change only through importLimit().
     */
    @Override
    protected void update(Object delta) {
        // deltas not supported for limits
    }

    /**
     * Method to import a security limit to effective limits.
     *
     * @param limit security limit object to be imported.
     */
    void importLimit(ISecurityLimitAdmin limit) {
        IPersistRightID persistID = (IPersistRightID)findRightByID(limit.getID());

        // Defaults used when the limit's ID is not among the known rights: NULL description, empty
        // category and collection 0.
        DescriptionID right = DescriptionID.NULL;
        String categoryID = "";
        int collectionID = 0;

        if (persistID != null) {
            right = persistID.getDescriptionIDEx();
            categoryID = persistID.getCategoryID();
            collectionID = persistID.getCollectionID();
        }

        // need to check if the exact same type for the same object exists in the set
        AbstractRight2 ar = (AbstractRight2) getValue(getKey(limit));
        // An existing entry with local changes (dirty) is kept. The imported value replaces only a
        // missing or unchanged entry.
        if (ar == null || !ar.isDirty()) {
            // create the right and import the value.
            AbstractRight2 rightCP =
                    new EffectiveLimit(limit, right, categoryID, collectionID,
                            m_pluginMgr,
                            m_loadListener);
            importValue(rightCP);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractSecuritySet#getKnownRights(ISecUpdateEvent)
     */
    @Override
    protected Map<Integer, IRightID> getKnownRights(ISecUpdateEvent event)
            throws SDKException {
        // Returns null when the event carries no plugin-based rights. Otherwise returns the limits
        // de-duplicated by ID.
        IPluginBasedRightIDs rights = event.getKnownRightsByPlugin();
        if (rights != null) {
            return ((PluginBasedRightIDs) rights).getUniqueLimits();
        } else {
            return null;
        }
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractSecuritySet#getKnownRightsByPlugin(ISecUpdateEvent)
     */
    @Override
    protected Map getKnownRightsByPlugin(ISecUpdateEvent event)
            throws SDKException {
        IPluginBasedRightIDs rights = event.getKnownRightsByPlugin();
        if (rights != null) {
            return rights.getPluginLimits();
        } else {
            return null;
        }
    }
}
