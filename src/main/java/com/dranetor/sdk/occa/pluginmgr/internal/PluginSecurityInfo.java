/*
 * Holds one plugin's roles, rights and limits bags, its type and meta flag, and a link back to its
 * PluginInfo. updateRoles fetches the factory anew from that PluginInfo on each call and forwards
 * only to desktop plugin factories; for any other factory it does nothing.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;

/**
 * The rights, roles and limits a plugin descriptor carries; a desktop plugin whose factory keeps
 * roles of its own is asked to update them.
 */
class PluginSecurityInfo implements IPluginSecurityInfo, IInternalPluginSecurityInfo
{
    private final PropertyBag m_roles;
    private final PropertyBag m_rights;
    private final PropertyBag m_limits;
    private final short m_type;
    private final boolean m_isMeta;
    private final PluginInfo m_pluginInfo;

    PluginSecurityInfo(PropertyBag roles, PropertyBag rights, PropertyBag limits, short type, boolean isMeta,
            PluginInfo pluginInfo)
    {
        m_roles = roles;
        m_rights = rights;
        m_limits = limits;
        m_type = type;
        m_isMeta = isMeta;
        m_pluginInfo = pluginInfo;
    }

    public void updateRoles() throws SDKException
    {
        IPluginFactory factory = m_pluginInfo.getFactory();
        // A null factory fails instanceof, so a plugin without a factory is skipped rather than
        // failing.
        if (factory instanceof IDesktopPluginFactory)
        {
            ((IDesktopPluginFactory) factory).updateRoles();
        }
    }
}
