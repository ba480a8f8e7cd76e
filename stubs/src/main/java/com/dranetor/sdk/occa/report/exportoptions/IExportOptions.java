// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.exportoptions;

/**
 * What to export a report to: the format and its options.
 */
public interface IExportOptions
{
    ExportFormatType getExportFormatType();
    Object getFormatOptions();
}
