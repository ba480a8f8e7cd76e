package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The aliases of a user, keyed by alias name.
 */
public interface IUserAliases extends ISDKSet<IUserGroupAlias>
{
}
