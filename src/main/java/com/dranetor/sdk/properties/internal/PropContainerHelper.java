/*
 * Keeps maps and sets in a property bag as numbered nested bags, each found through BagEntries by
 * the value under its key ID. Map.put overwrites the value of the entry whose key matches, or else
 * appends a new container entry that holds both key and value. Set.add appends only when no entry
 * matches. Removal moves the later entries down one place, so positions stay in a row.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

/**
 * Maps and sets kept in a bag as a list of nested bags (see BagEntries).
 */
public class PropContainerHelper
{
    /**
     * A map: each entry holds a key under keyID and its value under valueID.
     */
    public static class Map
    {
        private final BagEntries m_entries;
        private final PropertyBag m_bag;
        private final Integer m_keyID;
        private final Integer m_valueID;

        public Map(PropertyBag bag, Integer keyID, Integer valueID)
        {
            m_bag = bag;
            m_entries = new BagEntries(bag, null, keyID, 0);
            m_keyID = keyID;
            m_valueID = valueID;
        }

        public void put(Object key, Object value)
        {
            // String keys match ignoring case, so put("Name", v) after put("name", u) overwrites
            // that entry and keeps the stored key "name".
            int i = m_entries.findKey(key);
            PropertyBag entry;
            if (i >= 0)
                entry = (PropertyBag) m_bag.get(m_entries.id(i));
            else
            {
                entry = m_entries.append(null, Property.CONTAINER).getPropertyBag();
                entry.setProperty(m_keyID, key);
            }
            entry.setProperty(m_valueID, value);
        }

        public void remove(Object key)
        {
            int i = m_entries.findKey(key);
            // A key that is not there leaves the bag unchanged.
            if (i >= 0)
                m_entries.removeAt(i);
        }
    }

    /**
     * A set: each entry holds a value under keyID.
     */
    public static class Set
    {
        private final BagEntries m_entries;
        private final Integer m_keyID;

        public Set(PropertyBag bag, Integer keyID)
        {
            m_entries = new BagEntries(bag, null, keyID, 0);
            m_keyID = keyID;
        }

        public void add(Object value)
        {
            // Adding a value already present, or for Strings one differing only in case, does
            // nothing.
            if (m_entries.findKey(value) < 0)
                m_entries.append(null, Property.CONTAINER).getPropertyBag().setProperty(m_keyID, value);
        }

        public void remove(Object value)
        {
            int i = m_entries.findKey(value);
            if (i >= 0)
                m_entries.removeAt(i);
        }
    }
}
