/*
 * Fixed holder for the rights, roles and limits given to its constructor. The getters hand back
 * the very arrays stored, with no copy or null check, so a null array comes back null, and changes
 * made to an array through any reference show in every later get.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityLimitAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.ISecurityRoleAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoResult;

/**
 * The rights, roles and limits of a principal on an object.
 */
class SecurityInfoResult implements ISecurityInfoResult
{
    private final ISecurityRightAdmin[] m_rights;
    private final ISecurityRoleAdmin[] m_roles;
    private final ISecurityLimitAdmin[] m_limits;

    SecurityInfoResult(ISecurityRightAdmin[] rights, ISecurityRoleAdmin[] roles, ISecurityLimitAdmin[] limits)
    {
        m_rights = rights;
        m_roles = roles;
        m_limits = limits;
    }

    public ISecurityRightAdmin[] getRights()
    {
        return m_rights;
    }

    public ISecurityRoleAdmin[] getRoles()
    {
        return m_roles;
    }

    public ISecurityLimitAdmin[] getLimits()
    {
        return m_limits;
    }
}
