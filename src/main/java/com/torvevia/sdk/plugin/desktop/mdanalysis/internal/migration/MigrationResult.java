/*
 * Wraps an IMigrationUpdateResult and remembers whether any error was added to it. Each add call
 * replaces the held result with the object the wrapped call returns, so getBIPResultObject yields
 * the latest one. Only addError sets hasErrors; infos and warnings do not.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration;

import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;

public class MigrationResult implements IMigrationUpdateResult 
{
	private IMigrationUpdateResult result;
	private boolean hasErrors = false;
	
	private MigrationResult(IMigrationUpdateResult result) 
	{
		this.result = result;
	}
	
	public static MigrationResult getInstance(IMigrationUpdateResult result)
	{
		return new MigrationResult(result);
	}
	
	public MigrationResult addError(String messageText) 
	{
		hasErrors = true;
		
		result = result.addError(messageText);
		
		return this;
	}
	
	public MigrationResult addError(Throwable exception)
	{
		hasErrors = true;
		
		result = result.addError(exception);
		
		return this;
	}
	
	public MigrationResult addInfo(String messageText) 
	{
		result = result.addInfo(messageText);
		
		return this;
	}
	
	public MigrationResult addWarning(String messageText) 
	{
		result = result.addWarning(messageText);

		return this;
	}
	
	public IGeneralLog getGeneralLog() 
	{
		return result.getGeneralLog();
	}

	public boolean hasErrors()
	{
		return hasErrors;
	}

	public IMigrationUpdateResult getBIPResultObject()
	{
		return result;
	}
}
