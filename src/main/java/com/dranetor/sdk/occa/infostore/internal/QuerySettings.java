/*
 * Builds the text of a query from tables, fields and optional where and order clauses, then runs
 * it on an internal InfoStore. Static helpers turn a property-set bit mask, a search pattern and a
 * sort type into those parts.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.SortType;

import java.util.Collection;

/**
 * Builds and runs a query "SELECT <fields> FROM <tables> [WHERE <where>] [ORDER BY <order>]".
 * Property sets: 1 the identity of an object (ID, CUID, name, parent, kind, instance flag), 2 adds
 * its description, owner and times, 4 all its properties.
 */
class QuerySettings
{
    private static final String IDENTITY = "SI_ID, SI_CUID, SI_NAME, SI_PARENTID, SI_PARENT_CUID, SI_KIND, SI_INSTANCE";
    private static final String DETAILS = "SI_DESCRIPTION, SI_OWNER, SI_OWNERID, SI_CREATION_TIME, SI_UPDATE_TS";

    private final IInternalInfoStore m_store;
    private final String m_query;

    QuerySettings(IInternalInfoStore store, String tables, String fields, String where)
    {
        this(store, tables, fields, where, null);
    }

    /**
     * Empty or null where and order clauses are left out; for example fields "*", table "T" and
     * where "SI_ID=4" give "SELECT * FROM T WHERE SI_ID=4".
     */
    QuerySettings(IInternalInfoStore store, String tables, String fields, String where, String order)
    {
        m_store = store;
        StringBuilder q = new StringBuilder("SELECT ").append(fields).append(" FROM ").append(tables);
        if (where != null && where.length() != 0)
        {
            q.append(" WHERE ").append(where);
        }
        if (order != null && order.length() != 0)
        {
            q.append(" ORDER BY ").append(order);
        }
        m_query = q.toString();
    }

    static String ToFields(int propertySet)
    {
        // Bit 4 wins over the others, so 6 or 7 still gives "*".
        if ((propertySet & 4) != 0)
        {
            return "*";
        }
        // Bit 2 adds the details to the identity fields (3 gives both); any other value, including
        // 0, gives only the identity fields.
        return (propertySet & 2) != 0 ? IDENTITY + ", " + DETAILS : IDENTITY;
    }

    static String generateWhereClause(SearchPattern pattern)
    {
        StringBuilder where = new StringBuilder();
        if (pattern != null)
        {
            // Quotes in the kind are doubled so the kind stays inside its string literal.
            if (pattern.getObjectKind() != null)
            {
                where.append("SI_KIND='").append(pattern.getObjectKind().replace("'", "''")).append('\'');
            }
            // A negative parent ID means no parent filter; kind "Folder" and parent 23 give
            // "SI_KIND='Folder' AND SI_PARENTID=23".
            if (pattern.getParentID() >= 0)
            {
                where.append(where.length() == 0 ? "" : " AND ").append("SI_PARENTID=").append(pattern.getParentID());
            }
        }
        return where.toString();
    }

    static String getOrderClause(SortType sortType)
    {
        // Any sort type that is not null orders by SI_NAME; null gives no ORDER BY.
        return sortType == null ? null : "SI_NAME";
    }

    IInfoObjects executeQuery() throws SDKException
    {
        return m_store.query(m_query);
    }

    /**
     * Adds every result to dest and returns the same collection, so results can pile up across
     * calls.
     */
    Collection executeQuery(Collection dest) throws SDKException
    {
        dest.addAll(executeQuery());
        return dest;
    }

    public String toString()
    {
        return m_query;
    }
}
