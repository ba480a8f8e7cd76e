package com.torvevia.sdk.biar.om;

import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImportOptions;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The IObjectManager interface allows a RIB Object Copier client to perform
 * operating in memory, in an efficient manner.
 * 
 */
public interface IObjectManager
{
    /**
     * Inserts objects in memory. If a problem occurs, the list remains the same
     * it was before the insertion.
     * 
     * @param objects
     *            an iterator of the objects to insert (each one must be an
     *            IInfoObject)
     * 
     * @throws OMException
     */
    public void insertAtomic(Iterator objects) throws OMException;

    /**
     * Inserts a single object in memory.
     * 
     * @param object
     * 
     * @throws OMException
     */
    public void insert(IInfoObject object) throws OMException;

    /**
     * Inserts objects in memory. In case of conflict, the object keeps
     * unchanged.
     * 
     * @param objects
     *            an iterator of the objects to insert (each one must be an
     *            IInfoObject)
     * 
     * @throws OMException
     */
    public void insertAll(Iterator objects) throws OMException;

    /**
     * Updates objects in memory. If a problem occurs, the list remains the same
     * it was before the updating.
     * 
     * @param objects
     *            an iterator of the objects to write (each one must be an
     *            IInfoObject)
     * 
     * @throws OMException
     */
    public void updateAtomic(Iterator objects) throws OMException;

    /**
     * Updates a single objects in memory.
     * 
     * @param object
     * 
     * @throws OMException
     */
    public void update(IInfoObject object) throws OMException;

    /**
     * Updates objects in memory. In case of conflict, the object keeps
     * unchanged.
     * 
     * @param objects
     *            an iterator of the objects to write (each one must be an
     *            IInfoObject)
     * 
     * @throws OMException
     */
    public void updateAll(Iterator objects) throws OMException;

    /**
     * Writes objects in memory. If a problem occurs, the list remains the same
     * it was before the writing.
     * 
     * @param objects
     *            an iterator of the objects to write (each one must be an
     *            IInfoObject)
     * 
     * @throws OMException
     */
    public void writeAtomic(Iterator objects) throws OMException;

    /**
     * Writes a single objects in memory.
     * 
     * @param object
     * 
     * @throws OMException
     */
    public void write(IInfoObject object) throws OMException;

    /**
     * Writes objects in memory. In case of conflict, the object keeps
     * unchanged.
     * 
     * @param objects
     *            an iterator of the objects to write (each one must be an
     *            IInfoObject)
     * 
     * @throws OMException
     */
    public void writeAll(Iterator objects) throws OMException;

    /**
     * Returns <code>true</code> if the objects exists in memory. Returns
     * <code>false</code> otherwise.
     * 
     * @param id
     * @return <code>true</code> if the objects exists in memory;
     *         <code>false</code> otherwise
     * @throws OMException
     */
    public boolean contains(int id) throws OMException;

    /**
     * Returns <code>true</code> if the objects exists in memory. Returns
     * <code>false</code> otherwise.
     * 
     * @param cuid
     * @return <code>true</code> if the objects exists in memory;
     *         <code>false</code> otherwise
     * @throws OMException
     */
    public boolean contains(String cuid) throws OMException;

    /**
     * Returns a set of all the ids from an array that are contained in the
     * object manager. The returned set is never null.
     * 
     * @param ids
     *            to check
     * @return the set of all the ids
     * @throws OMException
     */
    public Set containedIds(Iterator ids) throws OMException;

    /**
     * Returns a set of all the cuids from an array that are contained in the
     * object manager. The returned set is never null.
     * 
     * @param cuids
     *            to check
     * @return the set of all the cuids
     * @throws OMException
     */
    public Set containedCuids(Iterator cuids) throws OMException;

    /**
     * Fetches an object from the object manager. Returns the object, or null if
     * the object cannot be found.
     * 
     * @param id
     * @return the object, or null
     * @throws OMException
     */
    public IInfoObject read(int id) throws OMException;

    /**
     * Fetches an object from the object manager. Returns the object, or null if
     * the object cannot be found.
     * 
     * @param cuid
     * @return the object, or null
     * @throws OMException
     */
    public IInfoObject read(String cuid) throws OMException;

    /**
     * Fetches a list of objects from the object manager.
     * 
     * @param ids
     *            an iterator of ids
     * @return the list of the objects in the same order as ids
     * @throws OMException
     */
    public List readAllIds(Iterator ids) throws OMException;

    /**
     * Fetches a list of objects from the object manager.
     * 
     * @param cuids
     *            an iterator of cuids
     * @return the list of the objects in the same order as cuids
     * @throws OMException
     */
    public List readAllCuids(Iterator cuids) throws OMException;

    /**
     * Fetches specific kind of objects from the object manager. If there is no
     * such a objects in the object manager, returns en empty iterator.
     * 
     * @param kind
     * @throws OMException
     */
    public IManagedObjectIterator readAllKind(String kind) throws OMException;

    /**
     * Fetches all objects from the object manager. If there is no objects at
     * all, returns en empty iterator.
     * 
     * @throws OMException
     */
    public IManagedObjectIterator readAll() throws OMException;

    /**
     * Deletes the object with the input id. Returns <code>true</code> if this
     * occurs successfully; <code>false</code> otherwise.
     * 
     * @param id
     * @return <code>true</code> if this occurs successfully;
     *         <code>false</code> otherwise
     * @throws OMException
     */
    public boolean delete(int id) throws OMException;

    /**
     * Deletes the object with the input cuid. Returns <code>true</code> if this
     * occurs successfully; <code>false</code> otherwise.
     * 
     * @param cuid
     * @return <code>true</code> if this occurs successfully;
     *         <code>false</code> otherwise
     * @throws OMException
     */
    public boolean delete(String cuid) throws OMException;

    /**
     * Deletes all the objects with the input ids.
     * 
     * @param ids
     * @return the number of deleted objects from the input iterator
     * @throws OMException
     */
    public int deleteAllIds(Iterator ids) throws OMException;

    /**
     * Deletes all the objects with the input cuids.
     * 
     * @param cuids
     * @return the number of the deleted objects from the input iterator
     * @throws OMException
     */
    public int deleteAllCuids(Iterator cuids) throws OMException;

    /**
     * Empties the object manager.
     * 
     * @throws OMException
     */
    public void clear() throws OMException;

    /**
     * Returns the size of the object manager. (0 if it's fresh)
     * 
     * @throws OMException
     */
    public int size() throws OMException;

    /**
     * Destroys all resources explicitly allocated by this instance.
     * 
     * @throws OMException
     */
    public void dispose() throws OMException;

    /**
     * Persists the whole content of the object manager.
     * 
     * @throws OMException
     */
    public ICommitResult commit() throws OMException;

    /**
     * Persists the whole content of the object manager.
     * 
     * @param atomic
     *            <code>true</code> if the method is performed with an
     *            all-or-nothing characteristic
     * 
     * @throws OMException
     */
    public ICommitResult commit(boolean atomic, CommitMode commitMode)
            throws OMException;

    /**
     * Persists the whole content of the object manager.
     * 
     * @param atomic
     *            <code>true</code> if the method is performed with an
     *            all-or-nothing characteristic
     * @param commitLevel
     *            the maximum commit level of objects that should be committed
     * @throws OMException
     */
    public ICommitResult commit(boolean atomic, CommitMode commitMode,
            int commitLevel) throws OMException;

    /**
     * Imports the archive into this object manager.
     * 
     * @param path
     * @throws OMException
     */
    public void importArchive(String path, IImportOptions options)
            throws OMException;

    /**
     * Imports the files considered "valid" (with respect to the file importer
     * configuration parameters) from the working directory.
     * 
     * @throws OMException
     */
    public void importFiles() throws OMException;

    /**
     * Exports the content of this object manager into an archive.
     * 
     * @param path
     * @throws OMException
     */
    public void exportToArchive(String path, IExportOptions options)
            throws OMException;
}
