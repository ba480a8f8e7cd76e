package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;

import org.junit.jupiter.api.AfterAll;

/** Base of the tests that work as the Administrator on one CMS stand-in, named by its APS. */
public abstract class CmsLogon
{
    protected static IEnterpriseSession s_session;
    protected static IInfoStore s_store;

    protected static void logon(String aps) throws SDKException
    {
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", aps, "secEnterprise");
        s_store = (IInfoStore) s_session.getService("InfoStore");
    }

    @AfterAll
    protected static void logoff()
    {
        s_session.logoff();
    }

    /** The one object the query finds. */
    protected static IInfoObject one(String query) throws SDKException
    {
        IInfoObjects objs = s_store.query(query);
        assertEquals(1, objs.size(), query);
        return (IInfoObject) objs.get(0);
    }
}
