/*
 * Wraps an object's processing property bag and passes each unpack, merge and change-cleanup step
 * to it.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The processing properties of a schedulable object (its SI_PROCESSINFO bag).
 */
class ProcessingInfo implements IProcessingInfo
{
    private final SDKPropertyBag m_bag;

    ProcessingInfo(SDKPropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * Returns the live bag, so changes made through it change the object's processing info.
     */
    public IProperties properties()
    {
        return m_bag;
    }

    void unpack(IBagUnpacker unpacker)
    {
        m_bag.unpack(unpacker);
    }

    void cleanupChanges()
    {
        m_bag.cleanupChanges();
    }

    /**
     * Both flags go to the bag unchanged, so the caller decides whether the merge reports changes
     * and whether nested bags are replaced.
     */
    void merge(IBagUnpacker unpacker, boolean notifyChange, boolean clobberNestedBags)
    {
        m_bag.merge(unpacker, notifyChange, clobberNestedBags);
    }
}
