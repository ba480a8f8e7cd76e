package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IMigrationPostCommitResult plugin API, as its implementation offers.
 */
public interface IMigrationPostCommitResult
{
}
