/*
 * Rewrites a CMS query whose TOP N exceeds 1000 into a paged template, then runs it as a series of
 * batched queries behind one Iterator. createQueryTemplate parses the TOP clause. For large limits
 * it replaces the count with placeholder {0}, adds an SI_ID > {1} bound to the WHERE clause and
 * forces ascending SI_ID order. query() gets the InfoStore from a session and returns an inner
 * iterator that formats the template with each batch's limit and the last SI_ID seen. Queries with
 * no TOP, or a TOP of at most 1000, run unchanged as a single query.
 */
package com.torvevia.sdk.biar.utility;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * Wraps a CMS query and, when its TOP N exceeds the batch size, splits it
 * into batches ordered and paged by SI_ID.
 */
public class QueryTemplate
{
    /** logging instance */
    private static final ILogger               LOG                  = LoggerManager.getLogger(QueryTemplate.class);
    /** maximum number of objects fetched by a single query */
    private static final int                   EXPORT_BATCH_SIZE    = 1000;
    
    /**
     * Holds either the trimmed original query or, when dividable, a template with MessageFormat
     * placeholders: {0} for the batch size and {1} for the lower SI_ID bound.
     */
    private String                             query;
    private boolean                            isDividable          = false;
    /**
     * The requested total count; it stays -1 unless the query was made dividable.
     */
    private int                                topN                 = -1;

    /**
     * Instances are created only through createQueryTemplate.
     */
    private QueryTemplate()
    {
    }

    /**
     * Parsing expects the query to start with "SELECT " and contain " FROM ". Keyword indexes come
     * from an upper-cased copy, while the kept text comes from the original-case query.
     */
    public static QueryTemplate createQueryTemplate(String query)
            throws XSDUtilityException.InvalidCMSQueryException
    {
        QueryTemplate queryTemplate = new QueryTemplate();
        String newQuery = query.trim();

        String topNPlaceHolder = "{0} ";
        String selectKeyword = "SELECT ";
        String fromKeyword = " FROM ";
        String topKeyword = "TOP ";
        String whereKeyword = " WHERE ";
        String orderKeyword = " ORDER BY ";
        String ascendingKeyword = " ASC";
        String idColumn = "SI_ID";

        try
        {
            String upperQuery = newQuery.toUpperCase();
            String projection = upperQuery.substring(selectKeyword.length(),
                    upperQuery.indexOf(fromKeyword));
            // find TOP N
            int topMarker = selectKeyword.length();
            // If the projection has no "TOP ", indexOf yields -1, so topMarker ends at 6. That is
            // below the SELECT length, and the query is kept unchanged.
            topMarker += projection.indexOf(topKeyword);
            if (topMarker >= selectKeyword.length())
            {
                StringBuffer totalTopN = new StringBuffer();
                topMarker += topKeyword.length();
                while (upperQuery.charAt(topMarker) == ' ')
                    topMarker++;

                // After optional spaces, TOP must be followed by a number that ends in whitespace.
                // A query ending right after the digits fails in charAt and is reported through
                // the catch below.
                if (!Character.isDigit(upperQuery.charAt(topMarker)))
                    throw new XSDUtilityException.InvalidCMSQueryException(query);

                // gather the number
                while (Character.isDigit(upperQuery.charAt(topMarker)))
                {
                    totalTopN.append(upperQuery.charAt(topMarker));
                    topMarker++;
                }
                if (!Character.isWhitespace(upperQuery.charAt(topMarker)))
                    throw new XSDUtilityException.InvalidCMSQueryException(query);
                int topN = Integer.parseInt(totalTopN.toString());
                // A limit that already fits in one batch needs no rewriting.
                if (topN <= EXPORT_BATCH_SIZE)
                {
                    queryTemplate.query = newQuery;
                    return queryTemplate;
                }
                else
                {
                    queryTemplate.topN = topN;
                    queryTemplate.isDividable = true;
                }

                // topMarker now points at the whitespace after the digits, so the rest of the
                // query follows the placeholder. For example, "SELECT TOP 5000 SI_ID FROM X"
                // becomes "SELECT TOP {0}  SI_ID FROM X".
                newQuery = new StringBuffer().append(selectKeyword).append(topKeyword).append(
                        topNPlaceHolder).append(newQuery.substring(topMarker)).toString();
                upperQuery = newQuery.toUpperCase();

                // The original ORDER BY is dropped because paging needs the SI_ID ordering added
                // at the end.
                int orderMarker = upperQuery.indexOf(orderKeyword);
                if (orderMarker >= 0)
                    // get rid of the order by bit...
                    newQuery = newQuery.substring(0, orderMarker);

                // create the where clause, if necessary
                int whereMarker = upperQuery.indexOf(whereKeyword);
                // whereMarker is taken from the uncut text, but the cut removes only text after
                // ORDER BY, so a WHERE before it keeps its index. With no WHERE, one is appended,
                // giving e.g. "... FROM X WHERE SI_ID > {1} ORDER BY SI_ID ASC".
                if (whereMarker < 0)
                    newQuery = new StringBuffer().append(newQuery).append(whereKeyword).toString();
                else
                {
                    whereMarker += whereKeyword.length();
                    String beforeWhere = newQuery.substring(0, whereMarker);
                    String whereCondition = newQuery.substring(whereMarker);
                    // The existing condition is wrapped in parentheses so that an OR inside it
                    // cannot bypass the SI_ID bound. For example, "WHERE A OR B" becomes "WHERE ((A
                    // OR B) AND SI_ID > {1})".
                    newQuery = new StringBuffer().append(beforeWhere).append("((").append(
                            whereCondition).append(") AND ").toString();
                }
                // iterate using the BOR ID.
                newQuery = new StringBuffer().append(newQuery).append(idColumn).append(" > ").append(
                        "{1}").toString();
                // whereMarker is still negative only when no WHERE existed, so this parenthesis
                // closes the "((" opened above.
                if (whereMarker >= 0)
                    newQuery = new StringBuffer().append(newQuery).append(")").toString();
                // Ascending SI_ID order lets each batch resume after the last ID of the previous
                // batch.
                newQuery = new StringBuffer().append(newQuery).append(orderKeyword).append(
                        idColumn).append(ascendingKeyword).toString();

                queryTemplate.query = newQuery;
                return queryTemplate;
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // Any out-of-range substring or charAt during parsing, such as a missing FROM, is
            // reported as an invalid query.
            throw new XSDUtilityException.InvalidCMSQueryException(query);
        }
        // Reached only when there is no TOP clause; the trimmed query then runs as a single query.
        queryTemplate.query = newQuery;
        return queryTemplate;
    }

    public boolean isDividable()
    {
        return isDividable;
    }

    public String getQuery()
    {
        return query;
    }

    public int getTopN()
    {
        return topN;
    }

    /**
     * Each call builds a fresh iterator that runs its first query immediately, so SDK failures can
     * surface here as IllegalStateException.
     */
    public Iterator query(IEnterpriseSession session) throws SDKException
    {
        IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
        return new QueryIterator(infoStore);
    }

    private class QueryIterator implements Iterator
    {
        /**
         * Iterates the current batch only; it is replaced on each refill.
         */
        private Iterator   m_iterator      = null;
        private IInfoStore m_store         = null;
        /**
         * Set once the final batch has been fetched, after which getNextQuery does nothing.
         */
        private boolean    m_noMoreQueries = false;
        /**
         * Number of objects fetched so far across all batches.
         */
        private int        m_count         = 0;
        /**
         * Largest SI_ID seen so far; starting at 0 makes the first batch take IDs above 0.
         */
        private int        m_lastID        = 0;

        public QueryIterator(IInfoStore infoStore)
        {
            m_store = infoStore;
            // query for the first time.
            getNextQuery();
        }

        public boolean hasNext()
        {
            return m_iterator != null && m_iterator.hasNext();
        }

        /**
         * Fetching the next batch right after the current one's last element is handed out keeps
         * hasNext accurate without querying inside hasNext.
         */
        public Object next()
        {
            Object currentObj = m_iterator.next();

            // query for more if we are depleted.
            if (!this.hasNext())
            {
                getNextQuery();
            }
            return currentObj;
        }

        public void remove()
        {
            m_iterator.remove();
        }

        private void getNextQuery()
        {
            if (!m_noMoreQueries)
            {
                IInfoObjects infoObjects = null;
                if (isDividable())
                {
                    // Worked example: with TOP 2500 the limits are 1000, 1000, then 500, and the
                    // third call sets m_noMoreQueries.
                    int limit = getTopN() - m_count;
                    if (limit > EXPORT_BATCH_SIZE)
                        limit = EXPORT_BATCH_SIZE;
                    else
                        m_noMoreQueries = true;

                    // there's more than one query set; quotes are doubled so MessageFormat keeps them
                    String currQuery = MessageFormat.format(getQuery().replace("'", "''"), new String[] {
                            String.valueOf(limit), String.valueOf(m_lastID) });
                    try
                    {
                        infoObjects = m_store.query(currQuery);
                    }
                    catch (SDKException e)
                    {
                        LOG.error(new StringBuffer().append("getNextQuery(): ").append(
                                e.getDetailMessage()).toString());
                        // Iterator methods cannot throw the checked SDKException, so it is wrapped
                        // in an unchecked exception.
                        throw new IllegalStateException(e.getDetailMessage(), e);
                    }

                    m_count += infoObjects.size();
                    m_iterator = infoObjects.iterator();
                    if (!infoObjects.isEmpty())
                    {
                        // Results come back in ascending SI_ID order, so the last object carries
                        // the largest ID, which becomes {1} in the next batch.
                        IInfoObject lastObj = (IInfoObject) infoObjects.get(infoObjects.size() - 1);
                        m_lastID = lastObj.getID();
                    }

                    // A short batch means the store has no more matching objects, so no further
                    // query runs even if the TOP total was not reached.
                    if (limit > infoObjects.size())
                        m_noMoreQueries = true;
                }
                else
                {
                    try
                    {
                        infoObjects = m_store.query(getQuery());
                    }
                    catch (SDKException e)
                    {
                        LOG.error(new StringBuffer().append("getNextQuery(): ").append(
                                e.getDetailMessage()).toString());
                        throw new IllegalStateException(e.getDetailMessage(), e);
                    }
                    // A non-dividable query runs once, and its whole result set is iterated.
                    m_iterator = infoObjects.iterator();

                    // there's only one query to be run.
                    m_noMoreQueries = true;
                }
            }
        }
    }
}
