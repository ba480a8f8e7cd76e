package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IConfiguredContainer plugin API, as its implementation offers.
 */
public interface IConfiguredContainer
{
}
