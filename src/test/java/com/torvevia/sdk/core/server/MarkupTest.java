/*
 * Round-trips a server response. The response helper writes a METHODRETURN document with
 * XmlWriter, and ServerResponseXmlReader.parseCommonResponse reads its errors, document token,
 * protocols and async properties into a ServerCallContext. After parsing, the reader still sits on
 * RETURNDATA, so the first test copies that element's content through XmlFragmentWriter and checks
 * that the namespace prefix survives the copy. The second test covers two cases: an absent
 * PROTOCOLS element is flagged, and a document with no ERRORS element is refused with
 * XmlValidationException.
 */
package com.torvevia.sdk.core.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlFragmentWriter;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlUtilities;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlValidationException;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlWriter;
import com.torvevia.sdk.core.server.internal.markup.xml.server.ServerCallContext;
import com.torvevia.sdk.core.server.internal.markup.xml.server.ServerResponseXmlReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Markup: a server response written with XmlWriter, parsed back by the response reader. */
class MarkupTest {

    /**
     * Signals Core after each test. MockServerTest makes the same call between its recording and
     * replaying Core.init calls, where it ends one Core setup before the next begins.
     */
    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    /**
     * Writes the elements in the order the reader walks them: ERRORS, DOCTOKEN, an optional
     * PROTOCOLS, METADATA, then RETURNDATA. Passing withProtocols=false drops PROTOCOLS, so the
     * reader has something to report as missing.
     */
    private static byte[] response(boolean withProtocols) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlWriter w = new XmlWriter(out, StandardCharsets.UTF_8);
        w.startDocument();
        w.startElement("METHODRETURN");
        w.startElement("ERRORS");
        error(w, "WARNING", "12", "first");
        // An unknown element among the errors. The first test expects one WARNING and one USER
        // error and nothing more, so the reader has to skip this element together with its text.
        w.startElement("UNKNOWN");
        w.text("skipped");
        w.endElement("UNKNOWN");
        // The message holds & and <, so the round trip checks that the writer escapes them and the
        // reader restores them.
        error(w, "USER", "34", "main & <error>");
        w.endElement("ERRORS");
        w.startElement("DOCTOKEN");
        w.attribute("VALUE", "t42");
        w.attribute("TYPE", "persistent");
        w.endElement("DOCTOKEN");
        if (withProtocols) {
            w.startElement("PROTOCOLS");
            w.endElement("PROTOCOLS");
        }
        w.startElement("METADATA");
        w.startElement("ASYNC_REQUEST");
        w.startElement("PROPERTIES");
        // Property values are element text. The reader gives them back through getAsyncProperties,
        // keyed by the NAME attribute.
        property(w, "CANCELATION_PERFORMED", "NULL");
        property(w, "CANCELATION_REQUESTED", "no");
        w.endElement("PROPERTIES");
        w.endElement("ASYNC_REQUEST");
        w.endElement("METADATA");
        w.startElement("RETURNDATA");
        // The prefix is declared on RETURNDATA before ITEM opens. The copied fragment starts below
        // RETURNDATA, so the declaration reappears on ITEM as xmlns:p.
        w.declareNamespace("p", "urn:payload");
        // The namespaced overloads take the URI, not the prefix; the prefix p comes from the
        // declaration above.
        w.startElement("urn:payload", "ITEM");
        w.attribute("urn:payload", "id", "7");
        w.cdata("raw");
        w.endElement("urn:payload", "ITEM");
        w.endElement("RETURNDATA");
        w.endElement("METHODRETURN");
        w.endDocument();
        w.close();
        return out.toByteArray();
    }

    /**
     * Writes one ERROR element that carries all of its data in attributes. ERRORCODE and POSITION
     * are written as strings, and the reader turns them into the numbers 34 and 5 that the test
     * checks.
     */
    private static void error(XmlWriter w, String type, String code, String message) {
        w.startElement("ERROR");
        w.attribute("ERRORTYPE", type);
        w.attribute("ERRORCODE", code);
        w.attribute("COMPONENT", "WIS");
        w.attribute("MESSAGE", message);
        w.attribute("POSITION", "5");
        w.endElement("ERROR");
    }

    private static void property(XmlWriter w, String name, String value) {
        w.startElement("PROPERTY");
        w.attribute("NAME", name);
        w.text(value);
        w.endElement("PROPERTY");
    }

    @Test
    void responseWrittenIsParsedBack() {
        ServerResponseXmlReader reader = new ServerResponseXmlReader(new ByteArrayInputStream(response(true)));
        ServerCallContext ctx = reader.parseCommonResponse();

        assertEquals("t42", ctx.getDocTokenValue());
        assertEquals("persistent", ctx.getDocTokenType());
        // withProtocols was true, so PROTOCOLS was present.
        assertFalse(ctx.isProtocolMissing());
        // Of the two errors, the USER one becomes the user error. The WARNING one goes to the
        // non-user queue, which must hold exactly one entry; that entry is peeked below.
        assertEquals("main & <error>", ctx.getUserError().getMessage());
        assertEquals(34, ctx.getUserError().getErrorCode());
        assertEquals(Integer.valueOf(5), ctx.getUserError().getPosition());
        assertEquals(1, ctx.getNonUserError().size());
        assertEquals("first", ctx.getNonUserError().peek().getMessage());
        assertEquals("NULL", ctx.getAsyncProperties().get("CANCELATION_PERFORMED"));
        assertEquals("no", ctx.getAsyncProperties().get("CANCELATION_REQUESTED"));

        // the reader is left on RETURNDATA: its content is copied with its namespace
        assertEquals("RETURNDATA", reader.getName());
        // Consumes the RETURNDATA start tag, so node() copies the child ITEM rather than
        // RETURNDATA itself.
        reader.readStartElement(null, "RETURNDATA");
        StringWriter copy = new StringWriter();
        // Writes into a StringWriter. The expected string below has no XML declaration, even
        // though startDocument is called.
        XmlFragmentWriter fragment = new XmlFragmentWriter(copy, StandardCharsets.UTF_8, false);
        fragment.startDocument();
        fragment.node(reader);
        fragment.endDocument();
        fragment.close();
        // The attribute keeps its p prefix, and the CDATA section comes back as the plain text
        // raw.
        assertEquals("<p:ITEM p:id=\"7\" xmlns:p=\"urn:payload\">raw</p:ITEM>", copy.toString());

        // the fragment helper writes without XML declaration
        assertEquals("<A B=\"c\" />", XmlUtilities.toString(w -> {
            // XmlUtilities.toString hands this lambda a writer and returns what it wrote. The
            // element has no content and is closed as <A B="c" />, with a space before the slash.
            w.startElement("A");
            w.attribute("B", "c");
            w.endElement("A");
        }));
    }

    @Test
    void missingProtocolsIsFlaggedAndBadXmlRefused() {
        // response(false) leaves out PROTOCOLS; the reader flags this rather than rejecting the
        // document.
        assertTrue(new ServerResponseXmlReader(new ByteArrayInputStream(response(false))).parseCommonResponse()
            .isProtocolMissing());
        // This document has no ERRORS element, so the reader throws XmlValidationException instead
        // of returning a context.
        byte[] noErrors = "<METHODRETURN><DOCTOKEN VALUE=\"x\"/></METHODRETURN>".getBytes(StandardCharsets.UTF_8);
        assertThrows(XmlValidationException.class,
            () -> new ServerResponseXmlReader(new ByteArrayInputStream(noErrors)).parseCommonResponse());
    }
}
