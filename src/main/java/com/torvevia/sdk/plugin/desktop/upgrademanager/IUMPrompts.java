package com.torvevia.sdk.plugin.desktop.upgrademanager;

/**
 * The IUMPrompts plugin API.
 */
public interface IUMPrompts
{
}
