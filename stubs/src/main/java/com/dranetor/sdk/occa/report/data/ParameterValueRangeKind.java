// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * Whether a parameter takes single values, ranges or both.
 */
public enum ParameterValueRangeKind
{
    discrete, range, discreteAndRange
}
