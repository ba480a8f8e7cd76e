/*
 * Set of a principal's aliases that adds an alias as new, as existing under a known ID, or by name
 * alone, each with a disabled flag.
 */
package com.dranetor.sdk.plugin.desktop.usergroup;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The IUserGroupAliases plugin API.
 */
public interface IUserGroupAliases extends ISDKSet<IUserGroupAlias>
{
	public IUserGroupAlias addNew(String aliasName, boolean disabled);
	public IUserGroupAlias addExisting(String aliasName, String aliasId, boolean disabled);
	public IUserGroupAlias add(String aliasName, boolean disabled);
}
