package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IConfiguredServices plugin API, as its implementation offers.
 */
public interface IConfiguredServices
{
}
