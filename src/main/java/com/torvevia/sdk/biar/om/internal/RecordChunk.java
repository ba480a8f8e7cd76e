/*
 * Holds a batch of records in the order they were added, up to a chosen capacity. add does not
 * check that capacity; callers compare size with getCapacity to decide when a chunk is full. clear
 * empties a chunk so it can be refilled.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A batch of records handed between the user thread and a reader or writer thread.
 */
public class RecordChunk
{
    private final ArrayList<ObjectRecord> m_records;
    private final int m_capacity;

    public RecordChunk(int capacity)
    {
        m_capacity = capacity;
        // The list is pre-sized to the capacity, so filling it up to that size never has to grow
        // it.
        m_records = new ArrayList<ObjectRecord>(capacity);
    }

    public void add(ObjectRecord record)
    {
        m_records.add(record);
    }

    public ObjectRecord get(int index)
    {
        return m_records.get(index);
    }

    public int size()
    {
        return m_records.size();
    }

    public int getCapacity()
    {
        return m_capacity;
    }

    public void clear()
    {
        m_records.clear();
    }

    public Iterator<ObjectRecord> iterator()
    {
        return m_records.iterator();
    }
}
