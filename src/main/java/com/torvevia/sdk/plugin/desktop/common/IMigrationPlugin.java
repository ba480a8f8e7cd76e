package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import com.dranetor.sdk.occa.infostore.internal.IPluginNotFoundRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;

import java.util.Locale;

/**
 * Implemented by the InfoObject plugins that update their objects from an older major version.
 */
public interface IMigrationPlugin
{
	public IMigrationUpdateResult updateInfoObject(int majorVersion, IMigrationSource source, IMigrationDestination destination,
			IMigrationStore store, Locale locale) throws SDKException;

	/** A plugin whose objects need work after the migrated objects are committed. */
	public interface IMigrationPostCommitHandler
	{
		public IMigrationUpdateResult postCommit(IMigrationStore store, Locale locale) throws SDKException;
	}

	/** A plugin that maps the rights of its kind that the destination no longer knows. */
	public interface IMigrationNotFoundRightHandler
	{
		public void updatePluginNotFoundRights(IMigrationUpdateResult updateResult, int srcVersion, IMigrationStore store,
				Locale locale, IMigrationPrincipalGetter principalGetter, IRoleRights roleRights,
				IPluginNotFoundRight right) throws SDKException;
	}

	/** A plugin that handles the inheritable rights of its objects. */
	public interface IMigrationInheritableRightHandler
	{
	}

	/** Gives the principal of a migrated right. */
	public interface IMigrationPrincipalGetter
	{
		public Object getExplicitPrincipal();

		public Object getObjectPrincipal();
	}
}
