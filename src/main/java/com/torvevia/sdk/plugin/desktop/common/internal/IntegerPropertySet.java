/*
 * Shows a counted list in a property bag as a Set of Integers, so callers can use the Java
 * collection API over it. Reads go straight to the list helper. add keeps out nulls and duplicates
 * by checking contains first. Every change, including removal through the iterator, first checks
 * the read-only flag.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A set of integers kept in a bag as a counted list (SI_TOTAL, then 1..n).
 */
public class IntegerPropertySet extends AbstractSet<Integer>
{
    private final PropertyArrayHelper<Integer> m_list;
    /**
     * Fixed at construction; when true, add, remove and iterator removal throw
     * UnsupportedOperationException.
     */
    private final boolean m_readOnly;

    public IntegerPropertySet(PropertyBag bag)
    {
        this(bag, false);
    }

    public IntegerPropertySet(PropertyBag bag, boolean readOnly)
    {
        m_list = new PropertyArrayHelper<Integer>(bag);
        m_readOnly = readOnly;
    }

    public int size()
    {
        return m_list.size();
    }

    public Iterator<Integer> iterator()
    {
        final Iterator<Integer> it = m_list.iterator();
        return new Iterator<Integer>()
        {
            public boolean hasNext()
            {
                return it.hasNext();
            }

            public Integer next()
            {
                return it.next();
            }

            public void remove()
            {
                checkWritable();
                it.remove();
            }
        };
    }

    public boolean add(Integer value)
    {
        checkWritable();
        // A null or an already present value leaves the list unchanged and returns false, as the
        // Set contract expects.
        if (value == null || m_list.contains(value))
            return false;
        // Inserting at index size puts the new value at the end of the counted list.
        m_list.add(m_list.size(), value);
        return true;
    }

    public boolean remove(Object value)
    {
        checkWritable();
        int i = m_list.indexOf(value);
        if (i < 0)
            return false;
        m_list.remove(i);
        return true;
    }

    private void checkWritable()
    {
        if (m_readOnly)
            throw new UnsupportedOperationException();
    }
}
