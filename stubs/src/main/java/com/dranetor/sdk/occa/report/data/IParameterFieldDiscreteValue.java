// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * A single parameter value.
 */
public interface IParameterFieldDiscreteValue
{
    Object getValue();
}
