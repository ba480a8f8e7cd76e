// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a database connection.
 */
public enum ConnectionInfoKind
{
    SQL
}
