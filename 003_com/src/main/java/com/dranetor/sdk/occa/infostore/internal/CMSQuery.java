package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ICMSQuery;

/**
 * A query run through the InfoStore; it keeps what is known of the number of its pages.
 */
class CMSQuery implements ICMSQuery
{
    private static final int PAGE_SIZE = 100;

    private final InfoStore m_store;
    private final String m_query;
    private final QueryConfiguration m_config = new QueryConfiguration();
    private int m_currentPage;
    private int m_numPages;
    private boolean m_accurate = true;

    CMSQuery(InfoStore store, String query)
    {
        m_store = store;
        m_query = query;
    }

    int getCurrentPageNumber()
    {
        return m_currentPage;
    }

    int getPageSize()
    {
        return PAGE_SIZE;
    }

    int getEstimatedNumPages()
    {
        return m_numPages;
    }

    boolean isNumPagesAccurate()
    {
        return m_accurate;
    }

    void updateNumPages(int numPages, boolean estimate)
    {
        m_numPages = numPages;
        m_accurate = !estimate;
    }

    QueryConfiguration getQueryConfig()
    {
        return m_config;
    }

    public String toString()
    {
        return m_query;
    }

    String toStringPlusNext()
    {
        return m_query;
    }
}
