// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * The kind of one end of a range.
 */
public enum RangeValueBoundType
{
    exclusive, inclusive, noBound
}
