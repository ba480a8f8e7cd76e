package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The migration's own store, which hands out the result objects of the objects it migrates, tells
 * where they come from and gives one view of the rights of every kind of object.
 */
public interface IMigrationStore
{
	/**
	 * The system the objects come from.
	 */
	public interface ISourceVersion
	{
		/** The version as major * 100 + minor, e.g. 1200. */
		public int getMajorAndMinorVersion();

		/** Whether the objects come from an archive rather than a running system. */
		public boolean isBiar();
	}

	/**
	 * One right of a principal, over the scopes it is set in.
	 */
	public interface IUnifiedRight
	{
		public Set<String> getGrantedScopes();
		public Set<String> getScopes();
		public void setGranted(Set<String> scopes, boolean isGranted);
	}

	/**
	 * A right whose plugin is not installed.
	 */
	public interface IUnifiedPluginNotFoundRight
	{
		public int getID();
		public Object getKind();
		public String getScope();
		public boolean isGranted();
		public boolean isOwner();
	}

	/**
	 * The rights of one principal (or role).
	 */
	public interface IUnifiedRights
	{
		public IUnifiedRight addRight(int baseId, String kind, boolean isOwner, Set<String> scopes) throws SDKException;
		public IUnifiedRight getRight(int baseId, String kind, boolean isOwner) throws SDKException;
		public void removeRight(int baseId, String kind, boolean isOwner) throws SDKException;
		public List<IUnifiedPluginNotFoundRight> getPluginNotFoundRights();
	}

	/**
	 * A principal that has rights set explicitly on an object.
	 */
	public interface IUnifiedExplicitPrincipal extends IUnifiedRights
	{
	}

	/**
	 * The principals that have rights set explicitly on an object.
	 */
	public interface IUnifiedExplicitPrincipals extends Iterable<IUnifiedExplicitPrincipal>
	{
	}

	public IMigrationUpdateResult newUpdateResultInstance();

	public ISourceVersion getSourceVersion();

	/**
	 * Moves the rights set on the top-level object of an older version to where the target version
	 * keeps them, reporting in the result.
	 */
	public void updateTopLevelRights(IMigrationUpdateResult result, int targetVersion, IInternalInfoStore infoStore,
			Locale locale, IInfoObject topLevelObject) throws SDKException;

	/**
	 * The principals with rights set explicitly on the object, as the source version keeps them.
	 */
	public IUnifiedExplicitPrincipals wrapExplicitPrincipals(int sourceVersion, IInfoObject object) throws SDKException;
}
