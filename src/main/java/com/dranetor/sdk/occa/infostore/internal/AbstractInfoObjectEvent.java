/*
 * Base event whose accessors all return null except getMode, so a subclass overrides only what its
 * sender supplies.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * An event carrying a mode value; the parts the sender knows are given by overriding.
 */
public abstract class AbstractInfoObjectEvent implements IInfoObjectEvent
{
    private final Integer m_mode;

    public AbstractInfoObjectEvent()
    {
        // No mode is given, so getMode reports 0.
        this(null);
    }

    public AbstractInfoObjectEvent(Integer mode)
    {
        m_mode = mode;
    }

    public IPersistInfoObject getInfoObject()
    {
        return null;
    }

    public IInfoObjects getInfoObjects()
    {
        return null;
    }

    public IInternalInfoStore getInfoStore() throws SDKException
    {
        return null;
    }

    public ISecuritySession getSecuritySession()
    {
        return null;
    }

    public int getMode()
    {
        // A null mode, as the no-argument constructor stores, reads as 0; a mode of 5 passed in
        // reads as 5.
        return m_mode == null ? 0 : m_mode.intValue();
    }
}
