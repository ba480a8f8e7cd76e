// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * Where a record lies in the report.
 */
public class DestinationPageInfo
{
}
