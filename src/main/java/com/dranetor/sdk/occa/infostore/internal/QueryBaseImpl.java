/*
 * Runs one finder query over one table: it builds the field list, where and order clauses from its
 * settings and gathers every result into a caller-supplied collection.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

import java.util.Collection;

/**
 * Base of the pagers: a finder query over one table (all results make one page).
 */
class QueryBaseImpl
{
    /**
     * Protected so subclasses can run their own calls on the same store.
     */
    protected IInternalInfoStore m_infoStore;
    private String m_table;
    private int m_propertySet;
    private SearchPattern m_pattern;
    private SortType m_sortType;

    /**
     * Must run before getPage; the settings are only stored here and turned into query text on
     * each page request.
     */
    void initialize(IInternalInfoStore infoStore, String table, int propertySet, SearchPattern pattern,
            SortType sortType)
    {
        m_infoStore = infoStore;
        m_table = table;
        m_propertySet = propertySet;
        m_pattern = pattern;
        m_sortType = sortType;
    }

    /**
     * Builds a new QuerySettings on every call, so the query runs again each time; the results are
     * added to dest, which is returned.
     */
    protected Collection getPage(Collection dest) throws SDKException
    {
        return new QuerySettings(m_infoStore, m_table, QuerySettings.ToFields(m_propertySet),
                QuerySettings.generateWhereClause(m_pattern), QuerySettings.getOrderClause(m_sortType))
                        .executeQuery(dest);
    }
}
