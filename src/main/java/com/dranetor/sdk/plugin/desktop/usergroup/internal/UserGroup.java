package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.torvevia.sdk.plugin.desktop.common.internal.AbstractPrincipal;

/**
 * A user group of the InfoStore.
 */
class UserGroup extends AbstractPrincipal implements IUserGroup
{
}
