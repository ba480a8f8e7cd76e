/*
 * Checks the packer and unpacker that serialize property bags. A full bag must survive packing to
 * chars and unpacking with every id, flag and value intact, including a deleted entry, a null
 * value and a name absent from PropertyIDs. A pack limited to dirty entries must carry a changed
 * value, a nested addition and a deletion that merge then applies to an earlier server copy. The
 * helpers unpack any packed form into a fresh SDKPropertyBag and compare two bags entry by entry
 * through allIterator.
 */
package com.dranetor.celib.properties;

import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.Iterator;

import static org.junit.jupiter.api.Assertions.*;

class WireOb3Test
{
    /**
     * initialize must run before unpack; the tests pass both char[] and String forms here.
     */
    private static SDKPropertyBag unpack(Object wire)
    {
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(wire);
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.unpack(unpacker);
        return bag;
    }

    /**
     * Both bags are walked in iteration order, so entry order must match as well; deleted entries
     * must come back with a null value, containers are compared recursively and byte arrays by
     * content.
     */
    private static void assertSameBag(PropertyBag expected, PropertyBag actual)
    {
        Iterator<Property> a = actual.allIterator();
        for (Iterator<Property> e = expected.allIterator(); e.hasNext();)
        {
            Property pe = e.next();
            Property pa = a.next();
            assertEquals(pe.getID(), pa.getID());
            assertEquals(pe.getFlags(), pa.getFlags(), pe.toString());
            if (pe.isDeleted())
                assertNull(pa.getValue());
            else if (pe.isContainer())
                assertSameBag(pe.getPropertyBag(), pa.getPropertyBag());
            else if (pe.getValue() instanceof byte[])
                assertArrayEquals((byte[]) pe.getValue(), (byte[]) pa.getValue());
            else
                assertEquals(pe.getValue(), pa.getValue());
        }
        // The actual bag must hold no entries beyond the expected ones.
        assertFalse(a.hasNext());
    }

    @Test
    void everyPropertyAndFlagSurvivesTheRoundTrip()
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        // The value contains ";" and ":" characters, which must come back unchanged.
        bag.addItem(PropertyIDs.SI_NAME, "semi;colon:12:text", 0x10000);
        bag.addItem(PropertyIDs.SI_ID, 42, 0);
        // 1L << 40 does not fit in an int, so the long type must be kept.
        bag.addItem(PropertyIDs.SI_SIZE, 1L << 40, 0);
        bag.addItem(PropertyIDs.SI_ENABLED, Boolean.TRUE, 0);
        bag.addItem(PropertyIDs.SI_CREATION_TIME, new Date(1234567890L), 0);
        bag.addItem(PropertyIDs.SI_VALUE, 2.5d, 0);
        bag.addItem(PropertyIDs.SI_DATA, new byte[] {0, 1, -1}, 0);
        bag.addItem(PropertyIDs.SI_PASSWORD, "secret", 0x1800000);
        bag.addItem(PropertyIDs.SI_DESCRIPTION, null, 0);
        bag.addItem("SI_NOT_IN_THE_TABLE", "dynamic", 0);
        PropertyBag nested = bag.addItem(PropertyIDs.SI_FILES, null, 0x48000000).getPropertyBag();
        nested.add("frs://Input/a_1/", 0);
        nested.addItem(PropertyIDs.SI_CIPHER0 + 1, "k", 0);
        bag.addItem(PropertyIDs.SI_KIND, "gone", 0);
        // Removed after adding, so the packed bag carries a deleted entry, which assertSameBag
        // expects to unpack with a null value.
        bag.remove(PropertyIDs.SI_KIND);

        char[] wire = new WireOb3Packer().packToChar(bag, 0, 0, false, 0, 0);
        SDKPropertyBag back = unpack(wire);

        assertSameBag(bag, back);
        assertEquals(bag.size(), back.size());
        // Repacking the unpacked bag as a String must reproduce the char output exactly, so
        // unpacking loses nothing the packer wrote.
        assertEquals(new String(wire), new WireOb3Packer().pack(back, 0, 0, true));
    }

    @Test
    void dirtyOnlyPackCarriesTheChangesThatMergeApplies()
    {
        SDKPropertyBag client = new SDKPropertyBag();
        client.addItem(PropertyIDs.SI_NAME, "old", 0);
        client.addItem(PropertyIDs.SI_OWNER, "admin", 0);
        client.addItem(PropertyIDs.SI_FILES, null, Property.CONTAINER).getPropertyBag().setProperty(PropertyIDs.SI_NUM_FILES, 1);
        // The server copy is taken from the initial state, before the client's flags are cleared.
        SDKPropertyBag server = unpack(new WireOb3Packer().pack(client, 0, 0, true, Property.DIRTY, 0));
        // With the flags cleared, only the edits below are dirty and go into the delta.
        client.cleanupChanges();

        client.setProperty(PropertyIDs.SI_NAME, "new");
        client.getPropertyBag(PropertyIDs.SI_FILES).setProperty(PropertyIDs.SI_FILE0 + 1, "a.rpt");
        client.remove(PropertyIDs.SI_OWNER);
        // Only dirty entries are packed, so the delta holds the new name, the added file entry
        // inside SI_FILES and the deletion of SI_OWNER.
        String delta = new WireOb3Packer().pack(client, Property.DIRTY, 0, true, Property.DIRTY, 0);
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(delta);
        // merge applies the delta onto the existing server bag: SI_NUM_FILES, not in the delta,
        // keeps its value, the owner is removed, and the server bag ends not dirty.
        server.merge(unpacker);

        assertEquals("new", server.getString(PropertyIDs.SI_NAME));
        assertFalse(server.containsKey(PropertyIDs.SI_OWNER));
        assertEquals(1, server.getPropertyBag(PropertyIDs.SI_FILES).getInt(PropertyIDs.SI_NUM_FILES));
        assertEquals("a.rpt", server.getPropertyBag(PropertyIDs.SI_FILES).getString(PropertyIDs.SI_FILE0 + 1));
        assertFalse(server.isDirty());
    }
}
