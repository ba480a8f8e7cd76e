package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IInstalledObject plugin API, as its implementation offers.
 */
public interface IInstalledObject
{
}
