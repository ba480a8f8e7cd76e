package com.dranetor.sdk.occa.infostore;

/**
 * A principal's security set explicitly on an object: a role (IRole), or advanced rights and
 * limits with whether the folders' and the groups' security is inherited.
 */
public interface IObjectPrincipal
{
    void setRole(int role);

    void setAdvancedInheritFolders(boolean inherit);

    void setAdvancedInheritGroups(boolean inherit);

    ISecurityRights getRights();

    ISecurityLimits getLimits();
}
