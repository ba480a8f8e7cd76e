package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Writes the security changes of an object into its SI_SECURITY_COMMIT bag, which the commit
 * carries to the CMS: per principal ("#<id>"), per right or limit ("<id>"), the kind, scope and
 * value.
 */
public class SecurityPacker
{
    private static final Integer SI_SECURITY_COMMIT = PropertyIDs.define("SI_SECURITY_COMMIT");

    private final IProperties m_props;
    private final IPluginMgr m_pluginMgr;

    SecurityPacker(IProperties props, IPluginMgr pluginMgr)
    {
        m_props = props;
        m_pluginMgr = pluginMgr;
    }

    void setLimit(int principalID, int limitID, String kind, String scope, int value)
    {
        IProperties limit = m_props.getProperties(SI_SECURITY_COMMIT, true).getProperties("#" + principalID, true)
                .getProperties(Integer.toString(limitID), true);
        limit.setProperty(PropertyIDs.SI_RIGHT_KIND, kind);
        limit.setProperty(PropertyIDs.SI_RIGHT_SCOPE, scope);
        limit.setProperty(PropertyIDs.SI_VALUE, Integer.valueOf(value));
    }

    void cleanupChanges()
    {
        m_props.removeLocal(SI_SECURITY_COMMIT);
    }

    public String toString()
    {
        Object bag = m_props.getProperties(SI_SECURITY_COMMIT);
        return String.valueOf(bag);
    }
}
