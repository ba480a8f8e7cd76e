package com.torvevia.sdk.biar.om;

import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

/**
 * Walks objects held by the object manager; update and remove act on the last object returned.
 * Close it when done.
 */
public interface IManagedObjectIterator
{
    public boolean hasNext() throws OMException;

    public IInfoObject next() throws OMException;

    public void remove() throws OMException;

    public void update(IInfoObject obj) throws OMException;

    public void close() throws OMException;

    public Iterator asCollectionsIterator();
}
