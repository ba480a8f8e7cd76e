package com.torvevia.sdk.plugin.desktop.common;

/**
 * The result of the post-commit step of a migration: one result for the migration as a whole and
 * one per object.
 */
public interface IMigrationPostCommitResult extends IMigrationUpdateResult
{
	public IMigrationUpdateResult getObjectSpecificInstance(String cuid);
}
