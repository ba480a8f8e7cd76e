// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A search for a group.
 */
public interface IFindGroupRequestContext extends IRequestContext
{
    com.dranetor.sdk.occa.report.data.IGroupPath getGroupPath();
}
