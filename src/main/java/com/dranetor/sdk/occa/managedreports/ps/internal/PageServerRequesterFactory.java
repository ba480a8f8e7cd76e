package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

/**
 * Makes the requesters that talk to the page server named by the report source.
 */
class PageServerRequesterFactory
{
    private static final PageServerRequesterFactory FACTORY = new PageServerRequesterFactory();

    static PageServerRequesterFactory getFactory()
    {
        return FACTORY;
    }

    /**
     * Opens the report (an Integer InfoObject ID or a page-server URI) on the page server, or
     * reopens the one a saved state names.
     *
     * @throws SDKException.ObjectNotFound when no page server has that name
     */
    IPageServerRequester makePageServerRequester(String state, Object reportId, String server, ISecuritySession session,
            Locale locale, com.dranetor.thirdparty.org.omg.CORBA.Object service) throws SDKException
    {
        PageServer pageServer = PageServer.find(server);
        if (pageServer == null)
        {
            throw new SDKException.ObjectNotFound(server);
        }
        return pageServer.open(state, reportId, session == null ? null : session.getLogonToken());
    }
}
