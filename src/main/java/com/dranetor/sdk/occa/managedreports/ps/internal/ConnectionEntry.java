/*
 * Mutable holder that keeps server, database and report names exactly as set, null included.
 * ConnectionResponse extends it directly and ConnectionInfoRequest through it.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A database connection of the report, as the page server lists it.
 */
class ConnectionEntry
{
    /**
     * All three fields start as null and no setter checks its argument.
     */
    private String serverName;
    private String databaseName;
    private String reportName;

    String getServerName()
    {
        return serverName;
    }

    void setServerName(String serverName)
    {
        this.serverName = serverName;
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
}
