// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A range of prompt values; a bound not set is no bound.
 */
public class RangeValue implements IRangeValue, IXMLSerializable
{
    private String lowerBound;
    private String upperBound;
    private RangeValueBoundType lowerBoundType = RangeValueBoundType.noBound;
    private RangeValueBoundType upperBoundType = RangeValueBoundType.noBound;
    private boolean isNull;

    public String getLowerBound()
    {
        return lowerBound;
    }

    public void setLowerBound(String lowerBound)
    {
        this.lowerBound = lowerBound;
    }

    public String getUpperBound()
    {
        return upperBound;
    }

    public void setUpperBound(String upperBound)
    {
        this.upperBound = upperBound;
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

    public boolean getIsNull()
    {
        return isNull;
    }

    public void setIsNull(boolean isNull)
    {
        this.isNull = isNull;
    }
}
