package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Gives the security session behind an enterprise session.
 */
public interface IEnterpriseSessionSecurity
{
    ISecuritySession getSecuritySession();
}
