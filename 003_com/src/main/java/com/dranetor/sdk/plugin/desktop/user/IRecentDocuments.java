package com.dranetor.sdk.plugin.desktop.user;

/**
 * The IRecentDocuments plugin API, as its implementation offers.
 */
public interface IRecentDocuments
{
}
