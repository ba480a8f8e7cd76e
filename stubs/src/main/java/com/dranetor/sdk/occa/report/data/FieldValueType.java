// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * The value type of a report field.
 */
public enum FieldValueType
{
    numberField, currencyField, booleanField, dateField, timeField, dateTimeField, stringField, unknownField
}
