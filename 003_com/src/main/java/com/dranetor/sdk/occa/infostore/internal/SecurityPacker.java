package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

/**
 * Writes the security changes of an object into its SI_SECURITY_COMMIT bag, which the commit
 * carries to the CMS: per principal ("#<id>"), per right or limit ("<id>"), the kind, scope and
 * value.
 */
class SecurityPacker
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

    void setPrincipal(int principalID, Integer role, boolean inheritFolders, boolean inheritGroups, Set<Integer> roles)
    {
        IProperties principal = m_props.getProperties(SI_SECURITY_COMMIT, true).getProperties("#" + principalID, true);
        if (role != null)
            principal.setProperty("SI_ROLE", role);
        principal.setProperty("SI_INHERIT_FOLDERS", Boolean.valueOf(inheritFolders));
        principal.setProperty("SI_INHERIT_GROUPS", Boolean.valueOf(inheritGroups));
        if (!roles.isEmpty())
            principal.setProperty("SI_ROLES", roles.toString());
    }

    void setRight(int principalID, int rightID, String kind, String scope, String appliesTo, boolean granted)
    {
        IProperties right = m_props.getProperties(SI_SECURITY_COMMIT, true).getProperties("#" + principalID, true)
                .getProperties("R" + rightID + "_" + kind + "_" + scope, true);
        right.setProperty(PropertyIDs.SI_RIGHT_ID, Integer.valueOf(rightID));
        if (kind != null)
            right.setProperty(PropertyIDs.SI_RIGHT_KIND, kind);
        if (scope != null)
            right.setProperty(PropertyIDs.SI_RIGHT_SCOPE, scope);
        if (appliesTo != null)
            right.setProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, appliesTo);
        right.setProperty(PropertyIDs.SI_RIGHT_GRANTED, Boolean.valueOf(granted));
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
