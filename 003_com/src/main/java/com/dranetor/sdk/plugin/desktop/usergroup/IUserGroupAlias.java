package com.dranetor.sdk.plugin.desktop.usergroup;

/**
 * The IUserGroupAlias plugin API, as its implementation offers.
 */
public interface IUserGroupAlias
{
}
