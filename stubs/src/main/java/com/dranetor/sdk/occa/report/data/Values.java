// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * The values of a parameter field; a no-value flag stands for an explicit empty answer.
 */
public class Values extends ArrayList<Object> implements IXMLSerializable
{
    public Values()
    {
    }

    public Object getValue(int index)
    {
        return get(index);
    }

    private boolean isNoValue;

    public boolean getIsNoValue()
    {
        return isNoValue;
    }

    public void setIsNoValue(boolean isNoValue)
    {
        this.isNoValue = isNoValue;
    }
}
