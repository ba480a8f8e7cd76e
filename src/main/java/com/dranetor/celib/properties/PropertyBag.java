package com.dranetor.celib.properties;

import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.sdk.properties.IProperties;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Properties by ID, in the order they were added. A key is an ID or a name (see
 * {@link IDHelper}). A value may be a nested bag. The bag keeps track of changes: a property set
 * or added here is dirty, a removed one stays as deleted until {@link #cleanupChanges()}, and each
 * change goes to the bag's listeners, or when it has none, to the property that holds the bag.
 * A list is held as the entries "1".."n" with its size under SI_TOTAL.
 */
public class PropertyBag implements IProperties, IPropertyFactory
{
    private static final Integer SI_TOTAL = IDHelper.define("SI_TOTAL");

    private final Map<Integer, Property> m_items = new LinkedHashMap<Integer, Property>();
    private List<IPropertyChangeListener> m_listeners;
    private StringHandler m_stringHandler;
    /** the property whose value this bag is, if any */
    Property m_parent;

    public PropertyBag()
    {
    }

    /**
     * A new empty bag of the kind of this one, for nested bags.
     */
    protected PropertyBag newBag()
    {
        return new PropertyBag();
    }

    static Integer key(Object id)
    {
        return IDHelper.object2Integer(id);
    }

    private Property item(Object id)
    {
        Property p = m_items.get(key(id));
        return p == null || p.isDeleted() ? null : p;
    }

    // ---- lookup

    public Property get(Object id)
    {
        return item(id);
    }

    /**
     * The value of the entry index (an ID, e.g. the position in a list).
     */
    public Object get(int index)
    {
        Property p = item(index);
        return p == null ? null : p.getValue();
    }

    public Property getItem(Object id)
    {
        return item(id);
    }

    public Property getProperty(Object id)
    {
        return item(id);
    }

    /**
     * The nested bag under id; null when there is none or the value is not a bag.
     */
    public PropertyBag getPropertyBag(Object id)
    {
        Property p = item(id);
        return p == null || !p.isContainer() ? null : p.getPropertyBag();
    }

    public PropertyBag getPropertyBag(int id)
    {
        return getPropertyBag((Object) id);
    }

    public PropertyBag getProperties(Object id)
    {
        return getPropertyBag(id);
    }

    public PropertyBag getProperties(Object id, boolean create)
    {
        PropertyBag bag = getPropertyBag(id);
        if (bag == null && create)
            bag = addPropertyBag(id, null).getPropertyBag();
        return bag;
    }

    /**
     * Adds a new empty nested bag under id.
     */
    public PropertyBag addProperties(Object id)
    {
        return addItem(id, null, Property.CONTAINER).getPropertyBag();
    }

    public boolean containsKey(Object id)
    {
        return item(id) != null;
    }

    public boolean containsValue(Object value)
    {
        for (Property p : visible())
            if (p == value || (value != null && value.equals(p.getValue())))
                return true;
        return false;
    }

    /**
     * Whether some property holds the value.
     */
    public boolean contains(Object value)
    {
        for (Property p : visible())
            if (value == null ? p.getValue() == null : value.equals(p.getValue()))
                return true;
        return false;
    }

    private List<Property> visible()
    {
        List<Property> list = new ArrayList<Property>(m_items.size());
        for (Property p : m_items.values())
            if (!p.isDeleted())
                list.add(p);
        return list;
    }

    public int size()
    {
        int n = 0;
        for (Property p : m_items.values())
            if (!p.isDeleted())
                n++;
        return n;
    }

    public boolean isEmpty()
    {
        return size() == 0;
    }

    public Set keySet()
    {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (Property p : visible())
            ids.add(p.getID());
        return ids;
    }

    public Collection values()
    {
        return visible();
    }

    public Set entrySet()
    {
        Set<Map.Entry<Integer, Property>> entries = new LinkedHashSet<Map.Entry<Integer, Property>>();
        for (Property p : visible())
            entries.add(new AbstractMap.SimpleEntry<Integer, Property>(p.getID(), p));
        return entries;
    }

    /**
     * The properties of the bag.
     */
    public Iterator<Property> iterator()
    {
        return visible().iterator();
    }

    /**
     * The properties of the bag, the deleted ones included.
     */
    public Iterator<Property> allIterator()
    {
        return new ArrayList<Property>(m_items.values()).iterator();
    }

    // ---- typed values

    public String getString(Object id)
    {
        Property p = item(id);
        return p == null ? null : p.getString();
    }

    public int getInt(Object id)
    {
        Property p = item(id);
        return p == null ? 0 : p.getInt();
    }

    public long getLong(Object id)
    {
        Property p = item(id);
        return p == null ? 0 : p.getLong();
    }

    public boolean getBoolean(Object id)
    {
        Property p = item(id);
        return p != null && p.getBoolean();
    }

    public Date getDate(Object id)
    {
        Property p = item(id);
        return p == null ? null : p.getDate();
    }

    /**
     * The text for the locale, for its language, or else the first text of the bag.
     */
    public String getString(Locale locale)
    {
        String s = getString(locale, null, null);
        if (s != null)
            return s;
        for (Property p : visible())
            if (p.getValue() instanceof String)
                return (String) p.getValue();
        return null;
    }

    /**
     * The text for the locale or its language, else for the fallback locale or its language,
     * else defaultValue.
     */
    public String getString(Locale locale, Locale fallback, String defaultValue)
    {
        for (Locale l : new Locale[] {locale, fallback})
        {
            if (l == null)
                continue;
            String s = getStringNoFallback(l);
            if (s == null && l.getCountry().length() > 0)
                s = getString((Object) l.getLanguage());
            if (s != null)
                return s;
        }
        return defaultValue;
    }

    public String getStringNoFallback(Locale locale)
    {
        return locale == null ? null : getString((Object) locale.toString());
    }

    public void setString(Locale locale, String value)
    {
        setProperty(locale.toString(), value);
    }

    // ---- changes

    /**
     * Adds the property, or replaces the one under the same ID. With the CONTAINER flag and no
     * value, the value is a new empty nested bag.
     */
    public Property addItem(Object id, Object value, int flags)
    {
        Property p = put(key(id), value, flags | Property.DIRTY);
        propertyChange(p);
        return p;
    }

    private Property put(Integer id, Object value, int flags)
    {
        if (!(value instanceof PropertyBag) && (flags & Property.CONTAINER) != 0)
            value = newBag();
        if (value instanceof PropertyBag && ((PropertyBag) value).m_stringHandler == null)
            ((PropertyBag) value).m_stringHandler = m_stringHandler;
        Property p = new Property(this, id, value, flags & ~Property.DELETED);
        Property old = m_items.get(id);
        if (old != null && old.getValue() instanceof PropertyBag && old.getValue() != value)
            ((PropertyBag) old.getValue()).m_parent = null;
        m_items.put(id, p);
        return p;
    }

    public Property add(Object id, Object value, int flags)
    {
        return addItem(id, value, flags);
    }

    /**
     * Appends an entry to the list this bag holds.
     */
    public Property add(Object value, int flags)
    {
        int n = getInt(SI_TOTAL) + 1;
        Property p = addItem(n, value, flags);
        setProperty(SI_TOTAL, n);
        return p;
    }

    public Property add(Object value)
    {
        return add(value, 0);
    }

    /**
     * Appends the list entries of another bag to the list of this one, as copies.
     */
    public void addAll(PropertyBag other)
    {
        int n = other.getInt(SI_TOTAL);
        for (int i = 1; i <= n; i++)
        {
            Property p = other.item(i);
            Object value = p == null ? null : p.getValue();
            add(value instanceof PropertyBag ? ((PropertyBag) value).copy() : value, p == null ? 0 : p.getFlags());
        }
    }

    /**
     * Adds a nested bag that holds a list.
     */
    public Property addArray(Object id)
    {
        Property p = addItem(id, null, Property.CONTAINER);
        p.getPropertyBag().put(SI_TOTAL, 0, 0);
        return p;
    }

    /**
     * Adds a nested bag; listener, when it is an IPropertyChangeListener, hears its changes.
     */
    public Property addPropertyBag(Object id, Object listener)
    {
        Property p = addItem(id, null, Property.CONTAINER);
        if (listener instanceof IPropertyChangeListener)
            p.getPropertyBag().addPropertyChangeListener((IPropertyChangeListener) listener);
        return p;
    }

    /**
     * Sets the value of the property, adding it when there is none. Setting the value it already
     * has is no change.
     */
    public void setProperty(Object id, Object value)
    {
        Property p = item(id);
        if (p == null)
            addItem(id, value, 0);
        else if (value == null ? p.getValue() != null : !value.equals(p.getValue()) || value instanceof PropertyBag)
            p.setValue(value);
    }

    public Object put(Object id, Object value)
    {
        Property old = item(id);
        if (value instanceof Property)
            addItem(id, ((Property) value).getValue(), ((Property) value).getFlags());
        else
            setProperty(id, value);
        return old;
    }

    public void putAll(Map map)
    {
        for (Object o : map.entrySet())
        {
            Map.Entry e = (Map.Entry) o;
            put(e.getKey(), e.getValue());
        }
    }

    /**
     * Removes the property; the removal is kept, as a deleted property, until cleanupChanges().
     */
    public Property remove(Object id)
    {
        Property p = item(id);
        if (p != null)
        {
            p.setFlag(Property.DELETED | Property.DIRTY);
            propertyChange(p);
        }
        return p;
    }

    public void clear()
    {
        for (Property p : visible())
            remove(p.getID());
    }

    /**
     * Takes the property out without keeping its removal.
     */
    public Property removeLocal(Object id)
    {
        Property p = m_items.remove(key(id));
        if (p != null && p.getValue() instanceof PropertyBag)
            ((PropertyBag) p.getValue()).m_parent = null;
        return p;
    }

    /**
     * Takes the property out, as removeLocal.
     */
    public void delete(Object id)
    {
        removeLocal(id);
    }

    public void removeAllLocal()
    {
        m_items.clear();
    }

    /**
     * Whether something was changed since the bag was read or last cleaned up.
     */
    public boolean isDirty()
    {
        for (Property p : m_items.values())
            if (p.isDirty() || p.isDeleted() || (p.getValue() instanceof PropertyBag && ((PropertyBag) p.getValue()).isDirty()))
                return true;
        return false;
    }

    /**
     * Forgets the changes: drops deleted properties and clears the dirty flags, in nested bags
     * too.
     */
    public void cleanupChanges()
    {
        for (Iterator<Property> it = m_items.values().iterator(); it.hasNext();)
        {
            Property p = it.next();
            if (p.isDeleted())
            {
                it.remove();
                continue;
            }
            p.cleanFlag(Property.DIRTY);
            if (p.getValue() instanceof PropertyBag)
                ((PropertyBag) p.getValue()).cleanupChanges();
        }
    }

    /**
     * A deep copy, with the same flags.
     */
    public PropertyBag copy()
    {
        PropertyBag copy = newBag();
        copy.m_stringHandler = m_stringHandler;
        copyInto(copy);
        return copy;
    }

    void copyInto(PropertyBag target)
    {
        for (Property p : m_items.values())
        {
            Object value = p.getValue();
            if (value instanceof PropertyBag)
                value = ((PropertyBag) value).copy();
            else if (value instanceof byte[])
                value = ((byte[]) value).clone();
            else if (value instanceof Date)
                value = new Date(((Date) value).getTime());
            target.put(p.getID(), value, p.getFlags()).setFlags(p.getFlags());
        }
    }

    // ---- listeners

    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        if (m_listeners == null)
            m_listeners = new ArrayList<IPropertyChangeListener>();
        m_listeners.add(listener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        if (m_listeners != null)
            m_listeners.remove(listener);
    }

    /**
     * Passes on a change in this bag: to the listeners, or when there are none, to the property
     * that holds this bag.
     */
    public void propertyChange(Property changed)
    {
        if (m_listeners != null && !m_listeners.isEmpty())
        {
            for (IPropertyChangeListener l : new ArrayList<IPropertyChangeListener>(m_listeners))
                l.propertyChange(changed);
        }
        else if (m_parent != null)
        {
            m_parent.propertyChange(changed);
        }
    }

    public void setStringHandler(StringHandler handler)
    {
        m_stringHandler = handler;
    }

    public StringHandler getStringHandler()
    {
        return m_stringHandler;
    }

    // ---- reading packed bags

    /**
     * Replaces the content of the bag with what the unpacker reads; each property keeps the flags
     * it was written with, a deleted one stays as deleted.
     */
    public void unpack(IBagUnpacker unpacker)
    {
        m_items.clear();
        read(unpacker, false, false, true);
    }

    /**
     * Adds what the unpacker reads to the bag: values replace those under the same IDs, nested
     * bags are merged into the nested bags there, and a deleted entry removes the property.
     * The properties keep the flags they were written with.
     */
    public void merge(IBagUnpacker unpacker)
    {
        merge(unpacker, false, false);
    }

    /**
     * As merge(unpacker); with notifyChange each entry counts as a change of this bag, with
     * clobberNestedBags a nested bag replaces the one there instead of being merged into it.
     */
    public void merge(IBagUnpacker unpacker, boolean notifyChange, boolean clobberNestedBags)
    {
        read(unpacker, true, notifyChange, clobberNestedBags);
    }

    private void read(IBagUnpacker unpacker, boolean merging, boolean notifyChange, boolean clobberNestedBags)
    {
        while (unpacker.hasNext())
        {
            IBagUnpacker.Output out = (IBagUnpacker.Output) unpacker.next();
            if (out == null)
                break;
            Integer id = out.id;
            int flags = out.flag;
            if ((flags & Property.DELETED) != 0)
            {
                if (!merging)
                    m_items.put(id, new Property(this, id, null, flags));
                else if (notifyChange && item(id) != null)
                    remove(id);
                else
                    removeLocal(id);
                continue;
            }
            Object value = out.value;
            if (unpacker.isLazy())
                value = unpacker.unpackRawValue(value, Property.typeOf(value), this);
            Property existing = m_items.get(id);
            PropertyBag nested = null;
            if ((flags & Property.CONTAINER) != 0 && !(value instanceof PropertyBag))
            {
                boolean mergeInto = !clobberNestedBags && existing != null && !existing.isDeleted()
                        && existing.getValue() instanceof PropertyBag;
                nested = mergeInto ? (PropertyBag) existing.getValue() : newBag();
                if (value != null)
                {
                    IBagUnpacker inner = unpacker.getNestedUnpackerFactory().makeUnpacker();
                    inner.initialize(value);
                    nested.read(inner, merging, notifyChange, clobberNestedBags);
                }
                if (mergeInto)
                {
                    existing.setFlags(flags | (existing.getFlags() & Property.DIRTY));
                    continue;
                }
                value = nested;
            }
            Property p = put(id, value, flags);
            if (notifyChange)
            {
                p.setFlag(Property.DIRTY);
                propertyChange(p);
            }
        }
    }

    public String toString()
    {
        return visible().toString();
    }
}
