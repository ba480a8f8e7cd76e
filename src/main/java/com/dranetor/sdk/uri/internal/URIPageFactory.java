package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.InfoStore;
import com.dranetor.sdk.uri.IPageResult;
import com.dranetor.sdk.uri.IStatelessPageInfo;
import com.dranetor.sdk.uri.PagingQueryOptions;

/**
 * Runs a query URI "query://{<query>}" through an InfoStore; the whole result is one page.
 */
public class URIPageFactory
{
    private static final String QUERY = "query://{";

    public static IPageResult pageResult(InfoStore store, String uri, PagingQueryOptions options) throws SDKException
    {
        return new Page(store.query(toQuery(uri)));
    }

    public static IStatelessPageInfo fetchPage(InfoStore store, String uri, PagingQueryOptions options)
            throws SDKException
    {
        return new Page(store.query(toQuery(uri)));
    }

    private static String toQuery(String uri) throws SDKException
    {
        // The null check comes first, so startsWith is never called on a null URI.
        if (uri == null || !uri.startsWith(QUERY) || !uri.endsWith("}"))
        {
            throw new SDKException.InvalidArg(uri);
        }
        return uri.substring(QUERY.length(), uri.length() - 1);
    }

    private static class Page implements IPageResult, IStatelessPageInfo
    {
        private final IInfoObjects m_objects;

        Page(IInfoObjects objects)
        {
            m_objects = objects;
        }

        public IInfoObjects getInfoObjects()
        {
            return m_objects;
        }
    }
}
