// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * A database connection of a report: its user, password, kind and attributes.
 */
public interface IConnectionInfo
{
    com.dranetor.sdk.occa.report.lib.PropertyBag getAttributes();

    String getUserName();

    String getPassword();
}
