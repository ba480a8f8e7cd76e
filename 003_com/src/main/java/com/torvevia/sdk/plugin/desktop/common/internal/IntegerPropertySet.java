package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A set of integers kept in a bag (SI_TOTAL and the values as items 1..n).
 */
public class IntegerPropertySet extends AbstractSet<Integer>
{
    private final PropertyArrayHelper<Object> m_values;

    public IntegerPropertySet(PropertyBag bag, boolean unused)
    {
        m_values = new PropertyArrayHelper<Object>(bag, PropertyIDs.SI_TOTAL);
    }

    public int size()
    {
        return m_values.size();
    }

    public boolean add(Integer value)
    {
        if (value == null || m_values.contains(value))
        {
            return false;
        }
        return m_values.add(value);
    }

    public Iterator<Integer> iterator()
    {
        final Iterator<Object> it = new ArrayList<Object>(m_values).iterator();
        return new Iterator<Integer>()
        {
            private Object m_current;

            public boolean hasNext()
            {
                return it.hasNext();
            }

            public Integer next()
            {
                m_current = it.next();
                return (Integer) m_current;
            }

            public void remove()
            {
                m_values.remove(m_current);
            }
        };
    }
}
