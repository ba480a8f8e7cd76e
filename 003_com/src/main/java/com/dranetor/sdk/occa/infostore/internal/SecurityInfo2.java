package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The security of an object: the session user's rights on it, as the CMS computes them.
 */
class SecurityInfo2 implements ISecurityInfo2, IPersistRights
{
    private final InfoObject m_obj;
    private final ISecuritySession m_session;

    SecurityInfo2(InfoObject obj, ISecuritySession session)
    {
        m_obj = obj;
        m_session = session;
    }

    public boolean checkRight(int rightID, String kind, boolean useCache) throws SDKException
    {
        return m_session.getRightsEx().checkRight(m_obj.getID(), rightID, kind);
    }

    /** The rights and limits of a principal on the object, as the CMS computes them. */
    public IEffectivePrincipal getAnyPrincipal(int principalID) throws SDKException
    {
        EffectivePrincipal principal = new EffectivePrincipal(principalID, null, null, null, null, m_session, m_obj.getID(), null);
        principal.loadSecurityInfo(m_session.getSecCacheAdminEx(), m_session.getRightsAdminEx(), m_obj.getID(), true);
        return principal;
    }

    /**
     * Kept with the object's properties: SI_PRINCIPALS lists one bag per principal (SI_PRINCIPAL_ID
     * and, under SI_RIGHT, one bag per right: SI_RIGHT_ID, SI_RIGHT_KIND, SI_OWNER_RIGHT,
     * SI_RIGHT_GRANTED), so the rights go to the CMS with the object.
     */
    public IExplicitPrincipals getExplicitPrincipals()
    {
        final PropertyArrayHelper<PropertyBag> principals = list(m_obj.properties().getProperties(PropertyIDs.SI_PRINCIPALS, true));
        return new IExplicitPrincipals()
        {
            public IExplicitPrincipal add(int principalID)
            {
                PropertyBag principal = find(principals, PropertyIDs.SI_PRINCIPAL_ID, principalID, null);
                if (principal == null)
                {
                    principal = principals.add(null, Property.CONTAINER).getPropertyBag();
                    principal.setProperty(PropertyIDs.SI_PRINCIPAL_ID, principalID);
                }
                final PropertyArrayHelper<PropertyBag> rights = list(principal.getProperties(PropertyIDs.SI_RIGHT, true));
                return new IExplicitPrincipal()
                {
                    public IExplicitRights getRights()
                    {
                        return new IExplicitRights()
                        {
                            public IExplicitRight add(RightDescriptor desc)
                            {
                                PropertyBag right = find(rights, PropertyIDs.SI_RIGHT_ID, desc.id, desc);
                                if (right == null)
                                {
                                    right = rights.add(null, Property.CONTAINER).getPropertyBag();
                                    right.setProperty(PropertyIDs.SI_RIGHT_ID, desc.id);
                                    right.setProperty(PropertyIDs.SI_RIGHT_KIND, desc.kind == null ? "" : desc.kind);
                                    right.setProperty(PropertyIDs.SI_OWNER_RIGHT, desc.isOwner);
                                    right.setProperty(PropertyIDs.SI_RIGHT_GRANTED, true);
                                }
                                final PropertyBag bag = right;
                                return new IExplicitRight()
                                {
                                    public void setGranted(boolean granted)
                                    {
                                        bag.setProperty(PropertyIDs.SI_RIGHT_GRANTED, granted);
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }

    private static PropertyArrayHelper<PropertyBag> list(IProperties bag)
    {
        return new PropertyArrayHelper<PropertyBag>((PropertyBag) bag, PropertyIDs.SI_TOTAL);
    }

    /** The entry with that ID (and, for a right, that kind and owner flag), or null. */
    private static PropertyBag find(PropertyArrayHelper<PropertyBag> entries, Integer idProp, int id, RightDescriptor desc)
    {
        for (PropertyBag entry : entries)
        {
            if (entry.getInt(idProp) == id && (desc == null
                    || (String.valueOf(desc.kind == null ? "" : desc.kind).equals(entry.getString(PropertyIDs.SI_RIGHT_KIND))
                            && desc.isOwner == entry.getBoolean(PropertyIDs.SI_OWNER_RIGHT))))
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
