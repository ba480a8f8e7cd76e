/*
 * Starts the core before each test with the properties from CorbaServerTest.coreProperties and
 * signals it after each one. The test opens a session through the ISessionService qualified as
 * cms.inproc, builds a context from the token's context parameters, and checks through the
 * in-process container that the session exists and carries the host setting as inproc.configname.
 * After service.close, the container no longer has it.
 */
package com.torvevia.sdk.core.server.corba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.generic.container.inproc.InprocContainerFactory;
import com.torvevia.generic.container.server.ContainerServer;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.ISessionToken;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** User sessions opened and closed through the cms.inproc session service. */
class SessionServiceTest {

    @BeforeEach
    void start() throws Exception {
        Core.init(CorbaServerTest.coreProperties());
    }

    @AfterEach
    void stop() {
        Core.signal(9);
    }

    @Test
    void inprocSessionIsOpenedUsedForAContextAndClosed() {
        ISessionService service = Core.getService(ISessionService.class, Qualifiers.named("cms.inproc"));
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("userName", "Administrator");
        settings.put("password", "secret");
        settings.put("host", "cms1");
        settings.put("authMode", "secEnterprise");
        settings.put("connectionMode", "ONLINE");
        // The settings map holds logon name, password, host, authentication mode and connection
        // mode as plain strings, and create hands back a token rather than the session itself.
        ISessionToken token = service.create(settings);

        ContainerServer container = (ContainerServer) InprocContainerFactory.getInprocContainerSingleton();
        IContext ctx = Core.create(ContextParams.class).putAll(token.getContextParameters()).createContext();
        // The session is read from the context's shared data under IScheme.SESSION and cast from
        // Object, so its ID can be checked against the container.
        ISession session = (ISession) CoreContext.getSharedData(ctx, IScheme.SESSION);
        assertTrue(container.hasSession(session.getID()));
        assertEquals("cms1", session.getProperties().get("inproc.configname"));

        service.close(token);
        // The context is destroyed only after this check, so the session is gone from the
        // container because of service.close and not because the context ended.
        assertFalse(container.hasSession(session.getID()));
        ctx.destroy();
    }
}
