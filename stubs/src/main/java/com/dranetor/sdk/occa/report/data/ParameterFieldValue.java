// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * A value of a parameter field: a single value or a range.
 */
public abstract class ParameterFieldValue
{
}
