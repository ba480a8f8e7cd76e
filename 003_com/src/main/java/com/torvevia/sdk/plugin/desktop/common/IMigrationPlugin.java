package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * Implemented by the InfoObject plugins that update their objects from an older major version.
 */
public interface IMigrationPlugin
{
	public IMigrationUpdateResult updateInfoObject(int majorVersion, IMigrationSource source, IMigrationDestination destination,
			IMigrationStore store, Locale locale) throws SDKException;

	/** Implemented by the plugins whose objects hand their rights on to the objects beneath them. */
	public interface IMigrationInheritableRightHandler
	{
	}
}
