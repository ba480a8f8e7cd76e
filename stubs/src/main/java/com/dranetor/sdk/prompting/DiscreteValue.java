// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A single prompt value.
 */
public class DiscreteValue implements IDiscreteValue, IXMLSerializable
{
    private String value;
    private boolean isNull;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public boolean getIsNull()
    {
        return isNull;
    }

    public void setIsNull(boolean isNull)
    {
        this.isNull = isNull;
    }

    public DiscreteValue()
    {
    }

    public DiscreteValue(String value)
    {
        this.value = value;
    }
}
