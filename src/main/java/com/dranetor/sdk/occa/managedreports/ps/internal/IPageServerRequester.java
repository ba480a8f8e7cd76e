package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Sends requests for one open report to a page server.
 */
interface IPageServerRequester
{
    ServerResponse handleRequest(ServerRequest request) throws SDKException;

    /**
     * The state that reopens the same report later (CacheReportSource.loadState).
     */
    String getKey();

    String getPageServerCookie();

    void setPageServerCookie(String cookie);

    void setRequestTracingID(int id);

    com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService();
}
