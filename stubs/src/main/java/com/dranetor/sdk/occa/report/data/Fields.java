// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * The fields of a report, e.g. its parameter fields.
 */
public class Fields extends ArrayList<Object> implements IXMLSerializable
{
    public Fields()
    {
    }

    public Object getField(int index)
    {
        return get(index);
    }
}
