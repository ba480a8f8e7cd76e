package com.torvevia.sdk.credential;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.tracelog.Context;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The filters as web.xml deploys them, in Jetty on localhost, with a servlet that shows what the filters set. */
class WebFiltersTest
{
    /**
     * Between a clear and a poll, one request adds at most one entry, and offer returns false
     * instead of blocking if the queue is ever full.
     */
    private static final BlockingQueue<String> afterRequest = new ArrayBlockingQueue<>(4);
    private static final HttpClient client = HttpClient.newHttpClient();
    private static Server server;
    private static String base;

    public static class Echo extends HttpServlet
    {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            // getRemoteUser is null when no filter set a user, so a request without credentials
            // produces a body that starts with "null ".
            resp.getWriter().print(req.getRemoteUser() + " " + Context.Info.get().contextVar("ActionID"));
        }
    }

    @BeforeAll
    static void start() throws Exception
    {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        WebAppContext app = new WebAppContext("src/main/webapp", "/app");
        // Parent-first loading lets the web app use the classes of the test classpath, and the
        // next setting makes a failure while starting the app fail server.start.
        app.setParentLoaderPriority(true);
        app.setThrowUnavailableOnStartupException(true);
        app.addServlet(Echo.class, "/kerberos/*");
        app.addServlet(Echo.class, "/sso/*");
        // Runs on the request's thread around the filters: records what the trace context holds once the request is
        // done, or the failure that the request ended with.
        server.setHandler(new HandlerWrapper()
        {
            {
                setHandler(app);
            }

            public void handle(String target, Request baseRequest, HttpServletRequest request,
                    HttpServletResponse response) throws IOException, ServletException
            {
                try
                {
                    super.handle(target, baseRequest, request, response);
                    // Read after super.handle returns, once the filters have finished, so it shows
                    // what they left in the trace context of this thread.
                    afterRequest.offer(String.valueOf(Context.Info.get().contextVar("ActionID")));
                }
                catch (IOException | ServletException | RuntimeException e)
                {
                    afterRequest.offer(e.toString());
                    // The exception is rethrown after being recorded, so Jetty still sees the
                    // failure.
                    throw e;
                }
            }
        });
        server.start();
        // getLocalPort gives the port actually bound, which is known only after start.
        base = "http://localhost:" + connector.getLocalPort() + "/app/";
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.stop();
    }

    private static HttpResponse<String> get(String path, String... headers) throws Exception
    {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
        if (headers.length > 0)
            request.headers(headers);
        // Cleared right before sending, so a later poll sees only what this request recorded.
        afterRequest.clear();
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String negotiate(String principal)
    {
        // Builds an Authorization value of "Negotiate " followed by the Base64 encoding of the
        // principal's UTF-8 bytes.
        return "Negotiate " + Base64.getEncoder().encodeToString(principal.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void workflowFilterSetsActionIdForTheRequestAndClearsItAfter() throws Exception
    {
        HttpResponse<String> first = get("kerberos/a");
        // The request has no credential, so the body is "null " followed by the ActionID, and the
        // ID is the rest of the body.
        String actionId = first.body().substring("null ".length());
        assertFalse(actionId.isEmpty() || actionId.equals("null"), first.body());
        // Once the request is done, the thread's ActionID is null, and the next request gets a
        // different ID.
        assertEquals("null", afterRequest.poll(5, TimeUnit.SECONDS));
        assertFalse(get("kerberos/a").body().endsWith(actionId));
    }

    @Test
    void kerberosFilterRefusesARequestWithoutCredential() throws Exception
    {
        // The header value TRUE is sent in upper case here and true in lower case below; the
        // request without an Authorization header gets 401, and the one with a negotiated
        // principal gets 200 with that principal as remote user.
        assertEquals(401, get("kerberos/a", "BO-PerformKerberosAuth", "TRUE").statusCode());
        HttpResponse<String> signedIn = get("kerberos/a", "BO-PerformKerberosAuth", "true",
                "Authorization", negotiate("alice@EXAMPLE.COM"));
        assertEquals(200, signedIn.statusCode());
        assertTrue(signedIn.body().startsWith("alice@EXAMPLE.COM "), signedIn.body());
    }

    @Test
    void wrappedResponseTurnsAuthenticationFailureIntoTheErrorPage() throws Exception
    {
        // vint_a carries an encoded ampersand, 1%262, next to another parameter; the principal
        // no-realm is refused with a 200 page that says Authentication failed.
        HttpResponse<String> refused = get("sso/a/b?vint_a=1%262&other=x", "Authorization", negotiate("no-realm"));
        assertEquals(200, refused.statusCode());
        assertTrue(refused.body().contains("Authentication failed"), refused.body());

        HttpResponse<String> challenged = get("sso/a?vint_a=1");
        assertEquals(401, challenged.statusCode());
        assertEquals("Negotiate", challenged.headers().firstValue("WWW-Authenticate").orElse(null));
        // Without credentials, the response is a 401 Negotiate challenge whose body redirects to
        // /error.html with just the vint_a parameter.
        assertTrue(challenged.body().contains("location.replace ( '/error.html?vint_a=1');"), challenged.body());
        // The recorded entry is the string null, so this request ended without an exception and
        // left no ActionID behind.
        assertEquals("null", afterRequest.poll(5, TimeUnit.SECONDS));
    }
}
