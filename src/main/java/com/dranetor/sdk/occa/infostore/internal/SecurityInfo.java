/*
 * Gives the session user's right checks on one object and edits the security stored explicitly
 * with that object, as property bags under its SI_PRINCIPALS. Right checks go straight to the
 * session's rights service with the object's ID. The editing views (principals, rights, limits,
 * single rights) are thin wrappers that hold references to those bags rather than state of their
 * own. They reuse SecurityInfo2's list, principal, entry and find helpers, so both classes read
 * and write one bag layout and apply the same matching rules.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInternalSecurityRights;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.List;

/**
 * The security of an object for CMS versions before 1200: the session user's rights on it, as the
 * CMS computes them.
 */
class SecurityInfo implements ISecurityInfo, IPersistRights
{
    /**
     * Key of the single role number that setRole stores in a principal's bag; SecurityInfo2
     * instead keeps a role list under SI_ROLES.
     */
    private static final Integer SI_ROLE = PropertyIDs.define("SI_ROLE");

    /**
     * Supplies the ID used by right checks and the properties that hold the explicit security.
     */
    private final InfoObject m_obj;
    /**
     * Source of the rights service for checks; also passed on to each principal and rights view,
     * which need it for plugin lookups.
     */
    private final ISecuritySession m_session;

    SecurityInfo(InfoObject obj, ISecuritySession session)
    {
        m_obj = obj;
        m_session = session;
    }

    public boolean checkRight(int rightID) throws SDKException
    {
        // The null kind asks about a system right, the same kind addSystemRight uses, and the
        // answer is the CMS's computed result for the session user.
        return m_session.getRightsEx().checkRight(m_obj.getID(), rightID, null);
    }

    /**
     * The principals with security set explicitly on the object, kept as SecurityInfo2 keeps them
     * (SI_PRINCIPALS), with a role (SI_ROLE) and rights of no scope.
     */
    public IObjectPrincipals getObjectPrincipals(int propertySet)
    {
        // The true argument asks for SI_PRINCIPALS to be created when missing. The one list built
        // here is shared by add and by every iterator this view hands out.
        final PropertyArrayHelper<PropertyBag> principals = SecurityInfo2.list(m_obj.properties().getProperties(PropertyIDs.SI_PRINCIPALS, true));
        return new IObjectPrincipals()
        {
            public IObjectPrincipal add(int principalID)
            {
                // principal returns the bag already stored for that ID or appends one, so calling
                // add twice with ID 7 gives two wrappers over one bag.
                return new ObjectPrincipal(SecurityInfo2.principal(principals, principalID), m_session);
            }

            public Iterator<IObjectPrincipal> iterator()
            {
                // Each call starts a fresh walk over the shared list. remove is not overridden, so
                // it falls back to Iterator's default.
                final Iterator<PropertyBag> it = principals.iterator();
                return new Iterator<IObjectPrincipal>()
                {
                    public boolean hasNext()
                    {
                        return it.hasNext();
                    }

                    public IObjectPrincipal next()
                    {
                        // Bags are wrapped one at a time, as the walk reaches them.
                        return new ObjectPrincipal(it.next(), m_session);
                    }
                };
            }
        };
    }

    /** The explicit principals of the object, starting with none. */
    public IObjectPrincipals newObjectPrincipals()
    {
        // Empties the stored principal list in place before returning the usual view, so the view
        // starts with no principals.
        SecurityInfo2.list(m_obj.properties().getProperties(PropertyIDs.SI_PRINCIPALS, true)).clear();
        return getObjectPrincipals(0);
    }

    /** One principal's explicit security on the object. */
    private static final class ObjectPrincipal implements IObjectPrincipal
    {
        /**
         * This principal's own bag inside SI_PRINCIPALS; every setter writes straight into it.
         */
        private final PropertyBag m_bag;
        /**
         * Passed on to the rights view for its plugin lookups.
         */
        private final ISecuritySession m_session;

        ObjectPrincipal(PropertyBag bag, ISecuritySession session)
        {
            m_bag = bag;
            m_session = session;
        }

        public void setRole(int role)
        {
            m_bag.setProperty(SI_ROLE, role);
        }

        public void setAdvancedInheritFolders(boolean inherit)
        {
            // Uses the same keys as SecurityInfo2's explicit principals, so both views see the
            // same inherit flags.
            m_bag.setProperty(SecurityInfo2.SI_INHERIT_FOLDERS, inherit);
        }

        public void setAdvancedInheritGroups(boolean inherit)
        {
            m_bag.setProperty(SecurityInfo2.SI_INHERIT_GROUPS, inherit);
        }

        public ISecurityRights getRights()
        {
            // Rights sit under SI_RIGHT in the principal's bag, created when missing; each call
            // builds a new view over that list.
            return new ObjectRights(SecurityInfo2.list(m_bag.getProperties(PropertyIDs.SI_RIGHT, true)), m_session);
        }

        public ISecurityLimits getLimits()
        {
            // Limits sit under SI_LIMITS in the principal's bag, the same key SecurityInfo2 uses.
            final PropertyArrayHelper<PropertyBag> limits = SecurityInfo2.list(m_bag.getProperties(SecurityInfo2.SI_LIMITS, true));
            return new ISecurityLimits()
            {
                public ISecurityLimit add(int id)
                {
                    // A limit gets null kind and owner flag false. The value 0 tells entry to
                    // store a starting SI_VALUE of 0 in place of a granted flag. An existing
                    // matching limit is returned unchanged. ObjectRight serves as the limit handle
                    // through getValue and setValue.
                    return new ObjectRight(SecurityInfo2.entry(limits, new RightDescriptor(id, null, false), Integer.valueOf(0)));
                }
            };
        }
    }

    /** The explicit rights of one principal, of no scope. */
    private static final class ObjectRights implements ISecurityRights, IInternalSecurityRights
    {
        private final PropertyArrayHelper<PropertyBag> m_rights;
        private final ISecuritySession m_session;

        ObjectRights(PropertyArrayHelper<PropertyBag> rights, ISecuritySession session)
        {
            m_rights = rights;
            m_session = session;
        }

        public ISecurityRight addSystemRight(int rightID)
        {
            // A system right is a custom right with null kind, which entry stores as the empty
            // kind.
            return addCustomRight(rightID, null);
        }

        public ISecurityRight addCustomRight(int rightID, String kind)
        {
            // Returns the entry that already matches ID, kind and owner flag false, or appends
            // one. A new right starts granted, so re-adding a right that was set to denied leaves
            // it denied.
            return new ObjectRight(SecurityInfo2.entry(m_rights, new RightDescriptor(rightID, kind, false), null));
        }

        public ISecurityRight get(int rightID)
        {
            return get(rightID, null);
        }

        public ISecurityRight get(int rightID, String kind)
        {
            // Matches with the same descriptor add would build, so get finds exactly what add with
            // that kind would reuse; null when absent.
            PropertyBag right = SecurityInfo2.find(m_rights, PropertyIDs.SI_RIGHT_ID, rightID, new RightDescriptor(rightID, kind, false));
            return right == null ? null : new ObjectRight(right);
        }

        public void remove(int rightID)
        {
            for (Iterator<PropertyBag> it = m_rights.iterator(); it.hasNext();)
            {
                // Unlike get, this matches on ID alone, so every right with that ID goes, whatever
                // its kind. Removing through the iterator keeps the walk valid while deleting.
                if (it.next().getInt(PropertyIDs.SI_RIGHT_ID) == rightID)
                {
                    it.remove();
                }
            }
        }

        public List<IPluginNotFoundRight> getPluginNotFoundRights()
        {
            // Delegates to SecurityInfo2's rights view over the same list, so both versions report
            // rights with missing plugins the same way.
            return new SecurityInfo2.ExplicitRights(m_rights, m_session).getPluginNotFoundRights();
        }
    }

    /** One explicit right or limit. */
    private static final class ObjectRight implements ISecurityRight, ISecurityLimit
    {
        /**
         * A right's bag carries SI_RIGHT_GRANTED and a limit's carries SI_VALUE; one class wraps
         * both.
         */
        private final PropertyBag m_bag;

        ObjectRight(PropertyBag bag)
        {
            m_bag = bag;
        }

        public int getID()
        {
            return m_bag.getInt(PropertyIDs.SI_RIGHT_ID);
        }

        public boolean isGranted()
        {
            return m_bag.getBoolean(PropertyIDs.SI_RIGHT_GRANTED);
        }

        public void setGranted(boolean granted)
        {
            m_bag.setProperty(PropertyIDs.SI_RIGHT_GRANTED, granted);
        }

        public int getValue()
        {
            return m_bag.getInt(PropertyIDs.SI_VALUE);
        }

        public void setValue(int value)
        {
            m_bag.setProperty(PropertyIDs.SI_VALUE, value);
        }
    }

    boolean isDirty()
    {
        return false;
    }

    void initFromSerialization(ISecurityInfo delta)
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
