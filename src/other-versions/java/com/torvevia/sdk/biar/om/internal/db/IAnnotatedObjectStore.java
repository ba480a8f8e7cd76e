/*
 * Declares an object store of ObjectRecord instances: creating records, reading, inserting,
 * updating, writing and deleting them by int id or by String cuid, plus set and containment
 * queries, query compilation and session access. Reads of many records come back either as an
 * IRecordIterator, pulled with hasNext and next and then closed, or as a built List. Bulk writes
 * take a java.util.Iterator of records; WriterThread feeds insertAll and updateAll one
 * RecordChunk's iterator at a time. Most storage operations declare OMException.StorageException,
 * which callers must handle or wrap, as CollectionsAdapter does.
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IQuery;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IAnnotatedObjectStore extends IView
{
   ObjectRecord newRecord(String kind, int id);

   ObjectRecord newRecord(IInfoObject info) throws OMException.StorageException, OMException.CESDKException;

   ObjectRecord newRecord(IInfoObject info, Object extra) throws OMException.StorageException, OMException.CESDKException;

   int deleteAllCuids(java.util.Iterator<String> deletionCuids) throws OMException.StorageException;

   int deleteAllIds(java.util.Iterator<Integer> deletionIds) throws OMException.StorageException;

   /**
    * ReaderThread shows the expected use of such an iterator: it fills chunks through hasNext and
    * next and calls close in a finally block, so the iterator is closed even when a read fails.
    */
   IRecordIterator readAll(boolean useThread) throws OMException.StorageException;

   IRecordIterator readAll(boolean flatObjects, boolean useThread) throws OMException.StorageException;

   IRecordIterator readAllKind(String kind, boolean useThread) throws OMException.StorageException;

   IRecordIterator readAllKind(String kind, boolean flatObjects, boolean useThread) throws OMException.StorageException;

   /**
    * Unlike readByIds, this takes the ids as an Iterator and returns a List instead of an
    * IRecordIterator.
    */
   List<ObjectRecord> readAllIds(Iterator<Integer> ids, boolean flatObjects) throws OMException.StorageException;

   List<ObjectRecord> readAllCuids(Iterator<String> cuids, boolean flatObjects) throws OMException.StorageException;

   IRecordIterator readByCuids(Collection<String> cuids, boolean flatObjects) throws OMException.StorageException;

   IRecordIterator readByIds(Collection<Integer> ids, boolean flatObjects) throws OMException.StorageException;

   ObjectRecord read(int id, boolean flatObject) throws OMException.StorageException;

   ObjectRecord read(String cuid, boolean flatObjects) throws OMException.StorageException;

   boolean delete(int id) throws OMException.StorageException;

   boolean delete(String cuid) throws OMException.StorageException;

   void insert(ObjectRecord record) throws OMException.StorageException;

   void update(ObjectRecord rec) throws OMException.StorageException;

   void write(ObjectRecord om) throws OMException.StorageException;

   void clear() throws OMException.StorageException;

   void close() throws OMException.StorageException;

   /**
    * WriterThread calls this with a filled chunk's iterator, then clears that chunk and hands it
    * back for reuse, so the records are gone once the call returns.
    */
   void insertAll(java.util.Iterator<ObjectRecord> updateRecords) throws OMException.StorageException;

   void updateAll(java.util.Iterator<ObjectRecord> updateRecords) throws OMException.StorageException;

   /**
    * Compilation reports only ParseException, not a storage failure.
    */
   IQuery compile(QueryParser q) throws ParseException;

   void insertAtomic(java.util.Iterator<ObjectRecord> updateRecords) throws OMException.StorageException;

   void updateAtomic(java.util.Iterator<ObjectRecord> updateRecords) throws OMException.StorageException;

   void writeAll(java.util.Iterator<ObjectRecord> updateRecords) throws OMException.StorageException;

   void writeAtomic(java.util.Iterator<ObjectRecord> updateRecords) throws OMException.StorageException;

   int size() throws OMException.StorageException;

   Set<Integer> getIdSet() throws OMException.StorageException;

   Set<String> getCuidSet() throws OMException.StorageException;

   Set<String> getKindSet() throws OMException.StorageException;

   Set<Integer> containedIds(java.util.Iterator<Integer> iterator) throws OMException.StorageException;

   Set<String> containedCuids(java.util.Iterator<String> iterator) throws OMException.StorageException;

   boolean contains(String cuid) throws OMException.StorageException;

   boolean contains(int id) throws OMException.StorageException;

   ISecuritySession getSession();

   /**
    * Returns the so-called additional columns of whatever database this connection attaches to.
    *
    * @return An array of additional columns.
    */
   ColumnDescriptor[] getAdditionalColumns();

   /**
    * Apart from compile, this is the only method that can report a ParseException, which it
    * declares alongside StorageException.
    */
   Map<Integer, String> queryIdMap(String dql) throws OMException.StorageException, ParseException;
}
