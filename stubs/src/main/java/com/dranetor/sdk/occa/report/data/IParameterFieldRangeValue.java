// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * A range of parameter values with its bound types.
 */
public interface IParameterFieldRangeValue
{
    Object getBeginValue();

    Object getEndValue();

    RangeValueBoundType getLowerBoundType();

    RangeValueBoundType getUpperBoundType();
}
