package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;

/**
 * The roles given explicitly to one principal on an object: a list of role IDs kept with the
 * principal's explicit security.
 */
public class ExplicitRoles implements IExplicitRoles
{
    private final PropertyArrayHelper<Object> m_roles;

    ExplicitRoles(PropertyBag roles)
    {
        m_roles = new PropertyArrayHelper<Object>(roles, com.dranetor.sdk.properties.internal.PropertyIDs.SI_TOTAL);
    }

    /** Gives the role with that ID, once. */
    public void addNew(int roleID)
    {
        if (!m_roles.contains(Integer.valueOf(roleID)))
        {
            m_roles.add(Integer.valueOf(roleID), 0);
        }
    }
}
