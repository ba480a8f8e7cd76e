package com.dranetor.sdk.plugin.desktop.user;

/**
 * The IMappedAttributes plugin API, as its implementation offers.
 */
public interface IMappedAttributes
{
}
