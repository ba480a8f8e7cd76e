package com.torvevia.sdk.biar.om.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.BatchOMException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.AnnotatedObjectDatabase;
import com.torvevia.sdk.biar.om.internal.db.ColumnDescriptor;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;
import com.torvevia.sdk.biar.om.internal.db.IndexDescriptor;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.torvevia.sdk.biar.om.internal.importer.FileImporter;
import com.torvevia.sdk.biar.om.internal.importer.OMImporter;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.Query;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.server.UID;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <code>ObjectManager</code> is an implementation of the 
 * { @link IAdvObjectManager } interface.
 * 
 */
public class ObjectManager implements IAdvObjectManager
{

	// FIELDS

	/** Log for this class. */
	private static final ILogger LOG = LoggerManager.getLogger(ObjectManager.class);

	/** Error code returned by Derby as the database is shut down. */
	private static final String DERBY_DB_SHUTDOWN_STATE = "08006";

	/** Error code returned by Derby as the system is shut down. */
	private static final String DERBY_SYSTEM_SHUTDOWN_STATE = "XJ015";

	/** The directory where the derby system will create all databases. */
	private static final File s_derbySystemPath;

	/**
	 * Every ObjectManager in this JVM keeps its Derby databases under one directory, created
	 * freshly per JVM under bobj.om.tmpdir or else java.io.tmpdir. The shutdown hook removes it
	 * when the JVM exits.
	 */
	static
	{
		File derbySystemParent;
		{
			String basePath = System.getProperty("bobj.om.tmpdir");
			if (basePath == null)
				basePath = System.getProperty("java.io.tmpdir");
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			derbySystemParent = new File(basePath);
		}

		// A UID string contains ':' characters, which are not allowed in file names on some
		// platforms, so they become '-'.
		s_derbySystemPath = new File(derbySystemParent,
				new UID().toString().replace(':', '-'));
		// This must be set before the embedded driver is loaded, because Derby reads
		// derby.system.home when it boots.
		System.setProperty("derby.system.home", s_derbySystemPath.getPath());

		try
		{
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");

			// Derby is shut down before the directory is deleted, so no database files are still
			// held open while they are being removed.
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
			{
				public void run()
				{
					shutDownDerby();
					recursiveDelete(s_derbySystemPath);
				}
			}));
		}
		catch (ClassNotFoundException cnfe)
		{
			// Without the driver no shutdown hook is registered, so the temporary directory is
			// left behind at exit.
			LOG.error("Unable to load embedded derby driver.", cnfe);
		}
	}

	/** The corresponding <code>IEnterpriseSession</code>. */
	private IEnterpriseSession m_enSession;

	/** The annotated object database which manages the contents of this manager. */
	private AnnotatedObjectDatabase m_odb;

	/** The name of the underlying object database. */
	private String m_dbName;

	/** Modification count */
	private int m_modCount;

	/** Has this object manager been disposed of? */
	private boolean m_isDisposed;

	/** The name of the archive from which this object manager was initialized. */
	private String m_archiveName;

	/** 
	 * The ids of all objects which came from the last archive import and which still 
	 * require FRS files to be imported.
	 */
	private Collection m_objectsWithFiles;

	// INITIALIZERS

	/**
	 * Initializes this <code>ObjectManager</code> to use the given 
	 * <code>IEnterpriseSession</code> object.
	 * 
	 * @param enSession the <code>IEnterpriseSession</code> object to use when dealing
	 *		with the CMS.
	 * @throws OMException if there is an error initializing this object manager.
	 */
	public ObjectManager(IEnterpriseSession enSession) throws OMException
	{
		this(enSession, null, null);
	}

	/**
	 * Initializes this <code>ObjectManager</code> to use the given 
	 * <code>IEnterpriseSession</code> object and the additional column and index
	 * definitions.
	 * 
	 * @param enSession the <code>IEnterpriseSession</code> object to use when dealing
	 *		with the CMS.
	 * @param additionalColumns the additional columns you want in your objects.
	 * @param additionalIndices the additional indices you want available.
	 * @throws OMException if there is an error initializing this object manager.
	 */
	public ObjectManager(
		IEnterpriseSession enSession,
		ColumnDescriptor[] additionalColumns,
		IndexDescriptor[] additionalIndices)
		throws OMException
	{
		m_enSession = enSession;
		// The name is unique within the shared Derby system directory, so each manager gets its
		// own database and its own subdirectory.
		m_dbName = "bobj.om." + new UID().toString().replace(':', '-');

		try
		{
			// With create=true, Derby creates the database on the first connection. The session
			// must also implement IEnterpriseSessionSecurity, or this cast throws
			// ClassCastException.
			m_odb =
				new AnnotatedObjectDatabase(
					"jdbc:derby:" + m_dbName + ";create=true",
					((IEnterpriseSessionSecurity) enSession).getSecuritySession(),
					additionalColumns,
					additionalIndices);
		}
		catch (SQLException sqle)
		{
			throw new OMException.StorageException(sqle);
		}
	}

	// METHODS

	/**
	 * @see IAdvObjectManager#clear()
	 */
	public void clear() throws OMException
	{
		// The count is bumped so that iterators opened earlier fail fast. Dropping the archive
		// name and pending-file ids makes importFiles throw IllegalStateException and stops the
		// pending-file check from blocking commit.
		m_modCount++;
		m_odb.clear();
		m_archiveName = null;
		m_objectsWithFiles = null;
	}

	/**
	 * Saves all modifications to the CMS all at once.
	 * 
	 * <p>This is equivalent to calling 
	 * <code>commit(false, CommitMode.STRICT, null)</code>.</p>
	 * 
	 * @return the commit result.
	 * @throws OMException if there was an error during committing.
	 */
	public ICommitResult commit() throws OMException
	{
		return commit(false, CommitMode.STRICT, null);
	}

	/**
	 * Saves all modifications to the CMS all at once.
	 * 
	 * <p>This is equivalent to calling 
	 * <code>commit(atomic, mode, null)</code>.</p>
	 * 
	 * @param atomic if <code>true</code> then all objects will be submitted in 
	 * 		a single transaction; else all objects will commit separately.
	 * @param mode the value to use for the <code>COMMITMODE</code> field
	 * 		for all objects.
	 * @return the commit result.
	 * @throws OMException if there was an error during committing.
	 */
	public ICommitResult commit(boolean atomic, CommitMode mode) throws OMException
	{
		return commit(atomic, mode, null);
	}

	/**
	 * Saves all modifications to the CMS all at once.
	 * 
	 * @param atomic if <code>true</code> then all objects will be submitted in 
	 * 		a single transaction; else all objects will commit separately.
	 * @param mode the value to use for the <code>COMMITMODE</code> field
	 * 		for all objects.
	 * @param commitLevel the commit level to use for all files imported during
	 * 		commit.
	 * @return the commit result.
	 * @throws OMException if there was an error during committing.
	 */
	public ICommitResult commit(boolean atomic, CommitMode mode, int commitLevel)
		throws OMException
	{
		// The int is converted to a commit level here; the private commit receives null when no
		// level is given.
		return commit(atomic, mode, OMCommitStream.CommitLevel.fromInt(commitLevel));
	}

	/**
	 * @see IAdvObjectManager#contains(int)
	 */
	public boolean contains(int id) throws OMException
	{
		return m_odb.contains(id);
	}

	/**
	 * @see IAdvObjectManager#contains(String)
	 */
	public boolean contains(String cuid) throws OMException
	{
		return m_odb.contains(cuid);
	}

	/**
	 * @see IAdvObjectManager#containedCuids(Iterator)
	 */
	public Set containedCuids(Iterator cuids) throws OMException
	{
		return m_odb.containedCuids(cuids);
	}

	/**
	 * @see IAdvObjectManager#containedIds(Iterator)
	 */
	public Set containedIds(Iterator ids) throws OMException
	{
		return m_odb.containedIds(ids);
	}

	/**
	 * @see IAdvObjectManager#delete(int)
	 */
	public boolean delete(int id) throws OMException
	{
		// Every mutator bumps the count before delegating, so open iterators are invalidated even
		// if the change fails or changes nothing.
		m_modCount++;
		return m_odb.delete(id);
	}

	/**
	 * @see IAdvObjectManager#delete(String)
	 */
	public boolean delete(String cuid) throws OMException
	{
		m_modCount++;
		return m_odb.delete(cuid);
	}

	/**
	 * @see IAdvObjectManager#deleteAllCuids(Iterator)
	 */
	public int deleteAllCuids(Iterator cuids) throws OMException
	{
		m_modCount++;
		return m_odb.deleteAllCuids(cuids);
	}

	/**
	 * @see IAdvObjectManager#deleteAllIds(Iterator)
	 */
	public int deleteAllIds(Iterator ids) throws OMException
	{
		m_modCount++;
		return m_odb.deleteAllIds(ids);
	}

	/**
	 * @see IAdvObjectManager#dispose()
	 */
	public void dispose() throws OMException
	{
		// The flag is set first, so finalize will not attempt a second dispose even if closing
		// fails below.
		m_isDisposed = true;
		m_odb.close();

		try
		{
			// Derby reports a successful database shutdown by throwing SQLException with state
			// 08006. Any other state is a real failure.
			DriverManager.getConnection("jdbc:derby:" + m_dbName + ";shutdown=true");
		}
		catch (SQLException sqle)
		{
			if (!sqle.getSQLState().equals(DERBY_DB_SHUTDOWN_STATE))
				throw new OMException.StorageException(sqle);
		}

		// The database files live in a subdirectory of the system home named after m_dbName. They
		// are deleted only after the shutdown has released them.
		File dbPath =
			new File(
				s_derbySystemPath.toString() + File.separatorChar + m_dbName);
		recursiveDelete(dbPath);
	}

	/**
	 * @see IAdvObjectManager#exportToArchive(String, IExportOptions)
	 */
	public void exportToArchive(String biarFile, IExportOptions options) throws OMException
	{
		IManagedObjectIterator itr = null;

		try
		{
			BiarEngine biar = new BiarEngine(m_enSession);
			itr = readAll();
			biar.exportToXML(itr.asCollectionsIterator(), (ExportOptions) options, biarFile);
		}
		catch (XSDException e)
		{
			// The cause is unwrapped so that CMS errors and missing files reach the caller as
			// their own OMException types. Other I/O causes are reported as BIAREngineException.
			Throwable t = e.getCause();
			if (t instanceof SDKException)
				throw new OMException.CESDKException((SDKException) t);
			else if (t instanceof FileNotFoundException)
				throw new OMException.ArchiveException((IOException) t);
			else
				throw new OMException.BIAREngineException(e);
		}
		finally
		{
			// The iterator is closed on both success and failure, so its database cursor is
			// released.
			if (itr != null)
				itr.close();
		}
	}

	/**
	 * Disposes of this <code>ObjectManager</code> if it hasn't been disposed 
	 * yet, and prints an error message.
	 */
	public void finalize()
	{
		// This is only a safety net; callers are expected to call dispose themselves.
		if (!m_isDisposed)
		{
			LOG.warn(m_dbName + " should have been disposed of before finalization.");

			try
			{
				dispose();
			}
			catch (OMException ome)
			{
				LOG.error("Unable to dispose of derby database " + m_dbName);
			}
		}
	}

	/**
	 * @see IAdvObjectManager#importArchive(String, IImportOptions)
	 */
	public void importArchive(String biarFile, IImportOptions options) throws OMException
	{
		try
		{
			// Any earlier contents and any pending-file ids are discarded before the new archive
			// is loaded.
			clear();
			m_objectsWithFiles =
				new OMImporter(m_enSession).importObjects(biarFile, m_odb, options);
			m_archiveName = biarFile;
			ImportOptions opts = (ImportOptions) options;

			// In a one-step import the FRS files are pulled in immediately, or not at all when
			// they are left out. In a two-step import the ids stay pending, and commit refuses to
			// run until importFiles runs or a file-projecting query consumes them.
			if (!opts.isTwoStepImport() && opts.isIncludeFRSFiles())
				importFiles();
			else if (!opts.isTwoStepImport())
				m_objectsWithFiles = null;
		}
		catch (SDKException e)
		{
			throw new OMException.CESDKException(e);
		}
	}

	/**
	 * Imports the FRS files of all objects from the last archive you used with the 
	 * <code>importArchive</code> method whose files have not been imported yet.
	 * 
	 * @throws OMException if there was an error while importing.
	 */
	public void importFiles() throws OMException
	{
		// The count is bumped before the state check, so open iterators are invalidated even when
		// this throws.
		m_modCount++;

		if (m_archiveName == null)
			throw new IllegalStateException();

		// This flag stays true until the import succeeds. A failure in close is thrown only in
		// that case; otherwise it is logged, so it never hides the first exception.
		boolean exception = true;
		FileImporter importer = new FileImporter();

		try
		{
			importer.open(m_archiveName);
			importer.importFiles(m_odb, asList(m_objectsWithFiles));
			exception = false;
		}
		catch (IOException ioe)
		{
			throw new OMException.ArchiveException(ioe);
		}
		finally
		{
			try
			{
				importer.close();
			}
			catch (IOException ioe)
			{
				if (!exception)
					throw new OMException.ArchiveException(ioe);
				LOG.error(ioe);
			}
		}
		// The list is cleared only after a successful import. After a failure the ids remain
		// pending and commit stays blocked.
		m_objectsWithFiles.clear();
	}

	/**
	 * @see IAdvObjectManager#insert(IInfoObject)
	 */
	public void insert(IInfoObject obj) throws OMException
	{
		m_modCount++;
		m_odb.insert(packRecord(obj));
	}

	/**
	 * @see IAdvObjectManager#insertAll(Iterator)
	 */
	public void insertAll(Iterator objs) throws OMException
	{
		m_modCount++;
		m_odb.insertAll(packRecords(objs));
	}

	/**
	 * @see IAdvObjectManager#insertAtomic(Iterator)
	 */
	public void insertAtomic(Iterator objs) throws OMException
	{
		m_modCount++;
		m_odb.insertAtomic(packRecords(objs));
	}

	/**
	 * @see IAdvObjectManager#query(String)
	 */
	public IManagedObjectIterator query(String queryText) throws OMException, ParseException
	{
		return query(queryText, false);
	}

	/**
	 * @see IAdvObjectManager#query(String, boolean)
	 */
	public IManagedObjectIterator query(String queryText, boolean enableFiles)
		throws OMException, ParseException
	{
		Query query = new QueryParser(new StringReader(queryText)).Parse();
		// Files are imported during iteration only when the caller asks for them and the query
		// actually projects files.
		boolean importFiles = enableFiles && query.projectsFiles();
		IRecordIterator itr = m_odb.query(query, importFiles);
		return importFiles
			? new FileImportIterator(itr, m_archiveName)
				: new ManagedObjectIterator(itr);
	}

	/**
	 * @see IAdvObjectManager#read(int)
	 */
	public IInfoObject read(int id) throws OMException
	{
		return unpackRecord(m_odb.read(id, false));
	}

	/**
	 * @see IAdvObjectManager#read(String)
	 */
	public IInfoObject read(String cuid) throws OMException
	{
		return unpackRecord(m_odb.read(cuid, false));
	}

	/**
	 * @see IAdvObjectManager#readAll()
	 */
	public IManagedObjectIterator readAll() throws OMException
	{
		return new ManagedObjectIterator(m_odb.readAll(false, true));
	}

	/**
	 * @see IAdvObjectManager#readAllCuids(Iterator)
	 */
	public List readAllCuids(Iterator cuids) throws OMException
	{
		return unpackRecords(m_odb.readAllCuids(cuids, false));
	}

	/**
	 * @see IAdvObjectManager#readAllIds(Iterator)
	 */
	public List readAllIds(Iterator ids) throws OMException
	{
		return unpackRecords(m_odb.readAllIds(ids, false));

	}

	/**
	 * @see IAdvObjectManager#readAllKind(String)
	 */
	public IManagedObjectIterator readAllKind(String kind) throws OMException
	{
		return new ManagedObjectIterator(m_odb.readAllKind(kind, false, true));
	}

	/**
	 * @see IAdvObjectManager#size()
	 */
	public int size() throws OMException
	{
		return m_odb.size();
	}

	/**
	 * @see IAdvObjectManager#update(IInfoObject)
	 */
	public void update(IInfoObject obj) throws OMException
	{
		m_modCount++;
		m_odb.update(packRecord(obj));
	}

	/**
	 * @see IAdvObjectManager#updateAll(Iterator)
	 */
	public void updateAll(Iterator objs) throws OMException
	{
		m_modCount++;
		m_odb.updateAll(packRecords(objs));
	}

	/**
	 * @see IAdvObjectManager#updateAtomic(Iterator)
	 */
	public void updateAtomic(Iterator objs) throws OMException
	{
		m_modCount++;
		m_odb.updateAtomic(packRecords(objs));
	}

	/**
	 * @see IAdvObjectManager#write(IInfoObject)
	 */
	public void write(IInfoObject obj) throws OMException
	{
		m_modCount++;
		m_odb.write(packRecord(obj));
	}

	/**
	 * @see IAdvObjectManager#writeAll(Iterator)
	 */
	public void writeAll(Iterator objs) throws OMException
	{
		m_modCount++;
		m_odb.writeAll(packRecords(objs));
	}

	/**
	 * @see IAdvObjectManager#writeAtomic(Iterator)
	 */
	public void writeAtomic(Iterator objs) throws OMException
	{
		m_modCount++;
		m_odb.writeAtomic(packRecords(objs));
	}

	// PRIVATE METHODS

	/**
	 * Commits all modifications to the CMS all at once.
	 * 
	 * @param isBatch if <code>true</code> then all objects will be submitted in 
	 * 		a single transaction; else all objects will commit separately.
	 * @param commitMode the value to use for the <code>COMMITMODE</code> field
	 * 		for all objects.
	 * @param globalCommitLevel the commit level to use for all files imported during
	 * 		commit, or <code>null</code>.
	 * @return the commit result.
	 * @throws OMException if there was an error during committing.
	 */
	private ICommitResult commit(
		boolean isBatch,
		CommitMode commitMode,
		OMCommitStream.CommitLevel globalCommitLevel)
		throws OMException
	{
		// Objects from a two-step import whose FRS files are still pending block the commit
		// entirely.
		if (m_objectsWithFiles != null && m_objectsWithFiles.size() > 0)
			throw new IllegalStateException("Import files before commiting objects.");

		OMCommitStream commitStream = null;

		try
		{
			try
			{
				commitStream = new OMCommitStream(m_odb, globalCommitLevel);
				// The stream reads the records from the local database while the info store
				// commits them.
				return ((IInternalInfoStore) m_enSession.getService("InternalInfoStore"))
					.commit(commitStream, isBatch, commitMode);
			}
			catch (SDKException e)
			{
				throw new OMException.CESDKException(e);
			}
		}
		finally
		{
			try
			{
				// The stream is closed even when the commit throws. An SDKException from close
				// propagates in place of any exception already in flight.
				if (commitStream != null)
					commitStream.close();
			}
			catch (SDKException e)
			{
				throw new OMException.CESDKException(e);
			}
		}
	}

	/**
	 * Packs the given <code>IInfoObject</code> into an <code>ObjectRecord</code>.
	 * 
	 * @param obj the <code>IInfoObject</code> to pack.
	 * @return the packed record.
	 * @throws OMException if there is an error packing the record.
	 */
	private ObjectRecord packRecord(IInfoObject obj) throws OMException
	{
		return m_odb.newRecord(obj);
	}

	/**
	 * Packs an iterator over <code>IInfoObject</code>s into an iterator over
	 * <code>ObjectRecord</code>s.
	 * 
	 * <p><b>Note:</b> this iterator is not lazily executed. It will load the
	 * entire list into a <code>LinkedList</code> on creation.</p>
	 * 
	 * @param objs an {@link Iterator} over {@link IInfoObject}s to pack. 
	 * @return an iterator over {@link ObjectRecord}s.
	 * @throws OMException if there is an error during packing the records.
	 */
	private Iterator packRecords(Iterator objs) throws OMException
	{
		// Packing happens eagerly, so every object is converted, and any packing error is raised,
		// before the database is touched. The source iterator is fully consumed.
		LinkedList records = new LinkedList();

		while (objs.hasNext())
			records.add(packRecord((IInfoObject) objs.next()));

		return records.iterator();
	}

	/**
	 * Returns the given Collection as a <code>List</code>.
	 * 
	 * @param c the <code>Collection</code> to convert.
	 * @return the <code>List</code> or <code>c</code>.
	 */
	private static List asList(Collection c)
	{
		// A List is returned as the same instance, not copied.
		if (c instanceof List)
			return (List) c;
		else
			return new LinkedList(c);
	}

	/**
	 * Returns the given Collection as a <code>Set</code>.
	 * 
	 * @param c the <code>Collection</code> to convert.
	 * @return the <code>Set</code> or <code>c</code>.
	 */
	private static Set asSet(Collection c)
	{
		if (c instanceof Set)
			return (Set) c;
		else
			return new HashSet(c);
	}

	/**
	 * Recursively deletes the given file.
	 * 
	 * @param file the file to delete.
	 */
	private static void recursiveDelete(File file)
	{
		// Children are deleted first because File.delete fails on a non-empty directory. A failed
		// delete is only reported through the logger and never thrown.
		if (file.isDirectory())
		{
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++)
				recursiveDelete(children[i]);
		}
		LOG.assertTrue(
			file.delete(),
			"Unable to delete temporary file " + file.getAbsolutePath() + ".");
	}

	/**
	 * Shuts down the entire derby system.
	 * 
	 * <p><b>Warning:</b> shutting down the derby server will make all active
	 * <code>ObjectManager</code>s inaccessible!</p>
	 */
	private static void shutDownDerby()
	{
		try
		{
			// An empty database name in the URL shuts down the whole Derby system, which affects
			// every ObjectManager in the JVM.
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		}
		catch (SQLException sqle)
		{
			// State XJ015 is Derby's normal signal that the system shut down, so only other states
			// are logged.
			if (!sqle.getSQLState().equals(DERBY_SYSTEM_SHUTDOWN_STATE))
				LOG.error("Derby system shutdown failed.", sqle);
		}

	}

	/**
	 * Unpacks a single record.
	 * 
	 * @param record the record to unpack.
	 * @return the object in <code>record</code>, or <code>null</code> if
	 *		<code>record</code> is <code>null</code>.
	 * @throws OMException if unpacking the record fails.
	 */
	private static IInfoObject unpackRecord(ObjectRecord record) throws OMException
	{
		if (record == null)
			return null;
		return record.getObject();
	}

	/**
	 * Unpacks a list of <code>ObjectRecord</code>s into a list of the 
	 * objects in the records.
	 * 
	 * <p><b>Note:</b> this is not lazily executed. It will load all objects
	 * into a <code>LinkedList</code>.</p>
	 * 
	 * @param records the list of records to unpack.
	 * @return the objects in <code>records</code>.
	 * @throws OMException if there is an error during unpacking the records.
	 */
	private static List unpackRecords(List records) throws OMException
	{
		LinkedList objs = new LinkedList();

		Iterator itr = records.iterator();
		while (itr.hasNext())
		{
			ObjectRecord record = (ObjectRecord) itr.next();
			// The list must hold no null records. unpackRecord would silently turn one into a null
			// element.
			LOG.assertNotNull(record);
			objs.add(unpackRecord(record));
		}

		return objs;
	}

	// INNER CLASSES

	/**
	 * <code>ManagedObjectIterator</code> is an implementation of the 
	 * { @link IManagedObjectIterator } interface.
	 * 
	 */
	private class ManagedObjectIterator implements IManagedObjectIterator
	{

		// FIELDS

		/** The record iterator backing this managed object iterator. */
		private IRecordIterator m_recordItr;

		/** The last ObjectRecord returned from this iterator. */
		private ObjectRecord m_last;

		/** 
		 * The modification count of the ObjectManager this iterator expects;
		 * any other value means the iterator is invalid.
		 */
		private int m_modCount;

		// INITIALIZERS		

		/**
		 * Constructs a <code>ManagedObjectIterator</code> backed by the given 
		 * <code>IRecordIterator</code>.
		 * 
		 * @param itr the iterator to back this one.
		 */
		public ManagedObjectIterator(IRecordIterator itr)
		{
			m_recordItr = itr;
			// The manager's count is captured at creation. Any later change made other than
			// through this iterator makes every call that checks the count throw
			// ConcurrentModificationException.
			m_modCount = ObjectManager.this.m_modCount;
		}

		// METHODS

		/**
		 * @see IManagedObjectIterator#asCollectionsIterator()
		 */
		public Iterator asCollectionsIterator()
		{
			return new CollectionsAdapter(this);
		}

		/**
		 * @see IManagedObjectIterator#hasNext()
		 */
		public boolean hasNext() throws OMException
		{
			checkModCount();
			return m_recordItr.hasNext();
		}

		/**
		 * @see IManagedObjectIterator#next()
		 */
		public IInfoObject next() throws OMException
		{
			checkModCount();
			getNextRecord();
			return unpackRecord(m_last);
		}

		/**
		 * @see IManagedObjectIterator#remove()
		 */
		public void remove() throws OMException
		{
			checkModCount();

			// Removal does not change either modification count.
			m_recordItr.remove();
		}

		/**
		 * @see IManagedObjectIterator#update(IInfoObject)
		 */
		public void update(IInfoObject obj) throws OMException
		{
			checkModCount();

			// update always applies to the record returned by the last next, so it needs next to
			// have been called first.
			if (m_last == null)
				throw new IllegalStateException(
					"The next() method has not yet been called.");

			m_last.setObject(obj);
			m_recordItr.update(m_last);

			// Both counts are bumped together, so this iterator stays valid while every other open
			// iterator is invalidated.
			ObjectManager.this.m_modCount++;
			m_modCount++;
		}

		/** 
		 * @see IManagedObjectIterator#close() 
		 */
		public void close() throws OMException
		{
			// close does not check the count, so a stale iterator can still be closed.
			m_recordItr.close();
		}

		/**
		 * Returns the <code>ObjectRecord</code> that was returned last from
		 * the <code>next</code> method.
		 * 
		 * @return the last <code>ObjectRecord</code> from <code>next</code>.
		 */
		protected ObjectRecord getLastRecord()
		{
			return m_last;
		}

		/**
		 * Fetches the next record from the backing <code>IRecordIterator</code>
		 * and returns it. Subsequent calls to {@link #getLastRecord getLastRecord}
		 * will return this record until <code>getNextRecord</code> has been
		 * called again.
		 * 
		 * @return the next <code>ObjectRecord</code>
		 */
		protected ObjectRecord getNextRecord() throws OMException
		{
			m_last = m_recordItr.next();
			return m_last;
		}

		/**
		 * Checks the modification count on this iterator to ensure the
		 * ObjectManager has not changed its state independently of this
		 * iterator.
		 * 
		 * <p><b>Note:</b> This class should call this method for consistency
		 * at the beginning of any method which accesses any contents of the
		 * underlying <code>AnnotatedObjectDatabase</code>.</p>
		 * 
		 * @throws ConcurrentModificationException if the ObjectManager has 
		 *		modified its state independently of the iterator.
		 */
		protected void checkModCount()
		{
			if (m_modCount != ObjectManager.this.m_modCount)
				throw new ConcurrentModificationException();
		}

	}

	/**
	 * <code>FileImportIterator</code> an implementation of the 
	 * { @link IManagedObjectIterator } interface and will import FRS files as they
	 * are found.
	 * 
	 */
	private class FileImportIterator extends ManagedObjectIterator
	{

		// FIELDS

		/** The file importer used to import FRS files. */
		private FileImporter m_importer;

		/** The update we performed last so we can do it lazily. */
		private IInfoObject m_update;

		// METHODS

		public FileImportIterator(IRecordIterator itr, String archiveName)
		{
			super(itr);
			// The pending ids become a Set for the contains and remove lookups in next. The
			// manager's field is replaced by that same Set, so removals here also unblock commit.
			m_objectsWithFiles =
				m_objectsWithFiles == null ? new HashSet() : asSet(m_objectsWithFiles);
		}

		/** 
		 * @see IManagedObjectIterator#close() 
		 */
		public void close() throws OMException
		{
			// A pending file-import update is written before the record iterator closes, because
			// it can only be applied through that iterator.
			try
			{
				if (m_update != null)
					super.update(m_update);
			}
			finally
			{
				// The first failure is held so the archive is still closed. If both closes fail,
				// both errors are thrown together in a BatchOMException.
				OMException e = null;
				try
				{
					super.close();
				}
				catch (OMException ome)
				{
					e = ome;
				}

				try
				{
					if (m_importer != null)
						m_importer.close();
				}
				catch (IOException ioe)
				{
					if (e != null)
					{
						List l = new java.util.ArrayList();
						l.add(e);
						l.add(new OMException.ArchiveException(ioe));
						throw new BatchOMException(l);
					}
					else
						throw new OMException.ArchiveException(ioe);
				}
				if (e != null)
					throw e;
			}
		}

		/**
		 * Same as <code>ObjectManager.next</code>, except it also imports all
		 * FRS files associated for the returned object.
		 * 
		 * @see IManagedObjectIterator#next()
		 */
		public IInfoObject next() throws OMException
		{
			checkModCount();

			// The previous object's imported result must be written before advancing, because
			// update targets the last record and that record is about to change.
			if (m_update != null)
				update(m_update);

			ObjectRecord next = getNextRecord();
			// Ids are boxed because the pending set holds Integer values.
			Integer id = new Integer(next.getId());

			if (m_objectsWithFiles.contains(id))
			{
				// Whoa nelly! We have some importing to do!
				m_update = getFileImporter().importFiles(next);
				// The id is removed so each object's files are imported only once, both by this
				// iterator and by later iterators and commits.
				m_objectsWithFiles.remove(id);
				return m_update;
			}
			else
				return unpackRecord(next);
		}

		/** @see IManagedObjectIterator#update(IInfoObject) */
		public void update(IInfoObject obj) throws OMException
		{
			// An explicit update by the caller supersedes the pending one, so it is dropped.
			super.update(obj);
			m_update = null;
		}

		// PRIVATE METHODS

		/**
		 * Returns the <code>FileImporter</code> used for importing files and
		 * initializes it if it isn't already.
		 * 
		 * @return the file importer used for this iterator.
		 * @throws OMException if the archive cannot be opened.
		 */
		private FileImporter getFileImporter() throws OMException
		{
			// The archive is opened lazily, only when the first object with pending files is
			// reached. The field is set only after open succeeds, so a failed open is retried on
			// the next call.
			if (m_importer == null)
			{
				FileImporter importer = new FileImporter();
				try
				{
					importer.open(m_archiveName);
				}
				catch (IOException ioe)
				{
					throw new OMException.ArchiveException(ioe);
				}
				m_importer = importer;
			}
			return m_importer;
		}

	}
}
