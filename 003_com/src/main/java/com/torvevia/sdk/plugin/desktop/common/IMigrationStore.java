package com.torvevia.sdk.plugin.desktop.common;

/**
 * The migration's own store, which hands out the result objects of the objects it migrates.
 */
public interface IMigrationStore
{
	public IMigrationUpdateResult newUpdateResultInstance();
}
