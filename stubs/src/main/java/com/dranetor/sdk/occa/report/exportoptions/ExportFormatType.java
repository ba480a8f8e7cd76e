// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.exportoptions;

/**
 * The formats a report exports to; value() is the format code.
 */
public enum ExportFormatType
{
    reportFile, wordDocument, spreadsheet, richText, html, pdf, spreadsheetData, text, separatedValues, tabSeparatedText,
    editableRichText, xml;

    public int value()
    {
        return ordinal();
    }
}
