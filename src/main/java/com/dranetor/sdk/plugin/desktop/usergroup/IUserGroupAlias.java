package com.dranetor.sdk.plugin.desktop.usergroup;

/**
 * One alias of a user or user group.
 */
public interface IUserGroupAlias
{
}
