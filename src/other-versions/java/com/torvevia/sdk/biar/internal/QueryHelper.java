/*
 * Builds InfoStore query strings that select objects by numeric ID or by CUID across the info,
 * system and app object tables, including objects whose SI_HIDDEN_OBJECT is 0 or 1. queryById and
 * queryByCuid share one routine that splits the identifiers into batches of bounded text length,
 * runs one query per batch and merges the results into a single collection. getUnresolvedSubset
 * works separately on a map, collecting keys that have no mapped value yet.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QueryHelper
{

    private static int DEFAULT_QUERY_LENGTH_LIMIT = 64 * 1024; // 64K

    /**
     * idString is appended as is, without quoting, so it must already be valid text for the SI_ID
     * comparison.
     */
    static String getSingleObjectQuery(String properties, String idString)
    {

        // we do need to exclude hidden object here
        StringBuffer sbQuery = new StringBuffer("SELECT ");

        sbQuery.append(properties);
        sbQuery.append(" FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND SI_ID=");
        sbQuery.append(idString);
        return sbQuery.toString();
    }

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

        // A null collection gives an empty result without running any query.
        if (ids == null)
            return objs;

        Iterator<?> cIt = ids.iterator();
        // Each pass of the outer loop builds one batch; the inner loop continues on the same
        // iterator, so each identifier is used once.
        while (cIt.hasNext())
        {
            StringBuffer uids = new StringBuffer();
            long count = 0;

            while (cIt.hasNext())
            {
                Object uid = cIt.next();

                // Null or blank identifiers are skipped and not counted.
                if ((uid == null) || (uid.toString().trim().length() == 0))
                    continue;

                if (uids.length() > 0)
                    uids.append(',');

                if (isCuids)
                    uids.append('\'');
                // CUIDs are quoted and embedded quotes doubled: CUIDs A and B'C give 'A','B''C'.
                uids.append(isCuids ? uid.toString().replace("'", "''") : uid.toString());
                if (isCuids)
                    uids.append('\'');

                count++;
                // The check runs after appending, so a batch can pass the limit by one identifier
                // before its query is issued.
                if (uids.length() > DEFAULT_QUERY_LENGTH_LIMIT)
                {
                    // we need to construct a query now.
                    break;
                } // if
            } // while

            if (uids.length() != 0)
            {
                // we do need to exclude hidden object here
                StringBuffer sbQuery = new StringBuffer("SELECT TOP ");

                // TOP uses the number of identifiers in the batch, so the row limit matches the
                // batch size.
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

    public static <T> Set<T> getUnresolvedSubset(Map<? extends T, ?> uidMap)
    {

        Iterator<? extends T> cIt = uidMap.keySet().iterator();
        Set<T> uidSet = new HashSet<T>();

        while (cIt.hasNext())
        {
            T uid = cIt.next();

            if ((uid == null) || (uid.toString().trim().length() == 0))
                continue;

            // Keys mapped to null are the unresolved ones; blank keys were skipped above.
            if (uidMap.get(uid) == null)
                uidSet.add(uid);
        }

        return uidSet;
    }
}
