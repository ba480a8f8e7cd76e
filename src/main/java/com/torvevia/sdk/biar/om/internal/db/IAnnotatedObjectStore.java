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

/**
 * Store of ObjectRecords addressable both by integer ID and by CUID. Every data-access method
 * reports storage failures as OMException.StorageException, which ReaderThread catches and
 * forwards to its sink. write methods insert or update, update methods only update, and insert
 * methods only insert.
 */
public interface IAnnotatedObjectStore extends IView {

	/**
	 * @return the set of given IDs that are contained
	 */
	Set<Integer> containedIds(final Iterator<Integer> it) throws OMException.StorageException;

	/**
	 * @return the set of given CUIDs that are contained
	 */
	Set<String> containedCuids(Iterator<String> it) throws OMException.StorageException;
	
	/**
	 * Updates or inserts all records in the iterator.
	 */
	void writeAll(Iterator<ObjectRecord> records) throws OMException.StorageException;

	/**
	 * Atomically updates or inserts all records in the iterator - this is a one time thing, one batch per call.
	 * The batch uses a single commit / rollback.
	 * 
	 * @param records
	 */
	void writeAtomic(Iterator<ObjectRecord> records) throws OMException.StorageException;

	/**
	 * Updates or inserts the given record
	 */
	void write(ObjectRecord record) throws OMException.StorageException;

	/**
	 * Updates all records in the iterator
	 */
	void updateAll(Iterator<ObjectRecord> records) throws OMException.StorageException;

	/**
	 * Atomically updates all records in the iterator - this is a one-time thing, one batch per call.
	 * The batch uses a single commit / rollback.
	 * 
	 * @param records
	 */
	void updateAtomic(Iterator<ObjectRecord> records) throws OMException.StorageException;

	/**
	 * Updates the given record
	 */
	void update(ObjectRecord record) throws OMException.StorageException;

	/**
	 * inserts all records in the iterator.
	 */
	void insertAll(Iterator<ObjectRecord> records) throws OMException.StorageException;

	/**
	 * Atomically inserts all records in the iterator - this is a one-time thing, one batch per call.
	 * The batch uses a single commit / rollback.
	 * 
	 * @param records
	 */
	void insertAtomic(Iterator<ObjectRecord> records) throws OMException.StorageException;

	/**
	 * Inserts the given record
	 */
	void insert(ObjectRecord record) throws OMException.StorageException;

	/**
	 * Determines if the given id exists in this list
	 * 
	 */
	boolean contains(int id) throws OMException.StorageException;

	/**
	 * Determines if the given cuid exists in this list
	 * 
	 */
	boolean contains(String cuid) throws OMException.StorageException;

	/**
	 * Returns the object associated with the given ID.
	 * 
	 */
	ObjectRecord read(int id, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * Returns the object associated with the given CUID.
	 * 
	 */
	ObjectRecord read(String cuid, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * @return the kind for all objects in this list
	 */
	Set<String> getKindSet() throws OMException.StorageException;

	/**
	 * @return the set of CUIDs for all objects in this list
	 */
	Set<String> getCuidSet() throws OMException.StorageException;

	/**
	 * @return the set of IDs for all objects in this list
	 */
	Set<Integer> getIdSet() throws OMException.StorageException;

	/**
	 * @return a map of IDs to their CUIDs for the objects matching the query
	 */
	Map<Integer, String> queryIdMap(final String query) throws OMException.StorageException, ParseException;

	/**
	 * Clears the list of all elements
	 */
	void clear() throws OMException.StorageException;

	/**
	 * @return returns the session defined for this view
	 */
	ISecuritySession getSession();

	/**
	 * @param ids
	 */
	int deleteAllIds(Iterator<Integer> ids) throws OMException.StorageException;

	/**
	 * @param cuids
	 */
	int deleteAllCuids(Iterator<String> cuids) throws OMException.StorageException;

	/**
	 * @param cuids
	 */
	List<ObjectRecord> readAllCuids(Iterator<String> cuids, boolean createClone) throws OMException.StorageException;

	/**
	 * @param ids
	 */
	List<ObjectRecord> readAllIds(Iterator<Integer> ids, boolean createClone) throws OMException.StorageException;

	/**
	 * @param id
	 */
	boolean delete(int id) throws OMException.StorageException;

	/**
	 * @param cuid
	 */
	boolean delete(String cuid) throws OMException.StorageException;

	/**
	 * @param infoObject
	 */
	ObjectRecord newRecord(IInfoObject infoObject) throws OMException.StorageException, OMException.CESDKException;

	/**
	 * @param infoObject
	 */
	ObjectRecord newRecord(IInfoObject infoObject, Object problemSubmitter) throws OMException.StorageException, OMException.CESDKException;

	/**
	 * @param cuid
	 * @param id
	 */
	ObjectRecord newRecord(String cuid, int id);

	/**
	 * @return Returns the number of objects in the set
	 */
	int size() throws OMException.StorageException;

	/**
	 * @param loadFullObjects If true, the Object graph will be fully loaded. 
	 * @param isReadOnly If true, the returned iterator will be readonly / mutually exclusive
	 */
	IRecordIterator readAll(boolean loadFullObjects, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * 
	 * @param ids
	 * @param isReadOnly
	 */
	IRecordIterator readByIds(Collection<Integer> ids, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * Like the two-argument readByIds, plus the loadFullObjects flag as in readAll. ReaderThread
	 * calls this with at most 10000 IDs per call, loadFullObjects false and isReadOnly true. It
	 * closes each returned iterator before it requests the next. An empty iterator is handled:
	 * ReaderThread simply moves on to the next batch.
	 */
	IRecordIterator readByIds(Collection<Integer> ids, boolean loadFullObjects, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * 
	 * @param cuids
	 * @param isReadOnly
	 */
	IRecordIterator readByCuids(Collection<String> cuids, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * @param isReadOnly
	 */
	IRecordIterator readAll(boolean isReadOnly) throws OMException.StorageException;

	/**
	 * @param kind
	 * @param loadFullObjects
	 * @param isReadOnly
	 */
	IRecordIterator readAllKind(String kind, boolean loadFullObjects, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * @param kind
	 * @param isReadOnly
	 */
	IRecordIterator readAllKind(String kind, boolean isReadOnly) throws OMException.StorageException;

	/**
	 * ReaderThread closes each iterator it obtains itself, whether or not this method is ever
	 * called.
	 */
	void close() throws OMException.StorageException;
	
	/**
	 * Declared without a throws clause, unlike the data-access methods, so it cannot report a
	 * StorageException.
	 */
	public ColumnDescriptor[] getAdditionalColumns();

	/**
	 * Compiles the parsed query.
	 */
	public IQuery compile(QueryParser query) throws ParseException;
}
