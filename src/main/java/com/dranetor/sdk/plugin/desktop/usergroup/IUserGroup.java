package com.dranetor.sdk.plugin.desktop.usergroup;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A user group.
 */
public interface IUserGroup extends IInfoObject
{
}
