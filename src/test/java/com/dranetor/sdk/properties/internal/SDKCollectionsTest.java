/*
 * Checks how AbstractSDKSet and AbstractSDKList keep their entries in a PropertyBag. They store a
 * count under one property and each entry under an ID counted from a base, so that a new
 * collection over the same bag reads back the same entries. Named is an element with its own bag;
 * when a collection takes it in, assumeProperties copies the name into the bag the collection
 * gives it and makes that bag its own. NamedSet is keyed by SI_NAME and turns away a second name
 * that differs only in case. Days is a list of raw values whose entries start after
 * SI_TEMPLATE_DAY0.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SDKCollectionsTest
{
    /** An element that keeps its name in its own bag until a collection takes it in. */
    static class Named implements ISDKElement
    {
        /**
         * Holds the element's own bag until assumeProperties swaps in the collection's bag.
         */
        IProperties m_props = new PropertyBag();

        Named(String name)
        {
            m_props.setProperty(PropertyIDs.SI_NAME, name);
        }

        Named(IProperties props)
        {
            m_props = props;
        }

        public void copy(IProperties properties)
        {
            properties.putAll(m_props);
        }

        public void assumeProperties(IProperties properties)
        {
            // The name is carried over before the swap, because after the swap only the
            // collection's bag is read.
            properties.setProperty(PropertyIDs.SI_NAME, m_props.getString(PropertyIDs.SI_NAME));
            m_props = properties;
        }

        public boolean equals(Object o)
        {
            // Names are compared exactly, in case, so "a" and "A" are not equal here.
            return o instanceof Named && ((Named) o).m_props.getString(PropertyIDs.SI_NAME).equals(m_props.getString(PropertyIDs.SI_NAME));
        }

        public int hashCode()
        {
            // A constant hash agrees with any equals, and leaves every comparison in a hashed
            // collection to equals.
            return 0;
        }
    }

    static class NamedSet extends AbstractSDKSet<Named>
    {
        NamedSet(PropertyBag bag)
        {
            // SI_TOTAL holds the count and SI_NAME is the key; each entry is a nested bag.
            super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
        }

        protected Named createCollectionObject(int id)
        {
            // Rebuilds an element over the nested bag stored at that ID, without copying it.
            return new Named((IProperties) m_bag.get(id));
        }
    }

    static class Days extends AbstractSDKList<Object>
    {
        Days(PropertyBag bag)
        {
            // SI_NUM_TEMPLATE_DAYS holds the count, and entries are stored under IDs counted from
            // SI_TEMPLATE_DAY0.
            super(bag, PropertyIDs.SI_NUM_TEMPLATE_DAYS, null, false, PropertyIDs.SI_TEMPLATE_DAY0, false);
        }

        protected Object createCollectionObject(int id)
        {
            // Entries are the raw values stored in the bag.
            return m_bag.get(id);
        }
    }

    @Test
    void keyedSetRefusesDuplicatesAndKeepsTheBagInStep()
    {
        PropertyBag bag = new PropertyBag();
        NamedSet set = new NamedSet(bag);
        assertTrue(set.addNewObjectToCollection(new Named("a")));
        assertTrue(set.addNewObjectToCollection(new Named("b")));
        // "A" is refused even though Named.equals tells it apart from "a", so the set's duplicate
        // check ignores case.
        assertFalse(set.addNewObjectToCollection(new Named("A")));
        assertTrue(set.remove("a"));

        // A new set over the same bag sees only "b", which shows the removal changed both the
        // entries and the count.
        NamedSet reread = new NamedSet(bag);
        assertEquals(1, reread.size());
        assertEquals("b", reread.get("b").m_props.getString(PropertyIDs.SI_NAME));
        assertEquals(1, bag.getInt(PropertyIDs.SI_TOTAL));
    }

    @Test
    void listWithBaseIdReadsEntriesAfterTheBase()
    {
        PropertyBag bag = new PropertyBag();
        Days days = new Days(bag);
        days.addNewObjectToCollection(5);
        days.addNewObjectToCollection(6);
        // The second value is at base + 2, so the first is at base + 1 and nothing is stored at
        // the base itself.
        assertEquals(6, bag.getInt(PropertyIDs.SI_TEMPLATE_DAY0 + 2));
        assertEquals(List.of(5, 6), new Days(bag));
        days.remove(0);
        // After index 0 is removed, the 6 that was second is read back as the only entry.
        assertEquals(List.of(6), new Days(bag));
    }
}
