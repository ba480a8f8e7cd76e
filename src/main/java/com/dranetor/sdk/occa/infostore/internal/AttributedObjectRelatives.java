package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The objects related to an object in one relation, each with a bag of attributes: the relation
 * bag of the object holds SI_TOTAL and, as items 1..n, one bag per related object with its SI_ID
 * and attributes. Subclasses wrap an attribute bag as their element type. A removal is also written,
 * as a bag with the SI_ID, to the relation's delete property (SI_ADM_DEL_<type>, or the delete spec)
 * for the commit to check and the CMS to apply; a relation set up by property ID alone has none.
 */
public abstract class AttributedObjectRelatives<T> extends AbstractCollection<T>
{
    private PropertyArrayHelper<PropertyBag> m_items;
    private IProperties m_props;
    private Integer m_delID;

    public void initialize(Object hierKey, String type, AbstractInfoObject parent) throws SDKException
    {
        initialize(hierKey, type, parent, false);
    }

    public void initialize(Object hierKey, String type, AbstractInfoObject parent, boolean unused) throws SDKException
    {
        m_items = new PropertyArrayHelper<PropertyBag>(parent.properties().getProperties(hierKey, true),
                PropertyIDs.SI_TOTAL);
        m_props = parent.properties();
        m_delID = PropertyIDs.define("SI_ADM_DEL_" + type);
    }

    public void initialize(Integer propId, IProperties props, boolean unused, boolean isNew)
    {
        m_items = new PropertyArrayHelper<PropertyBag>((PropertyBag) props.getProperties(propId, true),
                PropertyIDs.SI_TOTAL);
    }

    /**
     * The relation is kept under the property that getSpec names.
     */
    public void initialize(InfoObject parent, String relKind, String addSpec, String delSpec, String getSpec,
            String bridgeAddSpec, boolean useBridge, boolean allowKeepInstance)
    {
        m_items = new PropertyArrayHelper<PropertyBag>(
                (PropertyBag) parent.properties().getProperties(PropertyIDs.define(getSpec), true), PropertyIDs.SI_TOTAL);
        m_props = parent.properties();
        m_delID = PropertyIDs.define(delSpec);
    }

    /** The item of the related object with that ID. */
    protected abstract T getItem(int id);

    public Set<Integer> getIDs()
    {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (PropertyBag bag : m_items)
            ids.add(Integer.valueOf(bag.getInt(PropertyIDs.SI_ID)));
        return ids;
    }

    private int indexOf(int id)
    {
        for (int i = 0; i < m_items.size(); i++)
        {
            if (m_items.get(i).getInt(PropertyIDs.SI_ID) == id)
                return i;
        }
        return -1;
    }

    /** The attribute bag of the related object, or null. */
    public PropertyBag getPropertyBag(int id)
    {
        int i = indexOf(id);
        return i < 0 ? null : m_items.get(i);
    }

    public PropertyBag getPropertyBag(Integer id)
    {
        return getPropertyBag(id.intValue());
    }

    /** Relates the object with that ID and returns its new attribute bag. */
    public PropertyBag addAttributedBag(Integer id)
    {
        PropertyBag bag = m_items.add(null, Property.CONTAINER).getPropertyBag();
        bag.setProperty(PropertyIDs.SI_ID, id);
        return bag;
    }

    /** Relates the object with that ID, its attribute bag taking the given attributes, if any. */
    public void add(int id, Object attributes)
    {
        PropertyBag bag = addAttributedBag(Integer.valueOf(id));
        if (attributes instanceof Map)
            bag.putAll((Map) attributes);
    }

    public boolean remove(int id)
    {
        return removeID(id);
    }

    private boolean removeID(int id)
    {
        int i = indexOf(id);
        if (i < 0)
            return false;
        m_items.remove(i);
        if (m_delID != null)
            new PropertyArrayHelper<PropertyBag>((PropertyBag) m_props.getProperties(m_delID, true), PropertyIDs.SI_TOTAL)
                .add(null, Property.CONTAINER).getPropertyBag().setProperty(PropertyIDs.SI_ID, Integer.valueOf(id));
        return true;
    }

    public int size()
    {
        return m_items.size();
    }

    public Iterator<T> iterator()
    {
        final Iterator<Integer> ids = getIDs().iterator();
        return new Iterator<T>()
        {
            private Integer m_current;

            public boolean hasNext()
            {
                return ids.hasNext();
            }

            public T next()
            {
                m_current = ids.next();
                return getItem(m_current.intValue());
            }

            public void remove()
            {
                removeID(m_current.intValue());
            }
        };
    }
}
