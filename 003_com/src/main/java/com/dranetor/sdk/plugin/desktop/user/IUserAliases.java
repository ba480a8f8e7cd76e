package com.dranetor.sdk.plugin.desktop.user;

/**
 * The IUserAliases plugin API, as its implementation offers.
 */
public interface IUserAliases
{
}
