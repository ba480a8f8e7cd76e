/*
 * Defines a scheme named test that reports a missing client type and creates MockSession objects,
 * and a configurator that binds LocalBlobFactoryImpl as the IBlobFactory for that scheme. The test
 * starts the core with three core configurators plus that one. It validates and creates a context
 * for the scheme, then checks its qualifier, shared data and session, and that its blob factory
 * reads a blob from the file path a BlobServer gives after one info request. A MockScheme context
 * instead gets RemoteBlobFactoryImpl, and the core is signalled after each test.
 */
package com.torvevia.sdk.core.session;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.ContextValidationException;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.internal.service.CoreContext;
import com.torvevia.sdk.core.model.Qualifier;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.BlobServer;
import com.torvevia.sdk.core.server.common.blob.IBlob;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;
import com.torvevia.sdk.core.server.internal.blob.RemoteBlobFactoryImpl;
import com.torvevia.sdk.core.server.internal.mock.MockScheme;
import com.torvevia.sdk.core.server.internal.mock.MockSession;
import com.torvevia.sdk.core.session.config.AbstractBySchemeConfigurator;
import com.torvevia.sdk.core.session.scheme.AbstractScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Schemes: checking the params, creating the session, choosing the contextual services. */
class SchemeTest {

    /** A scheme that requires a client type. */
    static final class TestScheme extends AbstractScheme {
        private static final long serialVersionUID = 1L;

        /**
         * One shared instance is both the value put under IScheme.KEY in the params and the scheme
         * the configurator binds to.
         */
        static final IScheme SCHEME = new TestScheme();

        TestScheme() {
            super("test");
        }

        /**
         * Returns a one-entry map from CLIENT_TYPE to an exception when no client type is set, and
         * null when it is. The test expects validate to report exactly that key, and createContext
         * to throw ContextValidationException, for the first case.
         */
        public Map<ContextParam, Exception> check(ContextParams params) {
            return params.getValue(IScheme.CLIENT_TYPE) == null
                ? Collections.<ContextParam, Exception>singletonMap(IScheme.CLIENT_TYPE, new Exception("client type"))
                : null;
        }

        public ISession createSession(ContextParams params) {
            return new MockSession();
        }
    }

    /** Binds the local blob factory for the test scheme. */
    public static final class TestSchemeConfigurator extends AbstractBySchemeConfigurator {
        public TestSchemeConfigurator() {
            // The binding is made per scheme instance. Contexts of TestScheme.SCHEME get the local
            // factory, while the MockScheme context at the end of the test gets
            // RemoteBlobFactoryImpl.
            bindContextualService(IBlobFactory.class, TestScheme.SCHEME, com.torvevia.sdk.core.server.internal.blob.LocalBlobFactoryImpl.class);
        }
    }

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    @Test
    void schemeChecksParamsAndSelectsItsServices(@TempDir Path dir) throws Exception {
        Properties props = new Properties();
        // The configurators are listed by fully qualified class name, separated by commas, with
        // the test configurator appended last by its own class name.
        props.setProperty("sdk.core.configurators", "com.torvevia.sdk.core.session.internal.SessionConfigurator,"
            + "com.torvevia.sdk.core.server.internal.config.ServerConfigurator,"
            + "com.torvevia.sdk.core.server.internal.config.CommonCommandsConfigurator," + TestSchemeConfigurator.class.getName());
        Core.init(props);

        ContextParams params = Core.create(ContextParams.class).put(IScheme.KEY, TestScheme.SCHEME);
        assertEquals(Collections.singleton(IScheme.CLIENT_TYPE), params.validate().keySet());
        assertThrows(ContextValidationException.class, params::createContext);

        // put is chained on the same params that failed validation above; with a client type
        // added, createContext succeeds, and the context's Qualifier is the scheme's name, test.
        IContext ctx = params.put(IScheme.CLIENT_TYPE, "client").createContext();
        assertEquals(Qualifiers.named("test"), ctx.getAdapter(Qualifier.class));
        assertEquals("client", CoreContext.getSharedData(ctx, IScheme.CLIENT_TYPE));
        assertTrue(CoreContext.getSharedData(ctx, IScheme.SESSION) instanceof MockSession);
        // the local factory reads the blob from the path the server gives
        Path file = Files.write(dir.resolve("blob.txt"), "local".getBytes(StandardCharsets.US_ASCII));
        // The server is built from a five-byte array and the written file's path, and records the
        // requests it gets in its requests list.
        BlobServer server = new BlobServer(new byte[5], file.toString());
        IBlob blob = Core.getService(IBlobFactory.class, ctx).create("b2", server);
        try (InputStream in = blob.getBlobStream()) {
            assertArrayEquals("local".getBytes(StandardCharsets.US_ASCII), in.readAllBytes());
        }
        // The factory made exactly one request, info b2, for the blob named b2, and the bytes read
        // back are those written to the file.
        assertEquals(Collections.singletonList("info b2"), server.requests);

        IContext mockCtx = Core.create(ContextParams.class).put(IScheme.KEY, MockScheme.SCHEME).createContext();
        assertTrue(Core.getService(IBlobFactory.class, mockCtx) instanceof RemoteBlobFactoryImpl);
    }
}
