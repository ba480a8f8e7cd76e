package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * A database connection with the logon the user gave, as the page server resolved it.
 */
class ConnectionResponse extends ConnectionEntry
{
    private String serverType;
    private String userName;
    private String password;

    String getServerType()
    {
        return serverType;
    }

    void setServerType(String serverType)
    {
        this.serverType = serverType;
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
