package com.dranetor.sdk.plugin.desktop.user;

/**
 * The custom mapped attributes of a user.
 */
public interface IMappedAttributes
{
}
