package com.dranetor.sdk.occa.infostore;

/**
 * A principal with rights, limits or roles set explicitly on an object, and whether the object
 * also takes the principal's security from its folders and from the principal's groups.
 */
public interface IExplicitPrincipal
{
    IExplicitRights getRights();

    IExplicitLimits getLimits();

    IExplicitRoles getRoles();

    void setInheritFolders(boolean inherit);

    void setInheritGroups(boolean inherit);
}
