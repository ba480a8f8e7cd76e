/*
 * Covers decoding an XRL string into a bag with its typed values, and comparing CMS names port
 * first, then host without case.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

/** The XRL bag format and the ordering of CMS names the framework rests on. */
class FrameworkRulesTest
{
    @Test
    void xrlBagIsDecodedWithItsTypes()
    {
        XRLUnpacker unpacker = new XRLUnpacker();
        // Decoding must yield an int 5 for SI_ID and the string "x" for SI_NAME.
        unpacker.initialize("wireob01://SI_ID=5,0,2&SI_NAME=x,0,18");
        PropertyBag bag = new PropertyBag();
        bag.unpack(unpacker);
        assertEquals(5, bag.getInt(PropertyIDs.SI_ID));
        assertEquals("x", bag.getString(PropertyIDs.SI_NAME));
    }

    @Test
    void cmsNamesOrderByPortThenHostIgnoringCase()
    {
        APSComparator comparator = new APSComparator();
        // A name without a port compares equal to the same host with port 6400, whatever the case.
        assertEquals(0, comparator.compare("Host:6400", "host"));
        // The port decides first: "b:6400" sorts before "a:6401" despite the host order.
        assertTrue(comparator.compare("b:6400", "a:6401") < 0);
        assertTrue(comparator.compare("a:6400", "B:6400") < 0);
    }
}
