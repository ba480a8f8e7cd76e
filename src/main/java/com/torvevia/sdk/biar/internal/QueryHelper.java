package com.torvevia.sdk.biar.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>Query helper class; builds queries for plugin ids or cuids for
 * multi-object etc. operations.</p>
 */
public class QueryHelper
{
	static String getSingleObjectQuery(String strPropertyBags, String sId)
	{
		// build the query based on the query map
		StringBuffer sbQuery = new StringBuffer("SELECT ");

		sbQuery.append(strPropertyBags);
		sbQuery.append(" FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND SI_ID="); 
		// sId is appended unquoted and selects one object by SI_ID.
		sbQuery.append(sId);

		return sbQuery.toString();
	}

	/**
	 * Builds the query.
	 * @param cIt cuid iterator for the query. Cannot be <code>null</code>
	 * @param onlyNulls if <code>true</code>, only cuids whose map value is <code>null</code> are included.
	 * @param cuidMap the cuid map for the query. May be <code>null</code> only if <code>onlyNulls</code> is <code>false</code>
	 * @param strPropertyBags the property bags for the query. Cannot be <code>null</code>
	 * @return the query string or <code>null</code> if no query is needed.
	 */
	private static String buildCuidIteratorQuery(Iterator cIt, boolean onlyNulls, Map cuidMap, String strPropertyBags)
	{
		StringBuffer cuids = new StringBuffer();
		long lCount = 0;
		while (cIt.hasNext())
		{
			String cuid = (String)cIt.next();
			// Null and blank cuids are skipped. With onlyNulls, a cuid is kept only when cuidMap
			// maps it to null or lacks it, so cuidMap must then be non-null.
			if ((cuid != null) && (cuid.trim().length() != 0) &&
				(!onlyNulls || (onlyNulls && cuidMap.get(cuid) == null)))
			{
				if (cuids.length() > 0)
				{
					cuids.append(',');
				}
				cuids.append('\'');
				// Single quotes are doubled so a cuid cannot end the literal early: a'b is written
				// as 'a''b'.
				cuids.append(quoteLiteral(cuid));
				cuids.append('\'');
				++lCount;
			}
		}

		// Callers must handle null; a query with an empty IN() list is never built.
		if (cuids.length() == 0)
		{
			// no query needed
			return null;
		}

		// build the query based on the query map
		StringBuffer sbQuery = new StringBuffer("SELECT TOP ");

		// TOP equals the number of cuids listed. For example, keys "A", "" and "B" give SELECT TOP
		// 2 <bags> FROM ... SI_CUID IN('A','B').
		sbQuery.append(lCount);
		sbQuery.append(' ');
		sbQuery.append(strPropertyBags);
		sbQuery.append(" FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND SI_CUID IN(");
		sbQuery.append(cuids);
		sbQuery.append(")");

		return sbQuery.toString();
	}

	/**
	 * Doubles single quotes so the value stays inside a quoted query literal.
	 * @param value the literal value
	 * @return the value for use between single quotes
	 */
	private static String quoteLiteral(String value)
	{
		return value.replace("'", "''");
	}

	static String getCuidMapQuery(Map cuidMap, boolean onlyNulls, String strPropertyBags)
	{
		Iterator cIt = cuidMap.keySet().iterator();
		return buildCuidIteratorQuery(cIt, onlyNulls, cuidMap, strPropertyBags);
	}

	static String getCuidSetQuery(Set cuidSet, String strPropertyBags)
	{
		Iterator cIt = cuidSet.iterator();
		return buildCuidIteratorQuery(cIt, false, null, strPropertyBags);
	}

	/**
	 * Builds the query.
	 * @param cIt id iterator for the query. Cannot be <code>null</code>
	 * @param onlyNulls if <code>true</code>, only ids whose map value is <code>null</code> are included.
	 * @param idMap the id map for the query. May be <code>null</code> only if <code>onlyNulls</code> is <code>false</code>
	 * @param strPropertyBags the property bags for the query. Cannot be <code>null</code>
	 * @return the query string or <code>null</code> if no query is needed.
	 */
	private static String buildIdIteratorQuery(Iterator cIt, boolean onlyNulls, Map idMap, String strPropertyBags)
	{
		int nSize = 0;
		StringBuffer strids = new StringBuffer();
		while (cIt.hasNext())
		{
			Object id = cIt.next();
			// Ids are not filtered for null or blanks, and a null id fails on toString. They are
			// written unquoted, so ids 5 and 7 give TOP 2 ... SI_ID IN(5,7).
			if (!onlyNulls || (onlyNulls && idMap.get(id) == null))
			{
				if (strids.length() > 0)
				{
					strids.append(',');
				}
				strids.append(id.toString());
				nSize++;
			}
		}

		if (strids.length() == 0)
		{
			// no query needed
			return null;
		}

		StringBuffer sbQuery = new StringBuffer("SELECT ");

		sbQuery.append("TOP ");
		sbQuery.append(Integer.toString(nSize));
		sbQuery.append(" ");
		sbQuery.append(strPropertyBags);
		sbQuery.append(" FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND SI_ID IN(");
		sbQuery.append(strids);
		sbQuery.append(")");

		return sbQuery.toString();
	}

	static String getIdMapQuery(Map idMap, String strPropertyBags)
	{
		Iterator idIt = idMap.keySet().iterator();
		// Every key is included, because onlyNulls is false and the map is not consulted.
		return buildIdIteratorQuery(idIt, false, null, strPropertyBags);
	}

	static String getIdMapQuery(Map idMap, boolean onlyNulls, String strPropertyBags)
	{
		Iterator idIt = idMap.keySet().iterator();
		return buildIdIteratorQuery(idIt, onlyNulls, idMap, strPropertyBags);
	}

	static String strRelationsQuery =
		"SELECT " +
		"SI_RELATION_CHILDREN_PROPERTY, " +
		"SI_RELATION_CHILDREN_ATTRIBUTE_PROPERTY, " +
		"SI_RELATION_CHILDREN_MEMBERS_PROPERTY, " +
		"SI_RELATION_CHILDREN_MEMBERS_ATTRIBUTE_PROPERTY, " +
		"SI_RELATION_CHILDREN_GROUPS_PROPERTY, " +
		"SI_RELATION_CHILDREN_GROUPS_ATTRIBUTE_PROPERTY, " +
		"SI_RELATION_PARENTS_PROPERTY, " +
		"SI_RELATION_PARENTS_ATTRIBUTE_PROPERTY, " +
		"SI_RELATION_DYNAMIC_PROPERTIES, " +
        "SI_RELATION_SET_PARENTS_AS_MEMBER_PROPERTY, " +
        "SI_RELATION_SET_PARENTS_AS_GROUP_PROPERTY, " +
        "SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY, " +
        "SI_RELATION_ADD_PARENTS_AS_GROUP_PROPERTY, " +
        "SI_RELATION_DELETE_PARENTS_PROPERTY, " +
        "SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY, " +
        "SI_RELATION_ADD_CHILDREN_GROUPS_PROPERTY, " +
        "SI_RELATION_DELETE_CHILDREN_MEMBERS_PROPERTY, " +
        "SI_RELATION_DELETE_CHILDREN_GROUPS_PROPERTY " +
		"FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=46";

	public static String getRelationsQuery()
	{
		return strRelationsQuery;
	}

    private static int DEFAULT_QUERY_LENGTH_LIMIT = 64 * 1024; // 64K

    public static IInfoObjects queryById(IInfoStore infoStore, String properties, Collection<Integer> ids) throws SDKException
    {

        return queryByUniqueIdentifier(infoStore, properties, ids, false);
    }

    public static IInfoObjects queryByCuid(IInfoStore infoStore, String properties, Collection<String> cuids) throws SDKException
    {

        return queryByUniqueIdentifier(infoStore, properties, cuids, true);
    }

    private static IInfoObjects queryByUniqueIdentifier(IInfoStore infoStore, String properties, Collection<?> ids, boolean isCuids)
            throws SDKException
    {

        IInfoObjects objs = infoStore.newInfoObjectCollection();

        // A null collection gives an empty result and sends no query.
        if (ids == null)
            return objs;

        Iterator<?> cIt = ids.iterator();
        while (cIt.hasNext())
        {
            StringBuffer uids = new StringBuffer();
            long count = 0;

            while (cIt.hasNext())
            {
                Object uid = cIt.next();

                // Null or blank identifiers are skipped and do not add to count.
                if ((uid == null) || (uid.toString().trim().length() == 0))
                    continue;

                if (uids.length() > 0)
                    uids.append(',');

                // CUIDs go in as quoted string literals; numeric IDs are written bare.
                if (isCuids)
                    uids.append('\'');
                uids.append(isCuids ? quoteLiteral(uid.toString()) : uid.toString());
                if (isCuids)
                    uids.append('\'');

                count++;
                // The length is checked after appending, so one batch may run past the limit by a
                // single identifier. The outer loop then starts a new query with the identifiers
                // that remain.
                if (uids.length() > DEFAULT_QUERY_LENGTH_LIMIT)
                {
                    // we need to construct a query now.
                    break;
                } // if
            } // while

            // A batch made only of blank identifiers sends no query.
            if (uids.length() != 0)
            {
                // we do need to exclude hidden object here
                StringBuffer sbQuery = new StringBuffer("SELECT TOP ");

                // TOP uses the number of identifiers in this batch, so the row cap matches the
                // size of the IN list.
                sbQuery.append(count);
                sbQuery.append(' ');
                sbQuery.append(properties);

                sbQuery.append(" FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND ");

                if (isCuids)
                    sbQuery.append("SI_CUID IN(");
                else
                    sbQuery.append("SI_ID IN(");

                sbQuery.append(uids);
                sbQuery.append(")");

                IInfoObjects currentObjs = infoStore.query(sbQuery.toString());

                objs.addAll(currentObjs);
            } // if
        } // while

        return objs;
    } // queryByUniqueIdentifier

    /**
     * Returns the keys that map to null, leaving out null and blank keys.
     */
    public static <T> Set<T> getUnresolvedSubset(Map<? extends T, ?> uidMap)
    {

        Iterator<? extends T> cIt = uidMap.keySet().iterator();
        Set<T> uidSet = new HashSet<T>();

        while (cIt.hasNext())
        {
            T uid = cIt.next();

            if ((uid == null) || (uid.toString().trim().length() == 0))
                continue;

            if (uidMap.get(uid) == null)
                uidSet.add(uid);
        }

        return uidSet;
    }
}
