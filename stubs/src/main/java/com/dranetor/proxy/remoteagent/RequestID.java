// Stand-in for the request protocol of the report application server (another product), which no
// registry serves: only the members the project calls.
package com.dranetor.proxy.remoteagent;

/**
 * The code of a request to the report application server.
 */
public class RequestID
{
    private final int value;

    public RequestID(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
