/*
 * Collects the results after a commit: one object-agnostic MigrationUpdateResult for messages not
 * tied to any object, plus a per-CUID map of results created on demand. The package-private
 * newInstance is the only way to get the private implementation. Error, warning and info calls go
 * to the agnostic result and return this, so they can be chained.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.torvevia.sdk.plugin.desktop.common.IMigrationPostCommitResult;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MigrationPostCommitResult
 implements IMigrationPostCommitResult
{
	static MigrationPostCommitResult newInstance()
	{
		return new MigrationPostCommitResultImpl();
	}
	
	public abstract MigrationUpdateResult getObjectAgnosticResult();
	public abstract Map<String, MigrationUpdateResult> getObjectSpecificResults();	
	
	private static class MigrationPostCommitResultImpl
	 extends MigrationPostCommitResult
	{
		/**
		 * Creates a result for a CUID on first request and caches it, so repeated calls with the
		 * same CUID share one instance.
		 */
		public IMigrationUpdateResult getObjectSpecificInstance(String cuid)
		{
			MigrationUpdateResult result = objectSpecificUpdateResults.get(cuid);
			if ( null == result )
			{
				result = MigrationUpdateResult.newInstance();
				objectSpecificUpdateResults.put(cuid, result);
			}
			return result;
		}

		public IMigrationUpdateResult addError(String errorMessage)
		{
			objectAgnosticUpdateResult.addError(errorMessage);
			return this;
		}

		public IMigrationUpdateResult addError(Throwable e)
		{
			objectAgnosticUpdateResult.addError(e);
			return this;
		}

		public IMigrationUpdateResult addWarning(String warningMessage)
		{
			objectAgnosticUpdateResult.addWarning(warningMessage);
			return this;
		}

		public IMigrationUpdateResult addInfo(String message)
		{
			objectAgnosticUpdateResult.addInfo(message);
			return this;
		}
		
		public IMigrationUpdateResult.IGeneralLog getGeneralLog()
		{
			return objectAgnosticUpdateResult.getGeneralLog();
		}

		
		private final MigrationUpdateResult objectAgnosticUpdateResult =
				MigrationUpdateResult.newInstance();
		private final Map<String, MigrationUpdateResult> objectSpecificUpdateResults =
				new HashMap<String, MigrationUpdateResult>();
		
		public MigrationUpdateResult getObjectAgnosticResult()
		{
			return objectAgnosticUpdateResult;
		}
		public Map<String, MigrationUpdateResult> getObjectSpecificResults()
		{
			// Returns a read-only view rather than a snapshot, so results added later by
			// getObjectSpecificInstance still appear in it.
			return Collections.unmodifiableMap(objectSpecificUpdateResults);
		}
	}
}
