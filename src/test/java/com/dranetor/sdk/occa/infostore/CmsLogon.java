/*
 * Holds one Administrator session and its InfoStore in static fields for a subclass's tests: the
 * subclass's @BeforeAll calls logon with its APS name, every test reads and commits through
 * s_store, and @AfterAll logs the session off. Because the fields are static, the tests of one
 * class share the session and see each other's commits. sessions reaches the file server's
 * administration service through the security context of the given session and unpacks its metrics
 * to read the session count.
 */
package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import org.junit.jupiter.api.AfterAll;

/** Base of the tests that work as the Administrator on one CMS stand-in, named by its APS. */
public abstract class CmsLogon
{
    protected static IEnterpriseSession s_session;
    protected static IInfoStore s_store;

    protected static void logon(String aps) throws SDKException
    {
        // Overwrites any earlier session in the fields, so logoff ends only the latest one.
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", aps, "secEnterprise");
        s_store = (IInfoStore) s_session.getService("InfoStore");
    }

    @AfterAll
    protected static void logoff()
    {
        // If logon was never called, s_session is null and this call throws a
        // NullPointerException.
        s_session.logoff();
    }

    /** The one object the query finds. */
    protected static IInfoObject one(String query) throws SDKException
    {
        IInfoObjects objs = s_store.query(query);
        // A size other than 1 fails with the query text as the message, so a missing or ambiguous
        // object stops the test here.
        assertEquals(1, objs.size(), query);
        return (IInfoObject) objs.get(0);
    }

    /** The sessions the session's CMS holds, counted in its file server's metrics. */
    public static int sessions(IEnterpriseSession session) throws Exception
    {
        ISecuritySession security = ((IEnterpriseSessionSecurity) session).getSecuritySession();
        // Builds a server spec from the session's APS and cluster names, asks for the
        // OCAAdministrator service under the session's user URI, and takes the FileServerAdmin
        // metrics as a packed string.
        String packed = OCAAdministratorHelper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("OCAAdministrator",
                new ServerSpec("Input", "", security.getAPSName(), security.getClusterName()), security.getUserURI()))
                .getServiceAdmin("FileServerAdmin").getMetrics();
        // The packed metrics are decoded into a property bag before the session count can be read
        // by its property ID.
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(packed);
        PropertyBag metrics = new PropertyBag();
        metrics.unpack(unpacker);
        return metrics.getInt(IDHelper.define("SI_TOTAL_NUM_SESSIONS"));
    }
}
