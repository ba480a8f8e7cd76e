package com.torvevia.sdk.plugin.desktop.common;

/**
 * The outcome of migrating one object: errors, warnings and infos. An object with errors is
 * excluded from the destination.
 */
public interface IMigrationUpdateResult
{
	/**
	 * Messages that belong to the migration as a whole rather than to one object.
	 */
	public interface IGeneralLog
	{
		public IGeneralLog addInfo(String message);

		public IGeneralLog addWarning(String warningMessage);
	}

	public IMigrationUpdateResult addError(String errorMessage);

	public IMigrationUpdateResult addError(Throwable e);

	public IMigrationUpdateResult addInfo(String message);

	public IMigrationUpdateResult addWarning(String warningMessage);

	public IGeneralLog getGeneralLog();
}
