package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;

/**
 * The reads a query filter makes while it decides on a record (such as its parents).
 */
public interface IView
{
   ObjectRecord read(int id, boolean annotated) throws OMException.StorageException;

   ObjectRecord read(String cuid, boolean annotated) throws OMException.StorageException;
}
