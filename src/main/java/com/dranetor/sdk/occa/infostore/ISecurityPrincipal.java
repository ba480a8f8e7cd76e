package com.dranetor.sdk.occa.infostore;

/**
 * A principal's rights, roles and limits on an object, as the CMS reports them.
 */
public interface ISecurityPrincipal
{
    int getID();

    String getName();

    ISecurityRightAdmin[] getRights();

    ISecurityLimitAdmin[] getLimits();

    IEffectiveRole[] getRoles();

    boolean isInheritFolders();

    boolean isInheritGroups();

    boolean isInherited();

    boolean isAdvanced();
}
