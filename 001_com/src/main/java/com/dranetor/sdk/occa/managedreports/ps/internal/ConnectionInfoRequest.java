package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A database logon sent to the page server.
 */
class ConnectionInfoRequest
{
    private String serverName;
    private String serverType;
    private String databaseName;
    private String reportName;
    private String userName;
    private String password;
    private int connectionType;
    private boolean applyCredentials;

    String getServerName()
    {
        return serverName;
    }

    void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    String getServerType()
    {
        return serverType;
    }

    void setServerType(String serverType)
    {
        this.serverType = serverType;
    }

    String getDatabaseName()
    {
        return databaseName;
    }

    void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    String getReportName()
    {
        return reportName;
    }

    void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    String getUserName()
    {
        return userName;
    }

    void setUserName(String userName)
    {
        this.userName = userName;
    }

    String getPassword()
    {
        return password;
    }

    void setPassword(String password)
    {
        this.password = password;
    }

    int getConnectionType()
    {
        return connectionType;
    }

    void setConnectionType(int connectionType)
    {
        this.connectionType = connectionType;
    }

    boolean getApplyCredentials()
    {
        return applyCredentials;
    }

    void setApplyCredentials(boolean applyCredentials)
    {
        this.applyCredentials = applyCredentials;
    }
}
