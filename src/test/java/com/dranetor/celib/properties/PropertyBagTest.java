/*
 * Exercises the property bag through its public calls: addressing one entry by name, numeric id or
 * numeric string, typed reads with defaults for missing entries, nested container bags and deep
 * copies, change tracking that climbs from a nested property through its holders to a listener,
 * and the array helper that keeps a count property in step with indexed entries. Each test builds
 * its own bags, so no state passes between tests.
 */
package com.dranetor.celib.properties;

import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class PropertyBagTest
{
    @Test
    void namesAndIdsAddressTheSameEntry() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.setProperty("SI_NAME", "report");
        // PropertyIDs.define gives an id for the new name, and the read by that name below must
        // reach the same entry.
        bag.setProperty(PropertyIDs.define("SI_USER_DEFINED_X"), 7);
        // A numeric string is taken as that number used as an id, which the get(3) read below
        // checks.
        bag.setProperty("3", "third");

        assertEquals("report", bag.getString(PropertyIDs.SI_NAME));
        assertEquals(7, bag.getInt("SI_USER_DEFINED_X"));
        assertEquals("third", bag.get(3));
        // A name ending in a digit after a numbered base resolves to base plus index, so
        // SI_FOLDER_NAME2 becomes SI_FOLDER_NAME0 + 2, and idToName turns that id back into the
        // name.
        assertEquals(PropertyIDs.SI_FOLDER_NAME0 + 2, (int) IDHelper.define("SI_FOLDER_NAME2"));
        assertEquals("SI_FOLDER_NAME2", IDHelper.idToName(PropertyIDs.SI_FOLDER_NAME0 + 2));

        // Every public constant of PropertyIDs must hold a distinct value; a duplicate makes add
        // return false, and the failure message names the field.
        Set<Object> ids = new HashSet<Object>();
        for (Field f : PropertyIDs.class.getFields())
            assertTrue(ids.add(f.get(null)), f.getName());
    }

    @Test
    void typedValuesAndNestedBags()
    {
        PropertyBag bag = new PropertyBag();
        // The string "42" is stored as given; getInt below must convert it on read, and getBoolean
        // must read the stored 1 as true.
        bag.setProperty(PropertyIDs.SI_ID, "42");
        bag.setProperty(PropertyIDs.SI_ENABLED, 1);
        // A null value with the CONTAINER flag yields a property that holds a nested bag ready for
        // use.
        PropertyBag nested = bag.addItem(PropertyIDs.SI_FILES, null, Property.CONTAINER).getPropertyBag();
        nested.setProperty(PropertyIDs.SI_NUM_FILES, 2);

        assertEquals(42, bag.getInt(PropertyIDs.SI_ID));
        assertTrue(bag.getBoolean(PropertyIDs.SI_ENABLED));
        assertTrue(bag.getItem(PropertyIDs.SI_FILES).isContainer());
        assertEquals(2, bag.getPropertyBag(PropertyIDs.SI_FILES).getInt(PropertyIDs.SI_NUM_FILES));
        // SI_SIZE was never set: getInt gives 0 and getString gives null instead of throwing.
        assertEquals(0, bag.getInt(PropertyIDs.SI_SIZE));
        assertNull(bag.getString(PropertyIDs.SI_SIZE));

        // The copy is deep: changing the nested count in the copy leaves the original nested bag
        // at 2.
        PropertyBag copy = bag.copy();
        copy.getPropertyBag(PropertyIDs.SI_FILES).setProperty(PropertyIDs.SI_NUM_FILES, 5);
        assertEquals(2, nested.getInt(PropertyIDs.SI_NUM_FILES));
    }

    @Test
    void aRemovedPropertyStaysRemovedInACopy()
    {
        PropertyBag bag = new PropertyBag();
        bag.setProperty(PropertyIDs.SI_NAME, "report");
        bag.remove(PropertyIDs.SI_NAME);
        // The removed property must not come back as a live item in the copy.
        assertNull(bag.copy().getItem(PropertyIDs.SI_NAME));
    }

    @Test
    void changesAreTrackedUpToTheHoldingPropertyAndListener()
    {
        SDKPropertyBag root = new SDKPropertyBag();
        List<Property> heard = new ArrayList<Property>();
        PropertyBag main = root.addPropertyBag(PropertyIDs.SI_MAINBAG, null).getPropertyBag();
        PropertyBag inner = main.addItem(PropertyIDs.SI_PROCESSINFO, null, Property.CONTAINER).getPropertyBag();
        inner.setProperty(PropertyIDs.SI_NAME, "a");
        // The listener is added after setup and cleanupChanges clears all flags, so the checks
        // below start from a clean bag and no heard events.
        root.addPropertyChangeListener(heard::add);
        root.cleanupChanges();
        assertFalse(root.isDirty());

        // Writing an equal value leaves the bag clean and fires no event.
        inner.setProperty(PropertyIDs.SI_NAME, "a");
        assertFalse(root.isDirty(), "setting the same value is no change");

        // A real change marks the property dirty and each container property holding it up to the
        // root, and the listener hears exactly one event.
        inner.setProperty(PropertyIDs.SI_NAME, "b");
        assertTrue(inner.getItem(PropertyIDs.SI_NAME).isDirty());
        assertTrue(main.getItem(PropertyIDs.SI_PROCESSINFO).isDirty());
        assertTrue(root.getItem(PropertyIDs.SI_MAINBAG).isDirty());
        assertEquals(1, heard.size());

        // Removing hides the value from get but leaves a deleted entry visible to allIterator
        // until cleanupChanges drops it.
        main.remove(PropertyIDs.SI_PROCESSINFO);
        assertNull(main.get(PropertyIDs.SI_PROCESSINFO));
        assertTrue(main.allIterator().next().isDeleted());
        root.cleanupChanges();
        assertFalse(main.allIterator().hasNext());
        assertFalse(root.isDirty());
    }

    @Test
    void arrayHelperReadsItsSizeFromTheBag()
    {
        PropertyBag bag = new PropertyBag();
        // The helper keeps elements as entries 1, 2, ... of the bag and their count under
        // SI_TOTAL.
        PropertyArrayHelper<String> list = new PropertyArrayHelper<String>(bag, PropertyIDs.SI_TOTAL);
        list.add("a");
        list.add("c");
        // Inserting at index 1 moves "c" from entry 2 to entry 3.
        list.add(1, "b");
        // The size is read from the bag: once SI_TOTAL is 4, list.size() is 4, so the next line
        // writes "d" to entry "4" and the list shows four elements.
        bag.setProperty(PropertyIDs.SI_TOTAL, list.size() + 1);
        bag.setProperty(String.valueOf(list.size()), "d");

        assertEquals(List.of("a", "b", "c", "d"), new ArrayList<String>(list));
        // Removing shifts later entries down, lowers SI_TOTAL to 3 and clears the old last entry
        // 4.
        assertEquals("b", list.remove(1));
        assertEquals(List.of("a", "c", "d"), new ArrayList<String>(list));
        assertEquals(3, bag.getInt(PropertyIDs.SI_TOTAL));
        assertNull(bag.get(4));

        // With a base id the entries start at base + 1, so the first element lands at SI_FILE0 +
        // 1.
        PropertyArrayHelper<String> files = new PropertyArrayHelper<String>(bag, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
        files.add("x");
        assertEquals("x", bag.getString(PropertyIDs.SI_FILE0 + 1));
    }
}
