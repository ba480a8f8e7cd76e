// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A request for one page.
 */
public interface IPageRequestContext extends IRequestContext
{
    int getPageNumber();
    boolean IsAllowIncompletePage();
    boolean IsAllowIncompletePageCount();
    com.dranetor.sdk.occa.report.lib.PropertyBag getClientCapability();
}
