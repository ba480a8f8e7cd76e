package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A database connection with the logon the user gave, as the page server resolved it.
 */
class ConnectionResponse
{
    private String serverName;
    private String serverType;
    private String databaseName;
    private String reportName;
    private String userName;
    private String password;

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
}
