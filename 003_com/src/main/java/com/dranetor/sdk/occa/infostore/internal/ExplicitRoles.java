package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IExplicitRoles;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The IDs of the roles assigned to a principal on an object.
 */
public class ExplicitRoles implements IExplicitRoles
{
    final Set<Integer> m_roles = new LinkedHashSet<Integer>();

    public void addNew(int roleID)
    {
        m_roles.add(Integer.valueOf(roleID));
    }
}
