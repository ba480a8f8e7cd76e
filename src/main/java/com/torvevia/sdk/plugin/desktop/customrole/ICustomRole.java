package com.torvevia.sdk.plugin.desktop.customrole;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A custom role: the rights it includes.
 */
public interface ICustomRole extends IInfoObject
{
    public IRoleRights getRoleRights();
}
