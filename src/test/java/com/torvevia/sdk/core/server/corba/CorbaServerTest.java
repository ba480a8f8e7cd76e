/*
 * Runs the CORBA server of the cms.inproc scheme against the in-process container.
 * ExampleServerModule is added to the configurators read from /sdk.core.config. Each test gets a
 * fresh Core with a blob chunk size of 4, and a context carrying the scheme, a serialized session
 * and a logon token; both are torn down afterwards. The tests open a server and check its
 * container work session and document token, upload a blob in two requests and read it back, and
 * add, list and update a resource.
 */
package com.torvevia.sdk.core.server.corba;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.generic.container.inproc.InprocContainerFactory;
import com.torvevia.generic.container.server.ContainerServer;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.IServerService;
import com.torvevia.sdk.core.server.ServerKey;
import com.torvevia.sdk.core.server.common.blob.IBlob;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobServerResponse;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobState;
import com.torvevia.sdk.core.server.internal.resource.AddResourceRequest;
import com.torvevia.sdk.core.server.internal.resource.AddResourceResponse;
import com.torvevia.sdk.core.server.internal.resource.GetResourceListRequest;
import com.torvevia.sdk.core.server.internal.resource.UpdateResourceRequest;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The CORBA server of the cms.inproc scheme on the in-process container stand-in, with the
 * caller's module of the README example.
 */
class CorbaServerTest {

    /**
     * Context of the current test, made in start and destroyed in stop.
     */
    private IContext ctx;

    /** The core settings of the tests here: the configured configurators and the example module's. */
    static Properties coreProperties() throws Exception {
        // Takes the configurator list from the core's own config resource and appends the
        // example's configurator last. OccaServerTest reuses this list.
        Properties config = new Properties();
        config.load(Core.class.getResourceAsStream("/sdk.core.config"));
        Properties props = new Properties();
        props.setProperty("sdk.core.configurators", config.getProperty("sdk.core.configurators") + ","
                + ExampleServerModule.Configurator.class.getName());
        return props;
    }

    @BeforeEach
    void start() throws Exception {
        Properties props = coreProperties();
        // Sets the blob chunk limit to 4 bytes, below the 5-byte pieces and the 10-byte total used
        // in the chunked upload test.
        props.setProperty("sdk.core.blob.max.chunk.size", "4");
        Core.init(props);
        ctx = Core.create(ContextParams.class).put(IScheme.KEY, CmsInprocScheme.SCHEME)
                .put(IScheme.SERIALIZED_SESSION, "serialized").put(IScheme.LOGON_TOKEN, "token").createContext();
    }

    @AfterEach
    void stop() {
        // The context is destroyed first, while Core is still running, and only then is Core
        // signalled.
        ctx.destroy();
        Core.signal(9);
    }

    private IServer createServer() {
        return Core.getService(IServerService.class).createServer(ctx, new HashMap<String, Object>());
    }

    @Test
    void containerSessionIsOpenedUsedAndClosed() {
        IServer server = createServer();
        // The server's work session lives in this container singleton, so its session table can be
        // checked directly.
        ContainerServer container = (ContainerServer) InprocContainerFactory.getInprocContainerSingleton();
        // The work session proxy comes through the server context's adapter, and its id is the key
        // of the container's session.
        String sessionId = server.getServerContext().getAdapter(IWorkSessionProxy.class).getWorkSessionId();
        assertTrue(container.hasSession(sessionId));
        // InitExecutor answered with a token made of doc plus the session id, and the server
        // context keeps it under ITechnicalResponse.server.token.
        assertEquals("doc" + sessionId, server.getServerContext().getValue("ITechnicalResponse.server.token"));

        // Two bytes with a declared length of 2, sent in a single request. The returned blob id
        // starts with blob.
        UploadBlobServerResponse answer = (UploadBlobServerResponse) server.process(new UploadBlobRequest(
                new byte[] { 1, 2 }, 2, "application/octet-stream", true));
        assertTrue(answer.getUploadBlobResult().getBlobId().startsWith("blob"));

        // Destroying the server by its key must close the container session, after which
        // hasSession returns false.
        ServerKey key = (ServerKey) server.getServerContext().getValue("server.key");
        Core.getService(IServerService.class).destroyServer(ctx, key);
        assertFalse(container.hasSession(sessionId));
    }

    @Test
    void blobIsUploadedInChunksAndReadBack() throws Exception {
        IServer server = createServer();
        // Sends the first five of the ten declared bytes. The answer carries a descriptor that the
        // next chunk request must name.
        UploadBlobServerResponse started = (UploadBlobServerResponse) server.process(new UploadBlobRequest(
                "01234".getBytes(StandardCharsets.US_ASCII), 10, "text/plain", false));
        int descriptor = started.getUploadBlobResult().getBlobDescriptor();
        // The remaining five bytes, sent with state END, complete the 10-byte blob.
        server.process(new UploadBlobChunkRequest("56789".getBytes(StandardCharsets.US_ASCII), descriptor,
                UploadBlobState.END));

        // Looks up the blob factory by the scheme name with the test context, and creates a blob
        // for the returned id on the same server.
        IBlob blob = Core.getService(IBlobFactory.class, Qualifiers.named(CmsInprocScheme.SCHEME.getName()), ctx)
                .create(started.getUploadBlobResult().getBlobId(), server);
        assertEquals("text/plain", blob.getMimeType());
        assertEquals(10, blob.getLength());
        try (InputStream in = blob.getBlobStream()) {
            // The two pieces must read back in order as 0123456789.
            assertArrayEquals("0123456789".getBytes(StandardCharsets.US_ASCII), in.readAllBytes());
        }
    }

    @Test
    void resourcesAreAddedListedAndUpdated() {
        IServer server = createServer();
        // A one-byte image blob supplies the resource's content.
        String blobId = ((UploadBlobServerResponse) server.process(new UploadBlobRequest(new byte[] { 7 }, 1,
                "image/png", true))).getUploadBlobResult().getBlobId();
        // The request takes the blob id, the name logo and the description a logo; the response
        // gives the id of the new resource.
        String id = ((AddResourceResponse) server.process(new AddResourceRequest(blobId, "logo", "a logo", null)))
                .getResourceId();

        // The list response is raw XML, in which the new id appears as an ID attribute.
        String list = new String(server.process(new GetResourceListRequest()).getData(), StandardCharsets.UTF_8);
        assertTrue(list.contains("ID=\"" + id + "\"") && list.contains("logo"), list);
        // Renames the resource to logo2, keeping the same blob.
        server.process(new UpdateResourceRequest(id, blobId, "logo2", null, null));
        assertTrue(new String(server.process(new GetResourceListRequest()).getData(), StandardCharsets.UTF_8)
                .contains("logo2"));
        // Updating an id that does not exist fails with CommunicationException.
        assertThrows(CommunicationException.class,
                () -> server.process(new UpdateResourceRequest("nothing", blobId, "x", null, null)));
    }
}
