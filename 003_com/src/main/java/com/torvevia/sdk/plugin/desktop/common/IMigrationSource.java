package com.torvevia.sdk.plugin.desktop.common;

/**
 * The system the objects are migrated from, as handed to IMigrationPlugin.updateInfoObject.
 */
public interface IMigrationSource
{
}
