// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A range of prompt values.
 */
public interface IRangeValue extends IValue
{
    String getLowerBound();
    String getUpperBound();
    RangeValueBoundType getLowerBoundType();
    RangeValueBoundType getUpperBoundType();
}
