/*
 * Exercises the cms.occa scheme end to end. A webi container server is registered, a CMS session
 * is created from logon settings, and its context parameters build the context for a new server.
 * The test checks that the server's document work session lives on a webi-kind container, then
 * sends a CMS query and checks the flattened row attributes. Destroying the context is expected to
 * close the document session, and only then is the CMS session token closed.
 */
package com.torvevia.sdk.core.server.corba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.generic.container.server.ContainerServer;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerService;
import com.torvevia.sdk.core.server.internal.MapServerResponse;
import com.torvevia.sdk.core.server.internal.requests.SelectDataFromCMSRequest;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.ISessionToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The cms.occa scheme: a CMS session opens a document session on a webi server and queries the CMS. */
class OccaServerTest {

    @BeforeEach
    void start() throws Exception {
        // Uses the same configurator list as CorbaServerTest, including ExampleServerModule, but
        // without the chunk-size setting.
        Core.init(CorbaServerTest.coreProperties());
    }

    @AfterEach
    void stop() {
        Core.signal(9);
    }

    @Test
    void cmsSessionOpensADocumentSessionAndQueriesTheCms() {
        // the webi server of the CMS seed
        ContainerServer.register("WebIntelligenceProcessingServer", ContainerServer.KIND_WEBI, null);
        ISessionService service = Core.getService(ISessionService.class, Qualifiers.named("cms.occa"));
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("userName", "Administrator");
        settings.put("password", "");
        settings.put("host", "occa:6400");
        settings.put("authMode", "secEnterprise");
        // Creates the session token from these settings. Its context parameters then become the
        // parameters of the server's context.
        ISessionToken token = service.create(settings);
        IContext ctx = Core.create(ContextParams.class).putAll(token.getContextParameters()).createContext();

        IServer server = Core.getService(IServerService.class).createServer(ctx, new HashMap<String, Object>());
        IWorkSessionProxy document = server.getServerContext().getAdapter(IWorkSessionProxy.class);
        // The document's spec names the server it runs on, and lookup finds the registered
        // container by that name.
        ContainerServer webi = ContainerServer.lookup(document.getWorkEntitySpec().getServerName());
        assertEquals(ContainerServer.KIND_WEBI, webi.getKind());
        assertTrue(webi.hasSession(document.getWorkSessionId()));

        SelectDataFromCMSRequest query = new SelectDataFromCMSRequest();
        query.setSelectStatement("SI_ID, SI_NAME");
        query.setFromStatement("CI_INFOOBJECTS");
        query.setWhereStatement("SI_ID=4");
        // The response is a map of flattened paths: rows[].length holds the row count and
        // rows[0].SI_ID the first row's id, both as strings.
        Map<String, ?> rows = ((MapServerResponse) server.process(query)).getAttributes();
        assertEquals("1", rows.get("rows[].length"));
        assertEquals("4", rows.get("rows[0].SI_ID"));

        // Destroying the context must end the server's document session; the CMS token is closed
        // only after that.
        ctx.destroy();
        assertFalse(webi.hasSession(document.getWorkSessionId()));
        service.close(token);
    }
}
