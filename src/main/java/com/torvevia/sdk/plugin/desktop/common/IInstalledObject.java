package com.torvevia.sdk.plugin.desktop.common;

/**
 * One installed service or container of an installation profile.
 */
public interface IInstalledObject
{
}
