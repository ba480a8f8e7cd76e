package com.torvevia.sdk.plugin.desktop.webi;

/**
 * The formats a document is precached in after it is scheduled.
 */
public interface IPrecacheTypes
{
}
