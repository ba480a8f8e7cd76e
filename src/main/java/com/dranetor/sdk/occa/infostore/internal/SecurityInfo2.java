/*
 * Gives right checks on one object, for the session user or for any principal, and edits the
 * security stored explicitly with the object. Checks go to the session's rights services. Explicit
 * principals, rights, limits and roles are views over bags nested under SI_PRINCIPALS, following
 * the layout described on getExplicitPrincipals. The static helpers list, find, principal and
 * entry walk and grow those bags, and SecurityInfo reuses them. Principals therefore match on ID
 * alone, while rights and limits match on ID, kind, owner flag and scope, and adding returns an
 * existing match instead of duplicating it.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IInternalExplicitRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The security of an object: the rights of the session user and of any principal on it, as the CMS
 * computes them, and the security set explicitly on it.
 */
class SecurityInfo2 implements ISecurityInfo2, IPersistRights
{
    /**
     * Package-visible so SecurityInfo's limits use the same key.
     */
    static final Integer SI_LIMITS = PropertyIDs.define("SI_LIMITS");
    /**
     * Key of a principal's role list, handed as a raw bag to ExplicitRoles.
     */
    private static final Integer SI_ROLES = PropertyIDs.define("SI_ROLES");
    /**
     * Package-visible, like the next key, so SecurityInfo's principals set the same inherit flags.
     */
    static final Integer SI_INHERIT_FOLDERS = PropertyIDs.define("SI_INHERIT_FOLDERS");
    static final Integer SI_INHERIT_GROUPS = PropertyIDs.define("SI_INHERIT_GROUPS");

    private final InfoObject m_obj;
    private final ISecuritySession m_session;

    SecurityInfo2(InfoObject obj, ISecuritySession session)
    {
        m_obj = obj;
        m_session = session;
    }

    public boolean checkRight(int rightID, String kind, boolean useCache) throws SDKException
    {
        // kind and useCache pass through unchanged; SecurityInfoException.checkThrow calls this
        // with null kind and the cache allowed.
        return m_session.getRightsEx().checkRight(m_obj.getID(), rightID, kind, useCache);
    }

    /** The rights and limits of a principal on the object, as the CMS computes them. */
    public IEffectivePrincipal getAnyPrincipal(int principalID) throws SDKException
    {
        // Only the principal ID, session and object ID are set here. The rights and limits arrive
        // in loadSecurityInfo from the session's cache admin and rights admin, so the principal
        // must be loaded before it is returned.
        EffectivePrincipal principal = new EffectivePrincipal(principalID, null, null, null, null, m_session, m_obj.getID(), null);
        principal.loadSecurityInfo(m_session.getSecCacheAdminEx(), m_session.getRightsAdminEx(), m_obj.getID(), true);
        return principal;
    }

    /**
     * Kept with the object's properties: SI_PRINCIPALS lists one bag per principal (SI_PRINCIPAL_ID,
     * the inherit flags and, under SI_RIGHT, one bag per right: SI_RIGHT_ID, SI_RIGHT_KIND,
     * SI_OWNER_RIGHT, SI_RIGHT_SCOPE, SI_RIGHT_APPLIES_TO_KIND, SI_RIGHT_GRANTED; under SI_LIMITS
     * the same with SI_VALUE; under SI_ROLES the role IDs), so the security goes to the CMS with the
     * object.
     */
    public IExplicitPrincipals getExplicitPrincipals()
    {
        // The true argument asks for SI_PRINCIPALS to be created when missing. This single list is
        // shared by add and by every iterator of the view.
        final PropertyArrayHelper<PropertyBag> principals = list(m_obj.properties().getProperties(PropertyIDs.SI_PRINCIPALS, true));
        return new IExplicitPrincipals()
        {
            public IExplicitPrincipal add(int principalID)
            {
                // Finds the bag for that principal or appends a new one, so repeated adds reach
                // the same bag.
                return new ExplicitPrincipal(principal(principals, principalID), m_session);
            }

            public Iterator<IExplicitPrincipal> iterator()
            {
                final Iterator<PropertyBag> it = principals.iterator();
                return new Iterator<IExplicitPrincipal>()
                {
                    public boolean hasNext()
                    {
                        return it.hasNext();
                    }

                    public IExplicitPrincipal next()
                    {
                        // Bags are wrapped one at a time, as the walk reaches them.
                        return new ExplicitPrincipal(it.next(), m_session);
                    }
                };
            }
        };
    }

    /** One principal's explicit security on the object, over its bag in SI_PRINCIPALS. */
    private static final class ExplicitPrincipal implements IExplicitPrincipal
    {
        private final PropertyBag m_bag;
        private final ISecuritySession m_session;

        ExplicitPrincipal(PropertyBag bag, ISecuritySession session)
        {
            m_bag = bag;
            m_session = session;
        }

        public IExplicitRights getRights()
        {
            // Each call builds a new view over the SI_RIGHT list in this principal's bag.
            return new ExplicitRights(list(m_bag.getProperties(PropertyIDs.SI_RIGHT, true)), m_session);
        }

        public IExplicitLimits getLimits()
        {
            final PropertyArrayHelper<PropertyBag> limits = list(m_bag.getProperties(SI_LIMITS, true));
            return new IExplicitLimits()
            {
                public IExplicitLimit add(RightDescriptor desc)
                {
                    // Passing 0 makes entry create a limit whose SI_VALUE starts at 0. The handle
                    // returned below can only change that value, and it writes straight to the
                    // limit's bag.
                    final PropertyBag limit = entry(limits, desc, Integer.valueOf(0));
                    return new IExplicitLimit()
                    {
                        public void setValue(int value)
                        {
                            limit.setProperty(PropertyIDs.SI_VALUE, value);
                        }
                    };
                }
            };
        }

        public IExplicitRoles getRoles()
        {
            // Roles are handed over as the raw bag, not wrapped by list() like rights and limits.
            return new ExplicitRoles(m_bag.getProperties(SI_ROLES, true));
        }

        public void setInheritFolders(boolean inherit)
        {
            m_bag.setProperty(SI_INHERIT_FOLDERS, inherit);
        }

        public void setInheritGroups(boolean inherit)
        {
            m_bag.setProperty(SI_INHERIT_GROUPS, inherit);
        }
    }

    /** The explicit rights of one principal. */
    static final class ExplicitRights implements IExplicitRights, IInternalExplicitRights
    {
        /**
         * List of this principal's right bags, shared with SecurityInfo's rights view when it
         * delegates here.
         */
        private final PropertyArrayHelper<PropertyBag> m_rights;
        /**
         * Needed only to reach the plugin manager in getPluginNotFoundRights.
         */
        private final ISecuritySession m_session;

        ExplicitRights(PropertyArrayHelper<PropertyBag> rights, ISecuritySession session)
        {
            m_rights = rights;
            m_session = session;
        }

        public IExplicitRight add(RightDescriptor desc)
        {
            // Returns the matching right unchanged or appends one that starts granted.
            return new ExplicitRight(entry(m_rights, desc, null));
        }

        public IExplicitRight get(RightDescriptor desc)
        {
            // desc.id selects the ID; the descriptor adds kind, owner flag and scope to the match.
            PropertyBag right = find(m_rights, PropertyIDs.SI_RIGHT_ID, desc.id, desc);
            return right == null ? null : new ExplicitRight(right);
        }

        public void remove(RightDescriptor desc)
        {
            // find returns the first match in list order, so at most one entry is removed per
            // call.
            m_rights.remove(find(m_rights, PropertyIDs.SI_RIGHT_ID, desc.id, desc));
        }

        public List<IPluginNotFoundRight> getPluginNotFoundRights()
        {
            // Lists the rights whose kind the plugin manager cannot resolve: any SDKException from
            // getPluginInfo counts as a missing plugin. Rights with a null or empty kind (system
            // rights) are never looked up and never listed.
            List<IPluginNotFoundRight> missing = new ArrayList<IPluginNotFoundRight>();
            for (final PropertyBag right : m_rights)
            {
                final String kind = right.getString(PropertyIDs.SI_RIGHT_KIND);
                try
                {
                    if (kind != null && kind.length() > 0)
                    {
                        ((IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(null, m_session)).getPluginInfo(kind);
                    }
                }
                catch (SDKException e)
                {
                    // Each entry reads the right's bag when asked, so setGranted here changes the
                    // stored right. Only the kind is captured at scan time.
                    missing.add(new IPluginNotFoundRight()
                    {
                        public int getID()
                        {
                            return right.getInt(PropertyIDs.SI_RIGHT_ID);
                        }

                        public String getKind()
                        {
                            return kind;
                        }

                        public boolean isOwner()
                        {
                            return right.getBoolean(PropertyIDs.SI_OWNER_RIGHT);
                        }

                        public String getScope()
                        {
                            return right.getString(PropertyIDs.SI_RIGHT_SCOPE);
                        }

                        public String getApplicableObjectType()
                        {
                            return right.getString(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND);
                        }

                        public boolean isGranted()
                        {
                            return right.getBoolean(PropertyIDs.SI_RIGHT_GRANTED);
                        }

                        public void setGranted(boolean granted)
                        {
                            right.setProperty(PropertyIDs.SI_RIGHT_GRANTED, granted);
                        }
                    });
                }
            }
            return missing;
        }
    }

    /** One explicit right. */
    private static final class ExplicitRight implements IExplicitRight
    {
        /**
         * Bag of one right under SI_RIGHT; the setter writes through to it.
         */
        private final PropertyBag m_bag;

        ExplicitRight(PropertyBag bag)
        {
            m_bag = bag;
        }

        public void setGranted(boolean granted)
        {
            m_bag.setProperty(PropertyIDs.SI_RIGHT_GRANTED, granted);
        }

        public boolean isGranted()
        {
            return m_bag.getBoolean(PropertyIDs.SI_RIGHT_GRANTED);
        }

        public String getScope()
        {
            return m_bag.getString(PropertyIDs.SI_RIGHT_SCOPE);
        }
    }

    /** The bag of that principal in SI_PRINCIPALS, added if there is none. */
    static PropertyBag principal(PropertyArrayHelper<PropertyBag> principals, int principalID)
    {
        // A null descriptor makes find match on SI_PRINCIPAL_ID alone.
        PropertyBag principal = find(principals, PropertyIDs.SI_PRINCIPAL_ID, principalID, null);
        if (principal == null)
        {
            // The new principal is appended as an unnamed container and then stamped with its ID,
            // so the next lookup finds it.
            principal = principals.add(null, Property.CONTAINER).getPropertyBag();
            principal.setProperty(PropertyIDs.SI_PRINCIPAL_ID, principalID);
        }
        return principal;
    }

    /** The entry the descriptor names, added if there is none: a right granted, a limit with the given value. */
    static PropertyBag entry(PropertyArrayHelper<PropertyBag> entries, RightDescriptor desc, Integer limitValue)
    {
        // An existing match wins, and none of its stored values is touched.
        PropertyBag entry = find(entries, PropertyIDs.SI_RIGHT_ID, desc.id, desc);
        if (entry == null)
        {
            entry = entries.add(null, Property.CONTAINER).getPropertyBag();
            entry.setProperty(PropertyIDs.SI_RIGHT_ID, desc.id);
            // A null kind is stored as "", which is how find compares kinds, so a right added with
            // kind null is found again with kind null or "".
            entry.setProperty(PropertyIDs.SI_RIGHT_KIND, desc.kind == null ? "" : desc.kind);
            entry.setProperty(PropertyIDs.SI_OWNER_RIGHT, desc.isOwner);
            // Scope and applicable type are written only when given, so a right without them has
            // no such properties at all.
            if (desc.scope != null)
            {
                entry.setProperty(PropertyIDs.SI_RIGHT_SCOPE, desc.scope);
            }
            if (desc.applicableObjectType != null)
            {
                entry.setProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, desc.applicableObjectType);
            }
            // A null limitValue marks a right, which starts granted. Any other value marks a
            // limit, and that value becomes its SI_VALUE, with no granted flag. For example,
            // entry(limits, desc, 0) gives SI_VALUE 0.
            if (limitValue == null)
            {
                entry.setProperty(PropertyIDs.SI_RIGHT_GRANTED, true);
            }
            else
            {
                entry.setProperty(PropertyIDs.SI_VALUE, limitValue);
            }
        }
        return entry;
    }

    static PropertyArrayHelper<PropertyBag> list(IProperties bag)
    {
        // Treats the bag as an array whose element count is kept under SI_TOTAL; the cast requires
        // the IProperties to be a PropertyBag.
        return new PropertyArrayHelper<PropertyBag>((PropertyBag) bag, PropertyIDs.SI_TOTAL);
    }

    /** The entry with that ID (and, for a right, that kind, owner flag and scope), or null. */
    static PropertyBag find(PropertyArrayHelper<PropertyBag> entries, Integer idProp, int id, RightDescriptor desc)
    {
        for (PropertyBag entry : entries)
        {
            // Returns the first entry in list order whose ID matches. With a descriptor, the
            // entry's stored kind must equal desc.kind, with null read as "". The owner flags must
            // be equal, and the scopes must match through Objects.equals, so a null desc.scope
            // matches only a null stored scope. For example, a descriptor with ID 5, null kind and
            // owner false matches a bag with ID 5, kind "" and owner false when the scopes agree.
            if (entry.getInt(idProp) == id && (desc == null
                    || (String.valueOf(desc.kind == null ? "" : desc.kind).equals(entry.getString(PropertyIDs.SI_RIGHT_KIND))
                            && desc.isOwner == entry.getBoolean(PropertyIDs.SI_OWNER_RIGHT)
                            && java.util.Objects.equals(desc.scope, entry.getString(PropertyIDs.SI_RIGHT_SCOPE)))))
                return entry;
        }
        return null;
    }

    boolean isDirty()
    {
        return false;
    }

    void initFromSerialization(ISecurityInfo2 delta)
    {
    }

    public void saveRights(IRightsAdmin rightsAdmin)
    {
    }

    public void saveRights2(ISecRightsAdmin rightsAdmin)
    {
    }

    public void packSecurity(boolean dirtyOnly)
    {
    }
}
