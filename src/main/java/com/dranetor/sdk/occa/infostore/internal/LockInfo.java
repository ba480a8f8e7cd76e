/*
 * Gives read access to an object's lock state through the property bag it is given.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ILockInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The lock of an object, from its SI_LOCK_INFO bag.
 */
class LockInfo implements ILockInfo
{
    private final SDKPropertyBag m_bag;

    LockInfo(SDKPropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * Reads the bag on every call and caches nothing, so it shows the current SI_LOCK_STATUS
     * value.
     */
    public int getLockStatus()
    {
        return m_bag.getInt(PropertyIDs.SI_LOCK_STATUS);
    }
}
