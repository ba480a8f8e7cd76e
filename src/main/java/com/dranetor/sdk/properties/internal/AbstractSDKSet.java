package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.ISDKSet;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A set of SDK objects over the entries of a bag (see BagEntries). m_elements holds one slot per
 * entry; a slot stays null until its object is made by createCollectionObject(id). With a key
 * ID, an object whose key is there already is not added, and get(key) finds an object by key.
 */
public abstract class AbstractSDKSet<E> extends AbstractSet<E> implements ISDKSet<E>
{
    protected PropertyBag m_bag;
    protected List m_elements;
    private final BagEntries m_entries;
    private final boolean m_readOnly;

    protected AbstractSDKSet(PropertyBag bag, Integer countId, Object keyId, boolean readOnly)
    {
        m_bag = bag;
        m_entries = new BagEntries(bag, countId, keyId, 0);
        m_readOnly = readOnly;
        int n = m_entries.count();
        m_elements = new ArrayList(n);
        for (int i = 0; i < n; i++)
            m_elements.add(null);
    }

    protected AbstractSDKSet(PropertyBag bag, Integer countId, boolean readOnly)
    {
        this(bag, countId, null, readOnly);
    }

    /**
     * The object of the entry with the given ID.
     */
    protected abstract E createCollectionObject(int id);

    public boolean getReadOnly()
    {
        return m_readOnly;
    }

    public int size()
    {
        return m_elements.size();
    }

    @SuppressWarnings("unchecked")
    private E element(int index)
    {
        Object e = m_elements.get(index);
        if (e == null)
        {
            e = createCollectionObject(m_entries.id(index));
            m_elements.set(index, e);
        }
        return (E) e;
    }

    public Iterator<E> iterator()
    {
        return new Iterator<E>()
        {
            private int m_next;
            private int m_last = -1;

            public boolean hasNext()
            {
                return m_next < m_elements.size();
            }

            public E next()
            {
                if (!hasNext())
                    throw new NoSuchElementException();
                m_last = m_next++;
                return element(m_last);
            }

            public void remove()
            {
                if (m_last < 0)
                    throw new IllegalStateException();
                removeAt(m_last);
                m_next = m_last;
                m_last = -1;
            }
        };
    }

    /**
     * The position of obj: of the entry with that key, or of the element equal to it; -1 when
     * there is none.
     */
    public int findObject(Object obj)
    {
        if (m_entries.hasKey() && !(obj instanceof ISDKElement))
        {
            int i = m_entries.findKey(obj);
            if (i >= 0)
                return i;
        }
        for (int i = 0; i < m_elements.size(); i++)
        {
            E e = element(i);
            if (e == null ? obj == null : e.equals(obj))
                return i;
        }
        return -1;
    }

    public boolean contains(Object obj)
    {
        return findObject(obj) >= 0;
    }

    /**
     * The object whose key is key, or null.
     */
    public E get(Object key)
    {
        int i = findObject(key);
        return i < 0 ? null : element(i);
    }

    private void checkWritable()
    {
        if (m_readOnly)
            throw new UnsupportedOperationException("read-only collection");
    }

    /**
     * Adds an element: it moves into a new nested bag of the set. Refused (false) when an entry
     * with its key, or an equal element, is there already.
     */
    public boolean addNewObjectToCollection(E element)
    {
        checkWritable();
        if (!m_entries.hasKey() && findObject(element) >= 0)
            return false;
        if (!m_entries.appendElement(element))
            return false;
        m_elements.add(element);
        return true;
    }

    public boolean add(Object element)
    {
        return addNewObjectToCollection((E) element);
    }

    private void removeAt(int index)
    {
        checkWritable();
        m_entries.removeAt(index);
        m_elements.remove(index);
    }

    /**
     * Removes an element, or the entry with that key.
     */
    public boolean remove(Object obj)
    {
        int i = findObject(obj);
        if (i < 0)
            return false;
        removeAt(i);
        return true;
    }

    public void clear()
    {
        checkWritable();
        for (int i = m_elements.size() - 1; i >= 0; i--)
            removeAt(i);
    }
}
