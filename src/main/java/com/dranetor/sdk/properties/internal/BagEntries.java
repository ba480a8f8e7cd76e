package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

/**
 * The entries of a collection held in a bag: entry i (from 0) is the property base+i+1, their
 * number the property countId.
 */
final class BagEntries
{
    private static final Integer SI_TOTAL = IDHelper.define("SI_TOTAL");

    private final PropertyBag m_bag;
    private final Integer m_countId;
    private final Integer m_keyId;
    private final int m_base;

    BagEntries(PropertyBag bag, Integer countId, Object keyId, int base)
    {
        m_bag = bag;
        m_countId = countId == null ? SI_TOTAL : countId;
        m_keyId = IDHelper.object2Integer(keyId);
        m_base = base;
    }

    int count()
    {
        return m_bag == null ? 0 : m_bag.getInt(m_countId);
    }

    int id(int index)
    {
        return m_base + index + 1;
    }

    Property append(Object value, int flags)
    {
        int n = count();
        Property p = m_bag.addItem(id(n), value, flags);
        m_bag.setProperty(m_countId, n + 1);
        return p;
    }

    /**
     * Appends a nested bag that element, when it is an ISDKElement, takes over. Refused (false,
     * nothing added) when an entry with its key is there already.
     */
    boolean appendElement(Object element)
    {
        Property p = append(null, Property.CONTAINER);
        if (element instanceof ISDKElement)
            ((ISDKElement) element).assumeProperties(p.getPropertyBag());
        int last = count() - 1;
        if (hasKey() && findKey(keyOf(last)) != last)
        {
            removeAt(last);
            return false;
        }
        return true;
    }

    /**
     * Takes entry index out; the entries after it move down one place.
     */
    void removeAt(int index)
    {
        int n = count();
        for (int i = index; i < n - 1; i++)
        {
            Property next = m_bag.getItem(id(i + 1));
            m_bag.addItem(id(i), next.getValue(), next.getFlags());
        }
        m_bag.remove(id(n - 1));
        m_bag.setProperty(m_countId, n - 1);
    }

    boolean hasKey()
    {
        return m_keyId != null;
    }

    /**
     * The key of entry index: the key property of its nested bag, or the entry itself when it is
     * not a bag.
     */
    Object keyOf(int index)
    {
        Object value = m_bag.get(id(index));
        if (value instanceof PropertyBag && m_keyId != null)
            return ((PropertyBag) value).get(m_keyId) == null ? null : ((PropertyBag) value).get(m_keyId).getValue();
        return value;
    }

    /**
     * The position of the entry whose key is key (Strings compared ignoring case), or -1.
     */
    int findKey(Object key)
    {
        int n = count();
        for (int i = 0; i < n; i++)
        {
            Object k = keyOf(i);
            if (k == null ? key == null : (k.equals(key) || (k instanceof String && key instanceof String && ((String) k).equalsIgnoreCase((String) key))))
                return i;
        }
        return -1;
    }
}
