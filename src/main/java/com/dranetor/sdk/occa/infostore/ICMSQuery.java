package com.dranetor.sdk.occa.infostore;

/**
 * A query run page by page: set the page (1 is the first; 0 runs the whole query) and its size, run it with
 * IInfoStore.query(ICMSQuery), then read the number of pages found so far.
 */
public interface ICMSQuery
{
    int getCurrentPageNumber();

    void setCurrentPageNumber(int page);

    int getPageSize();

    void setPageSize(int size);

    int getEstimatedNumPages();

    boolean isNumPagesAccurate();
}
