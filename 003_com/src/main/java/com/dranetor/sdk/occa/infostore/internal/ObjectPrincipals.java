package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The explicit security set on an object in this session, per principal: role, inheritance,
 * rights, limits and roles. The commit carries it to the CMS through the object's
 * SI_SECURITY_COMMIT bag (see {@link SecurityPacker}).
 */
class ObjectPrincipals implements IObjectPrincipals, IExplicitPrincipals
{
    private final Map<Integer, Principal> m_principals = new LinkedHashMap<Integer, Principal>();

    public Principal add(int principalID)
    {
        Principal p = m_principals.get(principalID);
        if (p == null)
            m_principals.put(principalID, p = new Principal(principalID));
        return p;
    }

    public Iterator<IExplicitPrincipal> iterator()
    {
        return new java.util.ArrayList<IExplicitPrincipal>(m_principals.values()).iterator();
    }

    void packSecurity(SecurityPacker packer)
    {
        for (Principal p : m_principals.values()) {
            packer.setPrincipal(p.m_id, p.m_role, p.m_inheritFolders, p.m_inheritGroups, p.m_roles.m_roles);
            for (Entry r : p.m_rights.values())
                packer.setRight(p.m_id, r.m_id, r.m_kind, r.m_scope, r.m_appliesTo, r.m_granted);
            for (Entry l : p.m_limits.values())
                packer.setLimit(p.m_id, l.m_id, l.m_kind, l.m_scope, l.m_value);
        }
    }

    static class Principal implements IObjectPrincipal, IExplicitPrincipal
    {
        final int m_id;
        Integer m_role;
        boolean m_inheritFolders = true, m_inheritGroups = true;
        final Entries m_rights = new Entries(), m_limits = new Entries();
        final ExplicitRoles m_roles = new ExplicitRoles();

        Principal(int id)
        {
            m_id = id;
        }

        public void setRole(int role)
        {
            m_role = Integer.valueOf(role);
        }

        public void setAdvancedInheritFolders(boolean inherit)
        {
            m_inheritFolders = inherit;
        }

        public void setAdvancedInheritGroups(boolean inherit)
        {
            m_inheritGroups = inherit;
        }

        public void setInheritFolders(boolean inherit)
        {
            m_inheritFolders = inherit;
        }

        public void setInheritGroups(boolean inherit)
        {
            m_inheritGroups = inherit;
        }

        public Entries getRights()
        {
            return m_rights;
        }

        public Entries getLimits()
        {
            return m_limits;
        }

        public IExplicitRoles getRoles()
        {
            return m_roles;
        }
    }

    /**
     * Rights or limits, keyed by ID, kind and scope.
     */
    static class Entries extends LinkedHashMap<String, Entry> implements ISecurityRights, IExplicitRights, ISecurityLimits,
        IExplicitLimits
    {
        private Entry add(int id, String kind, String scope, String appliesTo)
        {
            String key = id + ":" + kind + ":" + scope;
            Entry e = get(key);
            if (e == null)
                put(key, e = new Entry(id, kind, scope, appliesTo));
            return e;
        }

        public Entry addSystemRight(int rightID)
        {
            return add(rightID, null, null, null);
        }

        public Entry addCustomRight(int rightID, String kind)
        {
            return add(rightID, kind, null, null);
        }

        public Entry get(int rightID, String kind)
        {
            return get(rightID + ":" + kind + ":" + null);
        }

        public void remove(int rightID)
        {
            values().removeIf(e -> e.m_id == rightID);
        }

        public Entry add(RightDescriptor right)
        {
            return add(right.id, right.kind, right.scope, right.applicableObjectType);
        }

        public void remove(RightDescriptor right)
        {
            remove(right.id + ":" + right.kind + ":" + right.scope);
        }

        public Entry add(int limitID)
        {
            return add(limitID, null, null, null);
        }
    }

    static class Entry implements ISecurityRight, IExplicitRight, ISecurityLimit, IExplicitLimit
    {
        final int m_id;
        final String m_kind, m_scope, m_appliesTo;
        boolean m_granted = true;
        int m_value;

        Entry(int id, String kind, String scope, String appliesTo)
        {
            m_id = id;
            m_kind = kind;
            m_scope = scope;
            m_appliesTo = appliesTo;
        }

        public int getID()
        {
            return m_id;
        }

        public boolean isGranted()
        {
            return m_granted;
        }

        public void setGranted(boolean granted)
        {
            m_granted = granted;
        }

        public int getValue()
        {
            return m_value;
        }

        public void setValue(int value)
        {
            m_value = value;
        }
    }
}
