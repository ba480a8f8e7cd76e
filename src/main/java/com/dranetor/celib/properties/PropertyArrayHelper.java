/*
 * Presents a numbered run of properties in a PropertyBag as a java.util.List. The list stores no
 * items of its own: each call reads the count property and the entries from the bag, so it also
 * sees changes made to the bag directly. Inserts and removals move values between neighbouring IDs
 * and then write the new count.
 */
package com.dranetor.celib.properties;

import java.util.AbstractList;

/**
 * A list held in a bag: entry i (from 0) is the property base+i+1, the size is the property
 * countId (SI_TOTAL unless given), read from the bag each time.
 */
public class PropertyArrayHelper<T> extends AbstractList<T>
{
    private final PropertyBag m_bag;
    private final Integer m_countId;
    private final int m_base;

    public PropertyArrayHelper(PropertyBag bag)
    {
        this(bag, IDHelper.define("SI_TOTAL"), 0);
    }

    public PropertyArrayHelper(PropertyBag bag, Integer countId)
    {
        this(bag, countId, 0);
    }

    public PropertyArrayHelper(PropertyBag bag, Integer countId, Integer baseId)
    {
        m_bag = bag;
        m_countId = countId;
        // A null baseId counts as 0, so entry 0 sits under the ID 1.
        m_base = baseId == null ? 0 : baseId;
    }

    private Integer id(int index)
    {
        return m_base + index + 1;
    }

    public int size()
    {
        // A missing count property reads as 0 through getInt, so the list is then empty.
        return m_bag == null ? 0 : m_bag.getInt(m_countId);
    }

    @SuppressWarnings("unchecked")
    public T get(int index)
    {
        if (index < 0 || index >= size())
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        return (T) m_bag.get((int) id(index));
    }

    public T set(int index, T element)
    {
        // get runs first so an index out of range throws before the bag is changed.
        T old = get(index);
        m_bag.setProperty(id(index), element);
        return old;
    }

    /**
     * Appends value with the given flags.
     */
    public Property add(Object value, int flags)
    {
        int n = size();
        // The new entry goes just past the last one: base 0 and size 2 give the ID 3, and the
        // count then becomes 3.
        Property p = m_bag.addItem(id(n), value, flags);
        m_bag.setProperty(m_countId, n + 1);
        return p;
    }

    public void add(int index, T element)
    {
        int n = size();
        if (index < 0 || index > n)
            throw new IndexOutOfBoundsException("index " + index + ", size " + n);
        if (index == n)
        {
            add(element, 0);
            return;
        }
        Property last = m_bag.get(id(n - 1));
        // Example with base 0, n=3 and index 1: ID 3 is copied to the new ID 4 with its flags, ID
        // 2 moves to ID 3, the element goes under ID 2, and the count becomes 4.
        m_bag.addItem(id(n), last.getValue(), last.getFlags());
        for (int i = n - 1; i > index; i--)
            m_bag.setProperty(id(i), m_bag.get((int) id(i - 1)));
        m_bag.setProperty(id(index), element);
        m_bag.setProperty(m_countId, n + 1);
        modCount++;
    }

    public T remove(int index)
    {
        T old = get(index);
        int n = size();
        for (int i = index; i < n - 1; i++)
            m_bag.setProperty(id(i), m_bag.get((int) id(i + 1)));
        // The bag keeps the last ID as a deleted property until cleanupChanges.
        m_bag.remove(id(n - 1));
        m_bag.setProperty(m_countId, n - 1);
        modCount++;
        return old;
    }

    public void clear()
    {
        int n = size();
        for (int i = 0; i < n; i++)
            m_bag.remove(id(i));
        m_bag.setProperty(m_countId, 0);
        modCount++;
    }
}
