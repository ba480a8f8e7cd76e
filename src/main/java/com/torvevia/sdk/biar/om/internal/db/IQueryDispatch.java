package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.Query;

/**
 * Runs compiled queries against the store that compiled them.
 */
public interface IQueryDispatch
{
   int count(Query query) throws OMException.StorageException;

   IRecordIterator query(Query query, boolean annotated) throws OMException.StorageException;
}
