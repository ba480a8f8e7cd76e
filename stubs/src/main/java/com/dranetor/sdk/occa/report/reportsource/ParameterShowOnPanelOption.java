// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * How a parameter shows on the parameter panel.
 */
public enum ParameterShowOnPanelOption
{
    editable, readOnly
}
