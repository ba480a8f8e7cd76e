/*
 * Records a server run with debug tracing on, then replays it from the trace directory through the
 * mock scheme. EchoConfigurator binds EchoServer under the name echo, and the server answers each
 * request it processes with a METHODRETURN whose DOCTOKEN value counts calls: t1, t2, t3. run
 * opens a context for a given scheme, creates a server with the debug scenario parameter set,
 * sends one trace request and two blob-info requests, and collects the tokens. The test first
 * records with EchoScheme and checks that a serialized trace file exists. It then restarts Core
 * with only the debug directory set and expects the MockScheme run to return the same tokens in
 * the same order.
 */
package com.torvevia.sdk.core.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.server.internal.AbstractServer;
import com.torvevia.sdk.core.server.internal.BasicServerResponse;
import com.torvevia.sdk.core.server.internal.blob.BlobInfoRequest;
import com.torvevia.sdk.core.server.internal.mock.MockScheme;
import com.torvevia.sdk.core.server.internal.mock.MockSession;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.config.AbstractBySchemeConfigurator;
import com.torvevia.sdk.core.session.scheme.AbstractScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.torvevia.sdk.core.config.ModuleType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Debug trace of a server run, replayed by the mock server. */
class MockServerTest {

    /** The scheme of the recorded server. */
    static final class EchoScheme extends AbstractScheme {
        private static final long serialVersionUID = 1L;

        /**
         * Shared instance, passed as the IScheme.KEY value while recording.
         */
        static final IScheme SCHEME = new EchoScheme();

        EchoScheme() {
            super("echo");
        }

        /**
         * Reports no parameter problems by returning null in place of an error map.
         */
        public Map<ContextParam, Exception> check(ContextParams params) {
            return null;
        }

        /**
         * Sessions of this scheme are MockSession instances.
         */
        public ISession createSession(ContextParams params) {
            return new MockSession();
        }
    }

    /** A server answering each request with a numbered response. */
    public static final class EchoServer extends AbstractServer {
        private static final long serialVersionUID = 1L;
        /**
         * Counts doProcess calls on this server instance. The pre-increment below makes the first
         * token t1.
         */
        private int calls;

        @Override
        protected IServerContext createServerContext(Map<String, Object> serverParameters) {
            IServerContext ctx = super.createServerContext(serverParameters);
            // Adds a ServerKey named echo to the context built by the superclass.
            ctx.setValue("server.key", new ServerKey("echo"));
            return ctx;
        }

        @Override
        protected IServerResponse doProcess(IServerRequest request) {
            // The smallest response shape used here: empty ERRORS, a DOCTOKEN, empty PROTOCOLS and
            // empty RETURNDATA. On the third call the value is t3.
            String xml = "<METHODRETURN><ERRORS/><DOCTOKEN VALUE=\"t" + (++calls) + "\" TYPE=\"persistent\"/><PROTOCOLS/>"
                + "<RETURNDATA/></METHODRETURN>";
            return new BasicServerResponse(xml.getBytes(StandardCharsets.UTF_8), 0);
        }
    }

    /** Binds the echo server for its scheme. */
    public static final class EchoConfigurator extends AbstractBySchemeConfigurator {
        public EchoConfigurator() {
            addModule(new AbstractModule() {
                protected void configure() {
                    // Bound under the name echo, the same string EchoScheme passes to its
                    // superclass.
                    bind(IServer.class).annotatedWith(Names.named("echo")).to(EchoServer.class);
                }
            }, ModuleType.GLOBAL);
        }
    }

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    /**
     * Makes the same calls for either scheme, so recording and replay can be compared by the
     * tokens they return.
     */
    private static List<String> run(IScheme scheme) {
        IContext ctx = Core.create(ContextParams.class).put(IScheme.KEY, scheme).createContext();
        Map<String, Object> params = new HashMap<String, Object>();
        // Names the scenario. The test expects the recorded files in a scenario folder under the
        // debug directory.
        params.put(IServer.SERVER_DEBUGSCENARIO, "scenario");
        params.put("clientkey", "key");
        IServerService service = Core.getService(IServerService.class);
        List<String> tokens = new ArrayList<String>();
        // Besides the two blob requests, this callback is the only place a token is added. The
        // expected list of three tokens therefore needs it to be called once, and its token comes
        // first.
        IServer server = service.createServer(ctx, params, r -> tokens.add(token(r)));
        // This request's response is not collected, so it adds no token.
        server.process(new ITraceRequest() {
            private static final long serialVersionUID = 1L;

            public Object getTraceObject() {
                return "client step";
            }

            public String getName() {
                return "step";
            }
        });
        tokens.add(token(server.process(new BlobInfoRequest("a"))));
        tokens.add(token(server.process(new BlobInfoRequest("b"))));
        // The server is destroyed by the ServerKey held in its own context.
        service.destroyServer(ctx, (ServerKey) server.getServerContext().getValue(IServer.SERVER_KEY));
        return tokens;
    }

    private static String token(IServerResponse response) {
        // Keeps only the DOCTOKEN value, t followed by digits, from the response XML. The leading
        // and trailing .* cover the whole string only because the response has no line breaks.
        return new String(response.getData(), StandardCharsets.UTF_8).replaceAll(".*VALUE=\"(t\\d+)\".*", "$1");
    }

    @Test
    void recordedRunIsReplayedInOrder(@TempDir Path dir) {
        Properties record = new Properties();
        // The recording Core lists its configurators explicitly: session, server, common commands,
        // and the echo configurator last.
        record.setProperty("sdk.core.configurators", "com.torvevia.sdk.core.session.internal.SessionConfigurator,"
            + "com.torvevia.sdk.core.server.internal.config.ServerConfigurator,"
            + "com.torvevia.sdk.core.server.internal.config.CommonCommandsConfigurator," + EchoConfigurator.class.getName());
        // Debug settings are on, with the temporary directory as the target. The .ser check below
        // shows that a serialized form of the run is written there.
        record.setProperty("sdk.core.server.debug", "on");
        record.setProperty("sdk.core.server.debugser", "on");
        record.setProperty("sdk.core.server.debugdir", dir.toString());
        Core.init(record);
        assertEquals(Arrays.asList("t1", "t2", "t3"), run(EchoScheme.SCHEME));
        // The first recorded step is numbered 0001 and named after InitInstanceRequest, so
        // creating the server sends that request.
        assertTrue(new File(dir.toFile(), "scenario/0001_" + com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest.class.getName()
            + "_out.ser").isFile());
        // Core is stopped and started again, so the replay runs without the echo configurator and
        // with only the debug directory set.
        Core.signal(9);

        Properties replay = new Properties();
        replay.setProperty("sdk.core.server.debugdir", dir.toString());
        Core.init(replay);
        // EchoServer is no longer configured, so getting the same tokens back shows the responses
        // are read from the recording, in order.
        assertEquals(Arrays.asList("t1", "t2", "t3"), run(MockScheme.SCHEME));
    }
}
