/*
 * Exposes a user's aliases as a set over a property bag, counted by SI_TOTAL and keyed by alias
 * name. Each element is built from the nested properties at an index and shares the user's
 * security session.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAlias;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The aliases of a user (SI_ALIASES), keyed by alias name.
 */
class UserAliases extends AbstractSDKSet<IUserGroupAlias> implements IUserAliases
{
    private final ISecuritySession m_session;

    UserAliases(PropertyBag bag, ISecuritySession session)
    {
        // KEY_ID is SI_NAME, so aliases are told apart by name.
        super(bag, PropertyIDs.SI_TOTAL, UserGroupAlias.KEY_ID, false);
        m_session = session;
    }

    protected IUserGroupAlias createCollectionObject(int index)
    {
        // The alias works on this bag entry, not a copy, so changes through it land in the user's
        // bag.
        return new UserGroupAlias((IProperties)m_bag.get(index), m_session);
    }
}
