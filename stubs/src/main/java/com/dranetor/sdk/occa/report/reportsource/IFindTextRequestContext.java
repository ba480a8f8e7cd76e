// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * A search for text from a page on.
 */
public interface IFindTextRequestContext extends IRequestContext
{
    int getPageNumber();
    String getText();
    SearchMode getSearchDirection();
}
