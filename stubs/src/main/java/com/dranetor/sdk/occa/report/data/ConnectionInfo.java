// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A database connection of a report. A new one has an empty attribute bag.
 */
public class ConnectionInfo implements IConnectionInfo, IXMLSerializable
{
    private PropertyBag attributes = new PropertyBag();
    private ConnectionInfoKind kind;
    private String userName;
    private String password;

    public PropertyBag getAttributes()
    {
        return attributes;
    }

    public void setAttributes(PropertyBag attributes)
    {
        this.attributes = attributes;
    }

    public ConnectionInfoKind getKind()
    {
        return kind;
    }

    public void setKind(ConnectionInfoKind kind)
    {
        this.kind = kind;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
