package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.Query;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Interface that specifies a read-only view over an object database. Classes
 * implementing this interface should be able to look up object entries
 * and execute queries over them, but they should not allow record removal
 * and insertion, or persistence to an object database.
 */
public interface IReadOnlyView
{
    /**
     * Tests whether the database contains the record with the specified
     * identifier.
     *
     * @param id the CMS identifier of the record
     * @return true if a record exists, false if not
     * @throws StorageException
     */
    boolean contains(int id) throws OMException.StorageException;

    /**
     * Tests whether the database contains the record with the specified
     * CUID.
     *
     * @param cuid the CUID of the record
     * @return true if a record exists, false if not
     * @throws StorageException
     */
    boolean contains(String cuid) throws OMException.StorageException;

    /**
     * From a list of id's, collects the ones that are contained in the
     * database and returns them in a container that supports at least
     * testing for contents.
     *
     * @param ids an iterator over CMS identifiers
     * @return a new Set containing the contained ids
     */
    Set containedIds(Iterator ids) throws OMException.StorageException;

    /**
     * From a list of CUIDs, collects the ones that are contained in the
     * database and returns them in a container that supports at least
     * testing for contents.
     *
     * @param cuids an iterator over CUIDs to be tested
     * @return a new Set containing the contained CUIDs
     */
    Set containedCuids(Iterator cuids) throws OMException.StorageException;

    /**
     * Gets the number of records in the database.
     *
     * @return the number of records in the database
     * @throws StorageException
     */
    int size() throws OMException.StorageException;

    /**
     * Gets a list of records with the specified id's from the database.
     *
     * @param ids an iterator over the record id's
     * @param annotated true to get the object in annotated form, false otherwise
     * @return a list of matching records
     * @throws StorageException
     */
    List readAllIds(Iterator ids, boolean annotated) throws OMException.StorageException;

    /**
     * Gets a list of records with the specified CUIDs from the database.
     *
     * @param cuids an iterator over the record CUIDs
     * @param annotated true to get the object in annotated form, false otherwise
     * @return a list of matching records
     * @throws StorageException
     */
    List readAllCuids(Iterator cuids, boolean annotated) throws OMException.StorageException;

    /**
     * Returns an iterator over all the records in this database.
     * The records are returned with an annotation or not, depending on the setting.
     *
     * @param annotated true to get the object in annotated form, false otherwise
     * @return an iterator over all of the records in the database
     * @throws StorageException
     */
    IRecordIterator readAll(boolean annotated) throws OMException.StorageException;

    /**
     * Returns an iterator over all the records in this database.
     * The records are returned in sorted order according to their insertion order.
     * The order is ordered by RIDs but starts with any special rows first.
     * As a rule of thumb, parent folders will show up before children.
     *
     * @param annotated true to get the object in annotated form, false otherwise
     * @param inInsertionOrder if true, iterate in the insertion order
     * @return an iterator over all of the records in the database
     * @throws StorageException
     */
    IRecordIterator readAll(boolean annotated, boolean inInsertionOrder) throws OMException.StorageException;

    /**
     * Gets an iterator over all of the records with the specified Kind
     * value from the database.
     *
     * @param kindValue the object Kind value
     * @param annotated true to get the object in annotated form, false otherwise
     * @return an iterator over all of the matching records
     * @throws StorageException
     */
    IRecordIterator readAllKind(String kindValue, boolean annotated) throws OMException.StorageException;

    /**
     * Gets an iterator over all of the records with the specified Kind
     * value from the database.
     * The records are returned in sorted order according to their insertion order.
     * The order is ordered by RIDs but starts with any special rows first.
     * As a rule of thumb, parent folders will show up before children.
     *
     * @param kindValue the object Kind value
     * @param annotated true to get the object in annotated form, false otherwise
     * @param inInsertionOrder if true, iterate in the insertion order
     * @return an iterator over all of the matching records
     * @throws StorageException
     */
    IRecordIterator readAllKind(String kindValue, boolean annotated, boolean inInsertionOrder) throws OMException.StorageException;

    /**
     * Gets the record with the specified id from the database, and
     * optionally an annotation object.
     *
     * @param id the id of the record to retrieve
     * @param annotated true to get the object in annotated form, false otherwise
     * @return an ObjectRecord having the given id, or null if not found
     * @throws StorageException
     */
    ObjectRecord read(int id, boolean annotated) throws OMException.StorageException;

    /**
     * Gets the record with the specified CUID from the database, and
     * optionally an annotation object.
     *
     * @param cuid the CUID of the record to retrieve
     * @param annotated true to get the object in annotated form, false otherwise
     * @return an ObjectRecord having the given CUID, or null if not found
     * @throws StorageException
     */
    ObjectRecord read(String cuid, boolean annotated) throws OMException.StorageException;

    /**
     * Returns the results for a query that has been submitted to the database.
     *
     * @param query the query specification
     * @param annotated true to get the object in annotated form, false otherwise
     * @return a record iterator over all of the matching records
     * @throws StorageException
     */
    IRecordIterator query(Query query, boolean annotated) throws OMException.StorageException;

    /**
     * Closes the database.
     */
    void close();
}
