package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;

/**
 * A principal with its rights, limits and roles on one object, and whether the object inherits
 * the principal's security from its folders and from the principal's groups.
 */
abstract class AbstractPrincipalBase
{
    protected int m_id;
    protected String m_name;
    protected LoadListener m_loadListener;
    protected AbstractSecuritySet m_rights;
    protected AbstractSecuritySet m_limits;
    protected AbstractSecuritySet m_roles;
    protected boolean m_isInheritFolders = true;
    protected boolean m_isInheritGroups = true;

    AbstractPrincipalBase()
    {
    }

    AbstractPrincipalBase(int id, String name, int objID, ISecEventListener eventListener)
    {
        m_id = id;
        m_name = name;
        m_loadListener = new LoadListener();
    }

    public int getID()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public boolean isInheritFolders()
    {
        return m_isInheritFolders;
    }

    public boolean isInheritGroups()
    {
        return m_isInheritGroups;
    }

    public abstract void importSecurityInfo(ISecurityPrincipal principal) throws SDKException;

    /** Told when the security of the principal is loaded. */
    static final class LoadListener implements ISecEventListener
    {
        void setLoaded(int status)
        {
        }
    }
}
