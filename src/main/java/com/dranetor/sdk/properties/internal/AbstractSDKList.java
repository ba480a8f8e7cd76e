package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.ISDKList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of SDK objects over the entries of a bag (see BagEntries). The object of an entry is
 * made by createCollectionObject(id) from the entry's ID when it is first asked for. With a key
 * ID, get(key) and remove(key) find an entry by the key property of its nested bag.
 */
public abstract class AbstractSDKList<E> extends AbstractList<E> implements ISDKList<E>
{
    protected PropertyBag m_bag;
    private final BagEntries m_entries;
    private final boolean m_readOnly;
    private final List<Object> m_elements;

    protected AbstractSDKList(PropertyBag bag, Integer countId, Object keyId, boolean useKeyId, Integer baseId, boolean readOnly)
    {
        m_bag = bag;
        m_entries = new BagEntries(bag, countId, keyId, baseId == null ? 0 : baseId);
        m_readOnly = readOnly;
        int n = m_entries.count();
        m_elements = new ArrayList<Object>(n);
        for (int i = 0; i < n; i++)
            m_elements.add(null);
    }

    protected AbstractSDKList(PropertyBag bag, Integer countId, Object keyId, boolean useKeyId, boolean readOnly)
    {
        this(bag, countId, keyId, useKeyId, null, readOnly);
    }

    protected AbstractSDKList(PropertyBag bag, Integer countId, Object keyId, boolean readOnly)
    {
        this(bag, countId, keyId, keyId != null, null, readOnly);
    }

    protected AbstractSDKList(PropertyBag bag, boolean readOnly)
    {
        this(bag, null, null, false, null, readOnly);
    }

    /**
     * The object of the entry with the given ID.
     */
    protected abstract Object createCollectionObject(int id);

    public int size()
    {
        return m_elements.size();
    }

    @SuppressWarnings("unchecked")
    public E get(int index)
    {
        Object e = m_elements.get(index);
        if (e == null)
        {
            e = createCollectionObject(m_entries.id(index));
            m_elements.set(index, e);
        }
        return (E) e;
    }

    /**
     * The object of the entry whose key is key, or null.
     */
    public E get(Object key)
    {
        int i = m_entries.findKey(key);
        return i < 0 ? null : get(i);
    }

    private void checkWritable()
    {
        if (m_readOnly)
            throw new UnsupportedOperationException("read-only collection");
    }

    /**
     * Takes in the entry just added to the bag and gives its object.
     */
    public E addNewObjectToCollection()
    {
        m_elements.add(null);
        modCount++;
        return get(m_elements.size() - 1);
    }

    /**
     * Adds an object: an ISDKElement moves into a new nested bag of the list (refused, false,
     * when an entry with its key is there already); any other value is stored as the entry.
     */
    public boolean addNewObjectToCollection(Object obj)
    {
        checkWritable();
        if (obj instanceof ISDKElement)
        {
            if (!m_entries.appendElement(obj))
                return false;
            m_elements.add(obj);
        }
        else
        {
            m_entries.append(obj, 0);
            m_elements.add(null);
        }
        modCount++;
        return true;
    }

    public E remove(int index)
    {
        checkWritable();
        E old = get(index);
        m_entries.removeAt(index);
        m_elements.remove(index);
        modCount++;
        return old;
    }

    /**
     * Removes the entry whose key is key, or with no key ID, the element equal to key.
     */
    public boolean remove(Object key)
    {
        int i = m_entries.hasKey() ? m_entries.findKey(key) : indexOf(key);
        if (i < 0)
            return false;
        remove(i);
        return true;
    }
}
