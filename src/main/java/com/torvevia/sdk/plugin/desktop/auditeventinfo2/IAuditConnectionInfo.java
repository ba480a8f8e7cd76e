/*
 * Declares the audit database connection settings: driver, DSN name, user name, trusted-connection
 * flag, password, and whether to restart on connection loss.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.dranetor.sdk.exception.SDKException;

/**
 * The IAuditConnectionInfo plugin API.
 */
public interface IAuditConnectionInfo
{
	public String getDatabaseDriver();
	public String getDsnName();
	public String getUserName();
	public boolean getUseTrustedConnection();
	public void setDatabaseDriver(String driver) throws SDKException;
	public void setDsnName(String name);
	public void setUserName(String userName);
	public void setUseTrustedConnection(boolean useTrustedConnection) throws SDKException;
	/**
	 * The password can only be set; no getter is declared.
	 */
	public void setPassword(String password) throws SDKException;
	public boolean isAuditDBRestartOnConnectionLoss();
	public void setAuditDBRestartOnConnectionLoss( boolean restart );
}
