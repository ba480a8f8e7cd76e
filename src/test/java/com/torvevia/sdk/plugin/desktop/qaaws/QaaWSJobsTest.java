/*
 * Exercises a QaaWS info object end to end: it is committed and read back, its dependees are
 * collected, it is migrated into a second session's info store, and its post-commit step posts a
 * WSDL regeneration request to a local HTTP server. A second test checks that WebConnect turns an
 * HTTP 500 answer to a GET into an IOException that names the status. Both tests start a JDK
 * HttpServer on the loopback address with port 0, so the system picks a free port, and stop it in
 * finally. The web-services base URL is set in QaaWSProperties before migration, and the migrated
 * URLs are expected to be rebuilt on it.
 */
package com.torvevia.sdk.plugin.desktop.qaaws;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.sun.net.httpserver.HttpServer;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.MigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.UpgradeHost;
import com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWSProperties;
import com.torvevia.sdk.plugin.desktop.qaaws.internal.WebConnect;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/** A web query's settings, its migration onto the web-services URL and the WSDL regeneration it asks for. */
class QaaWSJobsTest
{
    @Test
    void settingsMigrationAndWsdlRegeneration() throws Exception
    {
        // Holds the method and body of the last request the regeneration endpoint received; the
        // server thread writes it and the test reads it at the end.
        AtomicReference<String> posted = new AtomicReference<String>();
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only the GenerateWsdls path under the base answers; it records the request and returns
        // 200 with a short body.
        web.createContext("/dswsbobje/qaawsservices/GenerateWsdls", exchange -> {
            posted.set(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "done".getBytes(StandardCharsets.UTF_8);
            // Passing the exact body length before writing makes the server send a fixed-length
            // response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        web.start();
        // The base is built from the port actually bound, since port 0 was requested.
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + web.getAddress().getPort() + "/dswsbobje";
        QaaWSProperties.getInstance().setProperty("URL", base);
        QaaWSProperties.getInstance().setProperty("PROP_URL_HAS_BEEN_SAVED", "true");
        // Two logons with different host names give the source and target info stores that
        // UpgradeHost migrates between.
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "qaaws:6400", "secEnterprise");
        IEnterpriseSession target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "qaaws-upgraded:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objs = store.newInfoObjectCollection();
            IQaaWS query = (IQaaWS) objs.add("CrystalEnterprise.QaaWS");
            query.setTitle("Revenue service");
            // The universe id carries the CUID after UnivCUID=, which the dependee check below
            // expects to find.
            query.setUniverseId("Q.rid_univ.eFashion.0;/eFashion/|UnivName=eFashion;UnivCUID=AUnivCuid01");
            query.setQuerySpecification("<query/>");
            query.setSessionTimeOut(60);
            query.setWSDLUrl("http://old:80/dswsbobje/qaawsservices/revenue?wsdl");
            query.getOutputParameters().add("Revenue", "o1", "double");
            // The second argument, ADocCuid02, is the document CUID that getWebiDocCUID returns
            // and that getDependees reports.
            query.getReportBlocks().add("ref1", "ADocCuid02", "Sales", "Report 1", "block", 2, 1, 3, "table",
                    new byte[0], Collections.emptyList(), Collections.emptyList(), false);
            store.commit(objs);

            IQaaWS back = (IQaaWS) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + query.getID()).get(0);
            assertEquals(60, back.getSessionTimeOut());
            assertEquals("double", ((IOutputParameter) back.getOutputParameters().iterator().next()).getValueType());
            IReportPart part = (IReportPart) back.getReportBlocks().iterator().next();
            assertEquals("table", part.getBlockType());
            assertEquals("ADocCuid02", part.getWebiDocCUID());
            Set<String> cuids = new HashSet<String>();
            // getDependees fills the given set with the universe CUID and the report block's
            // document CUID; the integer set passed in starts empty.
            back.getDependees(null, store, back, new HashSet<Integer>(), cuids);
            assertEquals(Set.of("AUnivCuid01", "ADocCuid02"), cuids);

            UpgradeHost host = new UpgradeHost(store, (IInfoStore) target.getService("InfoStore"), 1300, false);
            List<IMigrationUpdateResult> results = host.migrate("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + query.getID(), Locale.ENGLISH);
            assertTrue(((MigrationUpdateResult) results.get(0)).isSuccessful());
            IQaaWS migrated = (IQaaWS) ((IInfoStore) target.getService("InfoStore"))
                    .query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + query.getCUID() + "'").get(0);
            assertEquals(base, migrated.getServiceURL());
            assertEquals(base + "/qaawsservices/revenue?wsdl", migrated.getWSDLUrl());

            // postCommit on the read-back object sends the regeneration request to the local
            // server; success with no warnings, plus a recorded POST whose body starts with
            // sessionid=, shows that the request went out carrying a session.
            MigrationUpdateResult posting = (MigrationUpdateResult) back.postCommit(host, Locale.ENGLISH);
            assertTrue(posting.isSuccessful() && posting.getWarnings().isEmpty(), posting.getErrors().toString());
            assertTrue(posted.get().startsWith("POST sessionid="), posted.get());
        }
        finally
        {
            // Both sessions are logged off and the server is stopped at once even when an
            // assertion fails.
            target.logoff();
            session.logoff();
            web.stop(0);
        }
    }

    @Test
    void getRequestAnsweredWithAnErrorStatusTellsWhy() throws Exception
    {
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/dswsbobje/qaawsservices/list", exchange -> {
            // A length of -1 sends the headers with no body, so the client sees only the 500
            // status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        web.start();
        try
        {
            WebConnect webconnect = new WebConnect("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + web.getAddress().getPort() + "/dswsbobje/qaawsservices/list");
            // The parameter value holds a space; the request must still reach the handler for the
            // 500 status to show up in the exception message.
            IOException e = assertThrows(IOException.class, () -> webconnect.sendGET(Map.of("q", "a b")));
            assertTrue(e.getMessage().contains("500"), e.getMessage());
        }
        finally
        {
            web.stop(0);
        }
    }
}
