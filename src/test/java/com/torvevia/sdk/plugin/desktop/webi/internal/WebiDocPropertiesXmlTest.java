/*
 * Checks how the document-properties XML is parsed and written back, for WEBI_PROP, WEBI_PROMPT
 * and WEBI_DP elements. Each round trip parses the XML, changes it, and prints the collection with
 * toString. Because that output has no single root element, it is wrapped in an R element before
 * being parsed again. A second test expects both parsers to throw SAXException on a DOCTYPE.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompt;
import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperties;
import com.torvevia.sdk.plugin.desktop.webi.WebiDocPropertiesFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/** The document-properties XML: properties, prompts and data providers parsed and written back. */
class WebiDocPropertiesXmlTest
{
    /**
     * "A &amp; B" checks that entities are unescaped on reading. The prompt carries two DPID
     * children, and there is one data provider.
     */
    private static final String XML = "<?xml version=\"1.0\"?><WEBI_DOC_PROPS VERSION=\"1.0\">"
            + "<WEBI_PROP NAME=\"author\" VALUE=\"A &amp; B\"/><WEBI_PROP NAME=\"pages\" VALUE=\"3\"/>"
            + "<WEBI_PROMPT LOCALE=\"en\" PID=\"p1\" QUESTION=\"Year?\" RESPONSE=\"unique\" TYPE=\"number\" INDEXAWARE=\"yes\""
            + " OPTIONAL=\"yes\" ORDER=\"2\" ORIGIN=\"user\" PERSISTENT=\"no\"><DPID>DP0</DPID><DPID>DP1</DPID></WEBI_PROMPT>"
            + "<WEBI_DP DPID=\"DP0\" DPNAME=\"Query 1\" DSID=\"U1\" DSNAME=\"eFashion\"/></WEBI_DOC_PROPS>";

    @Test
    void propertiesPromptsAndDataProvidersSurviveARoundTrip() throws Exception
    {
        IWebiDocProperties props = WebiDocPropertiesFactory.INSTANCE.build(XML);
        assertEquals(2, props.count());
        assertEquals("A & B", props.itemByName("author").getValue());
        assertNull(props.itemByName("missing"));
        // The value "<Q1>" only survives the reparse if it is escaped on output.
        props.add("title").setValue("<Q1>");
        props.delete(1);
        IWebiDocProperties again = WebiDocPropertiesFactory.INSTANCE.build("<R>" + props + "</R>");
        assertEquals("<Q1>", again.itemByName("title").getValue());
        assertNull(again.itemByName("pages"));

        // WebiDocPrompts reads only the WEBI_PROMPT elements, so the same mixed XML serves all
        // three collections.
        WebiDocPrompts prompts = new WebiDocPrompts(XML);
        WebiDocPrompts reread = new WebiDocPrompts("<R>" + prompts + "</R>");
        IWebiDocPrompt p = reread.item(0);
        assertEquals("p1", p.getID());
        // The strings "unique", "number" and "user" each come back as the code 1, and ORDER "2"
        // comes back as 2.
        assertEquals(1, p.getResponseType());
        assertEquals(1, p.getType());
        assertEquals(1, p.getOrigin());
        assertEquals(2, p.getOrder());
        assertTrue(p.isOptional() && p.hasIndexAware() && !p.isPersistent());
        assertEquals(2, p.getDataProviderCount());
        // Index 1 is the second DPID, so the order of the data providers is kept through the round
        // trip.
        assertEquals("DP1", p.getDataProvider(1));

        WebiDocDataProviders dps = new WebiDocDataProviders(XML);
        // The added provider is appended after DP0, giving two items with the new one at index 1.
        dps.add("Query 2");
        WebiDocDataProviders dpsAgain = new WebiDocDataProviders("<R>" + dps + "</R>");
        assertEquals(2, dpsAgain.count());
        assertEquals("eFashion", dpsAgain.item(0).getDataSourceName());
        assertEquals("Query 2", dpsAgain.item(1).getName());
    }

    @Test
    void doctypesAreRefused()
    {
        // The DOCTYPE declares an external entity and uses it in an attribute, so the test passes
        // only if parsing stops at the DOCTYPE rather than resolving the entity.
        String evil = "<!DOCTYPE R [<!ENTITY x SYSTEM \"file:///etc/passwd\">]><R><WEBI_DP DPID=\"&x;\" DPNAME=\"\" DSID=\"\" DSNAME=\"\"/></R>";
        assertThrows(SAXException.class, () -> new WebiDocPrompts(evil));
        assertThrows(SAXException.class, () -> new WebiDocDataProviders(evil));
    }
}
