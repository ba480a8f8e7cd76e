/*
 * Stands in for an InfoObjects collection during Java serialization. readResolve builds a fresh
 * InfoObjects and passes it the stored object list, info store and result size.
 */
package com.dranetor.sdk.occa.infostore.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.List;

/**
 * Serialized form of a collection of InfoObjects: its objects, store and result size.
 */
class SerializableInfoObjects implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List m_list;
    private final IInternalInfoStore m_infoStore;
    private final int m_resultSize;
    private final String m_progID;

    SerializableInfoObjects(List list, IInternalInfoStore infoStore, int resultSize, String progID)
    {
        m_list = list;
        m_infoStore = infoStore;
        m_resultSize = resultSize;
        m_progID = progID;
    }

    Object readResolve() throws ObjectStreamException
    {
        // Java resolves the list's elements while reading this object's fields, so any
        // SerializableInfoObject entries are already InfoObjects here.
        InfoObjects objs = new InfoObjects();
        objs.initFromSerialization(m_list, m_infoStore, m_resultSize);
        return objs;
    }
}
