package com.torvevia.sdk.plugin.desktop.upgrademanager;

/**
 * The IUMPrompts plugin API, as its implementation offers.
 */
public interface IUMPrompts
{
}
