// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A range of parameter values.
 */
public class ParameterFieldRangeValue extends ParameterFieldValue implements IParameterFieldRangeValue, IXMLSerializable
{
    private Object beginValue;
    private Object endValue;
    private RangeValueBoundType lowerBoundType;
    private RangeValueBoundType upperBoundType;

    public Object getBeginValue()
    {
        return beginValue;
    }

    public void setBeginValue(Object beginValue)
    {
        this.beginValue = beginValue;
    }

    public Object getEndValue()
    {
        return endValue;
    }

    public void setEndValue(Object endValue)
    {
        this.endValue = endValue;
    }

    public RangeValueBoundType getLowerBoundType()
    {
        return lowerBoundType;
    }

    public void setLowerBoundType(RangeValueBoundType lowerBoundType)
    {
        this.lowerBoundType = lowerBoundType;
    }

    public RangeValueBoundType getUpperBoundType()
    {
        return upperBoundType;
    }

    public void setUpperBoundType(RangeValueBoundType upperBoundType)
    {
        this.upperBoundType = upperBoundType;
    }
}
