/*
 * Contract for the database logon of a report table or subreport. It holds the original server,
 * database and user, a custom set that replaces them, and the flags between them. Passwords are
 * write-only; whether one is present is checked through the set and not-empty tests.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * The database logon of a report table or subreport: the original server, database and user, or the
 * custom ones that replace them.
 */
public interface IReportLogon
{
    public String getDatabaseName() throws SDKException;

    public void setDatabaseName(String val);

    public void setPassword(String val);

    public boolean isPromptOnDemandViewing() throws SDKException;

    public void setPromptOnDemandViewing(boolean bVal);

    public String getServerName() throws SDKException;

    public void setServerName(String val);

    public String getSubReportName() throws SDKException;

    public void setSubReportName(String val);

    public String getUserName() throws SDKException;

    public void setUserName(String val);

    /**
     * The original server type is read-only, while the custom type has a setter.
     */
    public int getServerType() throws SDKException;

    public String getCustomServerName() throws SDKException;

    public void setCustomServerName(String val) throws SDKException;

    public String getCustomDatabaseName() throws SDKException;

    public void setCustomDatabaseName(String val) throws SDKException;

    public String getCustomUserName() throws SDKException;

    public void setCustomUserName(String val) throws SDKException;

    /**
     * As with setPassword, no getter returns the custom password.
     */
    public void setCustomPassword(String val) throws SDKException;

    public int getCustomServerType() throws SDKException;

    public void setCustomServerType(int type) throws SDKException;

    public String getCustomDatabaseDLLName() throws SDKException;

    /**
     * Connection details come back as one ConnectionInfo object rather than as separate fields.
     */
    public ConnectionInfo getConnectionInfo() throws SDKException;

    public void setCustomDatabaseDLLName(String val) throws SDKException;

    public boolean isOriginalDataSource() throws SDKException;

    public void setOriginalDataSource(boolean bVal) throws SDKException;

    public boolean isOLAPDataSource() throws SDKException;

    /**
     * Table prefixes are returned as an SDK set.
     */
    public ISDKSet getReportTablePrefixes() throws SDKException;

    public boolean isCustomizable() throws SDKException;

    /**
     * Each password has two tests: whether one was set, and whether it is not empty.
     */
    public boolean isCustomPasswordNotEmpty() throws SDKException;

    public boolean isCustomPasswordSet() throws SDKException;

    public boolean isPasswordNotEmpty() throws SDKException;

    public boolean isPasswordSet() throws SDKException;

    /**
     * SSO can be toggled on this logon; the setter declares no SDKException.
     */
    public boolean isSSOEnabled() throws SDKException;

    public void setSSOEnabled(boolean bEnable);
}
