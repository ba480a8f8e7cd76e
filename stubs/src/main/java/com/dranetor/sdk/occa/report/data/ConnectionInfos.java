// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * The database connections of a report.
 */
public class ConnectionInfos extends ArrayList<Object> implements IXMLSerializable
{
    public ConnectionInfos()
    {
    }

    public IConnectionInfo getConnectionInfo(int index)
    {
        return (IConnectionInfo)get(index);
    }
}
