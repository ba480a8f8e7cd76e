package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;

import java.util.Iterator;

/**
 * Walks records of the object table; update and remove act on the last record returned. Close it
 * when done, it holds a connection.
 */
public interface IRecordIterator
{
   public boolean hasNext() throws OMException.StorageException;

   public ObjectRecord next() throws OMException.StorageException;

   public void remove() throws OMException.StorageException;

   public void update(ObjectRecord record) throws OMException.StorageException;

   public void close() throws OMException.StorageException;

   public Iterator<ObjectRecord> asCollectionsIterator();
}
