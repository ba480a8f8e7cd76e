/*
 * Adds a connection type code and an apply-credentials flag to the inherited connection and logon
 * fields; the two new fields start at 0 and false.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A database logon sent to the page server.
 */
class ConnectionInfoRequest extends ConnectionResponse
{
    private int connectionType;
    private boolean applyCredentials;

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
