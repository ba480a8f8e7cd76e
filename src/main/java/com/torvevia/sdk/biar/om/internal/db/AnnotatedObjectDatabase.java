/*
 * Wraps one AnnotatedObjectStore over table INFOOBJECTS, created with encryption on, and forwards
 * every call to it unchanged. The store creates the table and its indices during construction and
 * drops the table in close(), after which any further call fails. Records for writing should come
 * from newRecord, which hands them this store's per-instance cipher key.
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.Query;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The object manager's database: one encrypted object store in table INFOOBJECTS, the table that
 * the object manager's queries name.
 */
public class AnnotatedObjectDatabase
{
   private static final String TABLE_NAME = "INFOOBJECTS";

   private final AnnotatedObjectStore m_store;

   /**
    * A null additionalColumns array adds no extra columns, while any non-null array, even an empty
    * one, also gets the two implicit BOOLEAN columns.
    */
   public AnnotatedObjectDatabase(String jdbcUrl, ISecuritySession session, ColumnDescriptor[] additionalColumns, IndexDescriptor[] additionalIndices)
      throws SQLException
   {
      try {
         m_store = new AnnotatedObjectStore(jdbcUrl, TABLE_NAME, session, additionalColumns, additionalIndices, true);
      }
      catch (IOException ioe) {
         // Construction reports failures only as SQLException, so an IOException from the store is
         // wrapped.
         throw new SQLException(ioe);
      }
   }

   /**
    * Deletes every row but keeps the table. Because TABLE_NAME has no dot, close() drops only the
    * table and no schema.
    */
   public void clear() throws OMException.StorageException { m_store.clear(); }

   public void close() throws OMException.StorageException { m_store.close(); }

   /**
    * An empty iterator returns an empty set without running a query.
    */
   public Set<String> containedCuids(Iterator<String> cuids) throws OMException.StorageException { return m_store.containedCuids(cuids); }

   public Set<Integer> containedIds(Iterator<Integer> ids) throws OMException.StorageException { return m_store.containedIds(ids); }

   public boolean contains(int id) throws OMException.StorageException { return m_store.contains(id); }

   public boolean contains(String cuid) throws OMException.StorageException { return m_store.contains(cuid); }

   public boolean delete(int id) throws OMException.StorageException { return m_store.delete(id); }

   public boolean delete(String cuid) throws OMException.StorageException { return m_store.delete(cuid); }

   /**
    * Returns the number of rows the driver reports deleted. An empty iterator returns 0 without
    * touching the database.
    */
   public int deleteAllCuids(Iterator<String> cuids) throws OMException.StorageException { return m_store.deleteAllCuids(cuids); }

   public int deleteAllIds(Iterator<Integer> ids) throws OMException.StorageException { return m_store.deleteAllIds(ids); }

   public void insert(ObjectRecord record) throws OMException.StorageException { m_store.insert(record); }

   /**
    * On failure this commits whatever the driver applied before the error. insertAtomic rolls the
    * whole batch back instead.
    */
   public void insertAll(Iterator<ObjectRecord> records) throws OMException.StorageException { m_store.insertAll(records); }

   public void insertAtomic(Iterator<ObjectRecord> records) throws OMException.StorageException { m_store.insertAtomic(records); }

   public void update(ObjectRecord record) throws OMException.StorageException { m_store.update(record); }

   public void updateAll(Iterator<ObjectRecord> records) throws OMException.StorageException { m_store.updateAll(records); }

   public void updateAtomic(Iterator<ObjectRecord> records) throws OMException.StorageException { m_store.updateAtomic(records); }

   /**
    * Rewrites the row with the record's ID in place, or inserts the record when no such row
    * exists, in one SERIALIZABLE transaction.
    */
   public void write(ObjectRecord record) throws OMException.StorageException { m_store.write(record); }

   /**
    * When the input repeats an ID, only the last record with that ID is written.
    */
   public void writeAll(Iterator<ObjectRecord> records) throws OMException.StorageException { m_store.writeAll(records); }

   public void writeAtomic(Iterator<ObjectRecord> records) throws OMException.StorageException { m_store.writeAtomic(records); }

   public ObjectRecord newRecord(IInfoObject obj) throws OMException.StorageException, OMException.CESDKException { return m_store.newRecord(obj); }

   /**
    * Builds a record without any database access.
    */
   public ObjectRecord newRecord(String cuid, int id) { return m_store.newRecord(cuid, id); }

   /**
    * The iterator keeps a pooled connection until its close() is called, and it reads with
    * READ_UNCOMMITTED isolation.
    */
   public IRecordIterator query(Query query, boolean annotated) throws OMException.StorageException { return m_store.query(query, annotated); }

   /**
    * Returns null when no row has this ID.
    */
   public ObjectRecord read(int id, boolean annotated) throws OMException.StorageException { return m_store.read(id, annotated); }

   public ObjectRecord read(String cuid, boolean annotated) throws OMException.StorageException { return m_store.read(cuid, annotated); }

   public IRecordIterator readAll(boolean annotated) throws OMException.StorageException { return m_store.readAll(annotated); }

   /**
    * When inInsertionOrder is true, rows are sorted by the generated ORDINAL column.
    */
   public IRecordIterator readAll(boolean annotated, boolean inInsertionOrder) throws OMException.StorageException { return m_store.readAll(annotated, inInsertionOrder); }

   public List<ObjectRecord> readAllCuids(Iterator<String> cuids, boolean annotated) throws OMException.StorageException { return m_store.readAllCuids(cuids, annotated); }

   public List<ObjectRecord> readAllIds(Iterator<Integer> ids, boolean annotated) throws OMException.StorageException { return m_store.readAllIds(ids, annotated); }

   /**
    * The reserved kind _BIAR_INTERNAL_NULL_KIND_ is rejected with IllegalArgumentException.
    */
   public IRecordIterator readAllKind(String kind, boolean annotated, boolean inInsertionOrder) throws OMException.StorageException { return m_store.readAllKind(kind, annotated, inInsertionOrder); }

   /**
    * The count is cached and recounted only after an insert or delete has marked it stale.
    */
   public int size() throws OMException.StorageException { return m_store.size(); }
}
