/*
 * Wraps a list of parsed annotations that is presized to a capacity, which it reports but does not
 * enforce, since add keeps appending past it. Indexed access, removal and clear act directly on
 * the list, so one chunk can be emptied and filled again.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import java.util.ArrayList;

/**
 * A batch of parsed objects handed from the parser to the batch importers.
 */
public class AnnotationChunk
{
    private final ArrayList<Annotation> m_annotations;
    /**
     * Used only to size the list and as the value getCapacity returns.
     */
    private final int m_capacity;

    public AnnotationChunk(int capacity)
    {
        m_capacity = capacity;
        m_annotations = new ArrayList<Annotation>(capacity);
    }

    public void add(Annotation a)
    {
        m_annotations.add(a);
    }

    public Annotation get(int index)
    {
        return m_annotations.get(index);
    }

    public Annotation remove(int index)
    {
        return m_annotations.remove(index);
    }

    public int size()
    {
        return m_annotations.size();
    }

    public int getCapacity()
    {
        return m_capacity;
    }

    public void clear()
    {
        m_annotations.clear();
    }
}
