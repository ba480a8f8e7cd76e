// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * How the default values of a parameter are shown.
 */
public enum ParameterDefaultValueDisplayType
{
    displayDescriptionAndValue, displayDescriptionOnly
}
