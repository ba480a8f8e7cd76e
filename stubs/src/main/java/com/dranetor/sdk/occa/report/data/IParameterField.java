// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * A parameter field of a report.
 */
public interface IParameterField
{
    String getName();

    String getReportName();

    FieldValueType getType();

    Values getCurrentValues();
}
