package com.torvevia.sdk.plugin.desktop.upgrademanager;

/**
 * The IUMPrompt plugin API.
 */
public interface IUMPrompt
{
}
