/*
 * Tracks the IDs of objects linked to an object in one relation, inside the relation bag where
 * SI_TOTAL holds the count. add and remove change that bag and also log the net change in two
 * ordered sets. processUpdateBag writes those sets to the admin properties when the initialize
 * variant supplied their names. initialize must be called before any other method.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The IDs of the objects related to an object in one relation, kept in the object's relation bag
 * (SI_TOTAL and the IDs as items 1..n). When the relation has admin properties
 * (SI_ADM_ADD_x / SI_ADM_DEL_x), processUpdateBag also writes the IDs added and removed since the
 * object was read there, for the CMS to update the other side of the relation.
 */
public class ObjectRelatives extends AbstractSet<Integer>
{
    /**
     * Kept so that processUpdateBag can reach the admin bags after initialize.
     */
    private IProperties m_props;
    private PropertyArrayHelper<Object> m_ids;
    /**
     * Null when the initialize variant used names no admin properties, and then write does
     * nothing.
     */
    private Integer m_addID;
    private Integer m_delID;
    /**
     * Net changes since initialize: an ID removed and then added again cancels out and appears in
     * neither set.
     */
    private final Set<Integer> m_added = new LinkedHashSet<Integer>();
    private final Set<Integer> m_removed = new LinkedHashSet<Integer>();

    public ObjectRelatives()
    {
    }

    public void initialize(Integer relationID, IProperties props, boolean unused, boolean isNew)
    {
        init(props, relationID, null, null);
    }

    public void initialize(String relation, IProperties props, boolean unused, boolean isNew)
    {
        init(props, PropertyIDs.define(relation), null, null);
    }

    public void initialize(Integer relationID, String relationName, IProperties props, boolean unused, boolean isNew)
    {
        init(props, relationID, "SI_ADM_ADD_" + relationName, "SI_ADM_DEL_" + relationName);
    }

    public void initialize(IProperties props, String relation, String admAdd, String admDel, String admSet,
            String unused, boolean unused1, boolean unused2, boolean unused3, boolean isNew)
    {
        init(props, PropertyIDs.define(relation), admAdd, admDel);
    }

    private void init(IProperties props, Integer relationID, String admAdd, String admDel)
    {
        m_props = props;
        // The relation bag is fetched with true, so it is created when missing and a new object
        // starts with an empty relation.
        m_ids = new PropertyArrayHelper<Object>((PropertyBag) props.getProperties(relationID, true),
                PropertyIDs.SI_TOTAL);
        m_addID = admAdd == null ? null : PropertyIDs.define(admAdd);
        m_delID = admDel == null ? null : PropertyIDs.define(admDel);
    }

    public int size()
    {
        return m_ids.size();
    }

    public boolean contains(Object id)
    {
        return m_ids.contains(id);
    }

    /**
     * A null or already present ID is rejected with false, so the set keeps no duplicates.
     */
    public boolean add(Integer id)
    {
        if (id == null || m_ids.contains(id))
        {
            return false;
        }
        m_ids.add(id);
        // Example: 7 was read in, removed and then added again, so it leaves m_removed and is not
        // logged as added, because the CMS has nothing to change.
        if (!m_removed.remove(id))
        {
            m_added.add(id);
        }
        return true;
    }

    public boolean remove(Object id)
    {
        int index = m_ids.indexOf(id);
        if (index < 0)
        {
            return false;
        }
        m_ids.remove(index);
        // Likewise, removing an ID added in this session drops it from m_added instead of logging
        // a removal.
        if (!m_added.remove(id))
        {
            m_removed.add((Integer) id);
        }
        return true;
    }

    public Iterator<Integer> iterator()
    {
        // Iterates over a copy of the IDs, so removing through the iterator changes the bag
        // without disturbing the iteration.
        final Iterator<Object> it = new java.util.ArrayList<Object>(m_ids).iterator();
        return new Iterator<Integer>()
        {
            private Integer m_current;

            public boolean hasNext()
            {
                return it.hasNext();
            }

            public Integer next()
            {
                m_current = (Integer) it.next();
                return m_current;
            }

            public void remove()
            {
                // Removes through the outer set so that the change is logged like any other
                // removal.
                ObjectRelatives.this.remove(m_current);
            }
        };
    }

    /** Writes the pending additions and removals to the relation's admin properties. */
    public void processUpdateBag()
    {
        write(m_addID, m_added);
        write(m_delID, m_removed);
    }

    /**
     * An empty set leaves the admin bag as it is; otherwise the bag is cleared and filled with the
     * set in insertion order, so the bag holds only the current net change.
     */
    private void write(Integer admID, Set<Integer> ids)
    {
        if (admID == null || ids.isEmpty())
        {
            return;
        }
        PropertyArrayHelper<Object> adm = new PropertyArrayHelper<Object>(
                (PropertyBag) m_props.getProperties(admID, true), PropertyIDs.SI_TOTAL);
        adm.clear();
        adm.addAll(ids);
    }
}
