// Stand-in for the request protocol of the report application server (another product), which no
// registry serves: only the members the project calls.
package com.dranetor.proxy.remoteagent;

/**
 * A request to the report application server: its code and the object it carries.
 */
public class GenericRequest
{
    private RequestID id;
    private Object object;

    public RequestID getID()
    {
        return id;
    }

    public void setID(RequestID id)
    {
        this.id = id;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }
}
