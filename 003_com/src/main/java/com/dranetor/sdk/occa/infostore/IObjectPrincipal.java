package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The explicit security of one principal on an object: a role ({@link IRole}), or, for an
 * advanced role, its rights and limits.
 */
public interface IObjectPrincipal
{
    void setRole(int role);

    void setAdvancedInheritFolders(boolean inherit);

    void setAdvancedInheritGroups(boolean inherit);

    ISecurityRights getRights() throws SDKException;

    ISecurityLimits getLimits() throws SDKException;
}
