package com.dranetor.sdk.occa.infostore;

/**
 * The explicit rights, limits and roles of one principal on an object.
 */
public interface IExplicitPrincipal
{
    void setInheritFolders(boolean inherit);

    void setInheritGroups(boolean inherit);

    IExplicitRights getRights();

    IExplicitLimits getLimits();

    IExplicitRoles getRoles();
}
