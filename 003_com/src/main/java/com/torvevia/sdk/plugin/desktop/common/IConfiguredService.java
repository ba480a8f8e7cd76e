package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IConfiguredService plugin API, as its implementation offers.
 */
public interface IConfiguredService
{
}
