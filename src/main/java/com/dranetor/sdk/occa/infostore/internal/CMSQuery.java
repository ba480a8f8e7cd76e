package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.ICMSQuery;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.Locale;

/**
 * A query run through the InfoStore; it keeps what is known of the number of its pages. A page is asked for as
 * the other paged queries ask for their batches, in SI_ID order after the last ID of the page before:
 * "SELECT TOP <rows> <properties> FROM <tables> WHERE (<condition>) AND SI_ID > <id> ORDER BY SI_ID ASC" (the
 * query's own ORDER BY is dropped). That ID is looked up with the same form, SI_ID only, from 0.
 */
class CMSQuery implements ICMSQuery
{
    private static final int PAGE_SIZE = 100;

    private final InfoStore m_store;
    private final String m_query;
    private final QueryConfiguration m_config = new QueryConfiguration();
    private int m_currentPage;
    private int m_pageSize = PAGE_SIZE;
    private int m_numPages;
    // Nothing is known of the pages before the first one is run.
    private boolean m_accurate = false;

    CMSQuery(InfoStore store, String query)
    {
        m_store = store;
        m_query = query;
    }

    public int getCurrentPageNumber()
    {
        return m_currentPage;
    }

    public void setCurrentPageNumber(int page)
    {
        m_currentPage = page;
    }

    public int getPageSize()
    {
        return m_pageSize;
    }

    public void setPageSize(int size)
    {
        m_pageSize = size;
    }

    public int getEstimatedNumPages()
    {
        return m_numPages;
    }

    public boolean isNumPagesAccurate()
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

    /** The query of the current page (the query as given for page 0 or below). */
    public String toString()
    {
        return pageQuery(m_pageSize);
    }

    /** The query of the current page and the first row of the next one. */
    String toStringPlusNext()
    {
        return pageQuery(m_pageSize + 1);
    }

    private String pageQuery(int rows)
    {
        if (m_currentPage <= 0)
        {
            return m_query;
        }
        int before = (m_currentPage - 1) * m_pageSize;
        int lastID = 0;
        if (before > 0)
        {
            try
            {
                IInfoObjects skipped = m_store.query(batch("SI_ID", before, 0));
                if (skipped.size() > 0)
                {
                    lastID = ((IInfoObject) skipped.get(skipped.size() - 1)).getID();
                }
            }
            catch (SDKException e)
            {
                throw new SDKRuntimeException.UnexpectedCause(e);
            }
        }
        int from = m_query.toUpperCase(Locale.ENGLISH).indexOf(" FROM ");
        return batch(m_query.substring("SELECT ".length(), from).trim(), rows, lastID);
    }

    private String batch(String properties, int rows, int afterID)
    {
        String upper = m_query.toUpperCase(Locale.ENGLISH);
        int from = upper.indexOf(" FROM ");
        int where = upper.indexOf(" WHERE ");
        int order = upper.indexOf(" ORDER BY ");
        int end = order >= 0 ? order : m_query.length();
        StringBuilder q = new StringBuilder("SELECT TOP ").append(rows).append(' ').append(properties);
        q.append(m_query, from, where >= 0 ? where : end).append(" WHERE ");
        if (where >= 0)
        {
            q.append('(').append(m_query, where + " WHERE ".length(), end).append(") AND ");
        }
        return q.append("SI_ID > ").append(afterID).append(" ORDER BY SI_ID ASC").toString();
    }
}
