/*
 * Keeps a right whose plugin is missing, with its ID, kind, owner flag, scope and applicable
 * object type fixed at construction. Only the granted flag can change.
 */
package com.dranetor.sdk.occa.infostore.internal;

/**
 * A right of a kind whose plugin is not installed, kept with the values it was stored with.
 */
public class PluginNotFoundRight implements IPluginNotFoundRight
{
    private final int m_id;
    private final String m_kind;
    private final boolean m_isOwner;
    private final String m_scope;
    private final String m_applicableKind;
    /**
     * Starts false until setGranted runs; it is the only mutable field.
     */
    private boolean m_granted;

    /**
     * The values are stored as given, with no checks, so any of the strings may be null.
     */
    public PluginNotFoundRight(int id, String kind, boolean isOwner, String scope, String applicableKind)
    {
        m_id = id;
        m_kind = kind;
        m_isOwner = isOwner;
        m_scope = scope;
        m_applicableKind = applicableKind;
    }

    public int getID()
    {
        return m_id;
    }

    public String getKind()
    {
        return m_kind;
    }

    public boolean isOwner()
    {
        return m_isOwner;
    }

    public String getScope()
    {
        return m_scope;
    }

    public String getApplicableObjectType()
    {
        return m_applicableKind;
    }

    public boolean isGranted()
    {
        return m_granted;
    }

    public void setGranted(boolean granted)
    {
        m_granted = granted;
    }
}
