/*
 * Validates the params of the cms.occa and cms.inproc schemes, then logs on to a server and builds
 * a cms.occa context from the logon's security session. With only the scheme set, cms.occa reports
 * both the serialized session and the security session. cms.inproc given a serialized session
 * reports only the logon token. The created session takes its ID and APS name from the security
 * session, and adding a serialized session next to the security session makes validation fail with
 * TooMuchParametersException.
 */
package com.torvevia.sdk.core.session.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.context.MissingParameterException;
import com.torvevia.sdk.core.context.TooMuchParametersException;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The CMS schemes: the session params they require, and a cms.occa session over a security session. */
class CmsSchemeTest {

    @AfterEach
    void stop() {
        Core.signal(9);
    }

    @Test
    void schemesCheckTheirSessionParams() throws Exception {
        Map<ContextParam, Exception> occa = Core.create(ContextParams.class).put(IScheme.KEY, CmsOccaScheme.SCHEME)
                .validate();
        assertEquals(new HashSet<ContextParam>(Arrays.asList(IScheme.SERIALIZED_SESSION,
                CmsOccaScheme.SECURITY_SESSION)), occa.keySet());
        // An absent parameter is reported as a MissingParameterException, keyed by the parameter
        // it lacks.
        assertTrue(occa.get(IScheme.SERIALIZED_SESSION) instanceof MissingParameterException);
        Map<ContextParam, Exception> inproc = Core.create(ContextParams.class).put(IScheme.KEY,
                CmsInprocScheme.SCHEME).put(IScheme.SERIALIZED_SESSION, "s").validate();
        assertEquals(new HashSet<ContextParam>(Arrays.asList(IScheme.LOGON_TOKEN)), inproc.keySet());

        IEnterpriseSession logon = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "schemes:6400",
                "secEnterprise");
        // The security session comes from casting the enterprise session to its internal security
        // interface.
        ISecuritySession security = ((IEnterpriseSessionSecurity) logon).getSecuritySession();
        ContextParams both = Core.create(ContextParams.class).put(IScheme.KEY, CmsOccaScheme.SCHEME)
                .put(CmsOccaScheme.SECURITY_SESSION, security);
        IContext ctx = both.createContext();
        ISession session = (ISession) CoreContext.getSharedData(ctx, IScheme.SESSION);
        // The session ID equals the security session's logon token, and the session's
        // session.apsname property equals its APS name.
        assertEquals(security.getLogonToken(), session.getID());
        assertEquals(security.getAPSName(), session.getProperties().get("session.apsname"));
        // put adds the serialized session to the params that already hold the security session, so
        // the two together make validate report the security session. The context created earlier
        // is destroyed before the logon is ended.
        assertTrue(both.put(IScheme.SERIALIZED_SESSION, logon.getSerializedSession()).validate()
                .get(CmsOccaScheme.SECURITY_SESSION) instanceof TooMuchParametersException);
        ctx.destroy();
        logon.logoff();
    }
}
