package com.torvevia.sdk.plugin.desktop.upgrademanager;

/**
 * The IUMPrompt plugin API, as its implementation offers.
 */
public interface IUMPrompt
{
}
