// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A report source that also serves report parts, prompting and export information.
 */
public interface IAdvancedReportSource
{
}
