/*
 * Keeps the roles a principal has on an object, storing each imported role keyed by the role
 * object itself.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IEffectiveRole;
import com.dranetor.sdk.occa.infostore.IEffectiveRoles;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The roles a principal has on an object.
 */
class EffectiveRoles extends AbstractSecuritySet implements IEffectiveRoles
{
    EffectiveRoles(ISecuritySession session, IRoleID[] knownRoles, ISecEventListener listener)
    {
        // The knownRoles argument is not passed on; the base set gets null known IDs and zero for
        // the object and principal IDs.
        super(session, null, 0, 0, listener);
    }

    void importRole(IEffectiveRole role)
    {
        importValue(role);
    }

    protected Object createRemovedEntry(Object role)
    {
        return null;
    }

    protected Object getKey(Object role)
    {
        return role;
    }

    protected void update(Object delta)
    {
    }
}
