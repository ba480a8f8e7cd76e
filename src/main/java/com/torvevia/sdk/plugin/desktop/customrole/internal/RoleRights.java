/*
 * Keeps the rights of a custom role in step with its stored rights bag. The constructor sorts the
 * stored entries. Each entry that the plugin manager can build into a RoleRight goes into
 * m_rights, and its bag goes to the same position in m_rightBags. Each entry whose build throws is
 * kept only as a plugin-not-found right. Lookups build a probe right from a RightDescriptor and
 * find it by equality. Adding appends a new container bag and a new right at the end of both
 * lists. Removal drops the same position from both lists and removes the bag from the rights bag.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The rights a custom role includes, over the role's rights bag (SI_TOTAL and one bag per right, 1..n). A
 * stored right whose kind the plugin manager does not know is kept apart as a plugin-not-found right.
 */
public class RoleRights implements IRoleRights
{
    private final IPluginMgr m_pluginMgr;
    private final PropertyArrayHelper<PropertyBag> m_bags;
    private final List<RoleRight> m_rights = new ArrayList<RoleRight>();
    /**
     * Runs parallel to m_rights: index i holds the bag of the right at index i, and removeAt
     * relies on this.
     */
    private final List<PropertyBag> m_rightBags = new ArrayList<PropertyBag>();
    private final List<IPluginNotFoundRight> m_notFound = new ArrayList<IPluginNotFoundRight>();

    public RoleRights(IPluginMgr pluginMgr, PropertyBag rightsBag)
    {
        m_pluginMgr = pluginMgr;
        m_bags = new PropertyArrayHelper<PropertyBag>(rightsBag, PropertyIDs.SI_TOTAL);
        for (PropertyBag bag : m_bags)
        {
            try
            {
                m_rights.add(new RoleRight(pluginMgr, bag));
                m_rightBags.add(bag);
            }
            catch (SDKException e)
            {
                // A right that fails to build is never put in m_rights, so this class can neither
                // find it nor remove it.
                m_notFound.add(RoleRight.getPluginNotFoundRight(bag));
            }
        }
    }

    private int indexOf(RightDescriptor desc) throws SDKException
    {
        // The probe has both trailing flags set to false and is compared with the stored rights by
        // equality; indexOf gives -1 when no stored right is equal.
        return m_rights.indexOf(new RoleRight(m_pluginMgr, desc.id, desc.kind, desc.isOwner, desc.applicableObjectType,
                desc.scope, false, false));
    }

    public IRoleRight getRoleRight(RightDescriptor desc) throws SDKException
    {
        int i = indexOf(desc);
        return i < 0 ? null : m_rights.get(i);
    }

    public IRoleRight addRoleRight(RightDescriptor desc, boolean isGranted) throws SDKException
    {
        RoleRight right = new RoleRight(m_pluginMgr, desc.id, desc.kind, desc.isOwner, desc.applicableObjectType,
                desc.scope, isGranted, true);
        // An equal right throws DuplicateEntry before any bag is added, so a rejected add leaves
        // the rights bag unchanged.
        if (m_rights.contains(right))
            throw new SDKException.DuplicateEntry(right.toString());
        PropertyBag bag = m_bags.add(null, Property.CONTAINER).getPropertyBag();
        right.assumeProperties(bag);
        m_rights.add(right);
        m_rightBags.add(bag);
        return right;
    }

    public void removeRoleRight(RightDescriptor desc) throws SDKException
    {
        int i = indexOf(desc);
        if (i >= 0)
            removeAt(i);
    }

    public boolean remove(IRoleRight right)
    {
        int i = m_rights.indexOf(right);
        if (i < 0)
            return false;
        removeAt(i);
        return true;
    }

    private void removeAt(int i)
    {
        // The bag is located in the rights bag by its own position there, because that differs
        // from i once plugin-not-found entries sit among the stored bags.
        m_bags.remove(m_bags.indexOf(m_rightBags.remove(i)));
        m_rights.remove(i);
    }

    public Iterator<IRoleRight> iterator()
    {
        // Callers get a read-only view, so additions and removals go through addRoleRight and
        // remove.
        return Collections.<IRoleRight>unmodifiableList(m_rights).iterator();
    }

    public List<IPluginNotFoundRight> getPluginNotFoundRights()
    {
        return Collections.unmodifiableList(m_notFound);
    }
}
