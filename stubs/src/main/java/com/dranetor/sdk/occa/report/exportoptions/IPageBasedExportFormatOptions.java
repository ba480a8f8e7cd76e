// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Format options that limit an export to a page range; 0 and 0 mean all pages.
 */
public interface IPageBasedExportFormatOptions
{
    int getStartPageNumber();
    int getEndPageNumber();
}
