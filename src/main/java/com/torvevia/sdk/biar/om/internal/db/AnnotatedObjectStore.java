/*
 * Keeps serialized SDK object records in one JDBC table that the constructor creates, with its
 * indices, and close drops. The table has columns for CUID, ID, kind, an identity-generated
 * ordinal, object data, annotation and any extra columns. SQL text for the fixed operations is
 * built once from the table name and column list. Each operation checks a pooled
 * ConnectionResources out, sets its isolation level for the kind of work, and checks it back in,
 * which commits or rolls back. Bulk writes hold the write side of m_multiRowLock and multi-row
 * reads hold its read side; record iterators keep their connection until they are closed.
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.internal.io.EncryptHelper;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IFilter;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.Query;
import com.torvevia.sdk.biar.om.internal.query.QueryCompiler;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stores serialized representations of SDK objects, along with optional annotation data,
 * in a database table.  Records can be read, written and deleted by CUID or ID, and
 * selected through queries compiled with {@link #compile(QueryParser)}.
 */
public class AnnotatedObjectStore implements IAnnotatedObjectStore
{
   /**
    * Used by ConnectionResources to report JDBC resources that could not be closed or cleared, so
    * that cleanup continues instead of throwing.
    */
   private static final ILogger LOG = LoggerManager.getLogger(AnnotatedObjectStore.class);

   /**
    * This order is the select list of every record read, and it matches the CREATE TABLE column
    * order in setupDB and the INSERT placeholder order, where ORDINAL is filled by DEFAULT instead
    * of a parameter.
    */
   private static final String DEFAULT_COLUMNS = "SI_CUID, SI_ID, SI_KIND, ORDINAL, OBJ_DATA, ANNOTATION";
   /**
    * Appended after the caller's extra columns by normalizeAdditionalColumns, but only when the
    * caller supplies an extra-column array, even an empty one.
    */
   private static final ColumnDescriptor[] s_implicitColumns = {
      new ColumnDescriptor("SI_APPLICATION_OBJECT", Type.BOOLEAN),
      new ColumnDescriptor("SI_SYSTEM_OBJECT", Type.BOOLEAN)
   };
   /**
    * Appended to a SELECT so that rows come back sorted by the ORDINAL identity column instead of
    * in the database's own order.
    */
   private static final String ORDER_BY_ORDINAL_SUFFIX = " ORDER BY ORDINAL";

   /**
    * Select list used by every record read: DEFAULT_COLUMNS followed by the names of
    * m_additionalColumns, in array order.
    */
   private final String m_columns;
   /**
    * Parameterized statements below are passed to getPreparedStatement as these same String
    * objects, which matters because StatementKey matches SQL by reference.
    */
   private final String m_insert;
   private final String m_readAll;
   private final String m_readAllOrdered;
   private final String m_readByCUID;
   private final String m_readByID;
   private final String m_readByIDForUpdate;
   private final String m_readByKind;
   private final String m_readByKindOrdered;
   private final String m_update;
   private final String m_updateWithAnnotation;
   private final String m_updateWithAnnotationAndOrdinal;
   private final String m_updateWithOrdinal;
   private final String m_queryAllIDs;
   private final String m_queryAllCUIDs;
   private final String m_queryAllKinds;
   private final String m_queryByID;
   private final String m_queryByCUID;
   private final String m_deleteByID;
   private final String m_deleteByCUID;

   /**
    * Returned unchanged by getSession; the store itself never calls it.
    */
   private final ISecuritySession m_session;
   /**
    * Never null after construction: normalizeAdditionalColumns turns a null argument into an empty
    * array.
    */
   private final ColumnDescriptor[] m_additionalColumns;

   /**
    * Not final because close replaces it with plain text that is not a database URL, so any later
    * checkout that has to open a new connection cannot reach the database.
    */
   private String m_connectionURL;
   private final String m_tableName;
   /**
    * Every connection opened and not yet closed, idle or checked out. Changes happen inside
    * synchronized(m_connections) while holding the read side of m_connectionsLock; close holds the
    * write side so that it runs alone.
    */
   private final LinkedList<ConnectionResources> m_connections = new LinkedList<ConnectionResources>();
   private final ReadWriteLock m_connectionsLock = new ReentrantReadWriteLock();
   /**
    * Idle connections ready for checkout; checkInConnection adds to it and checkOutConnection
    * takes from its head.
    */
   private final ConcurrentLinkedQueue<ConnectionResources> m_unusedConnections = new ConcurrentLinkedQueue<ConnectionResources>();
   /**
    * Row count returned by size; it starts at 0, which matches the freshly created empty table.
    */
   private volatile int m_size;
   /**
    * Set by every insert and delete path, including writeAll when it inserts; while it is set,
    * size recounts the table instead of returning m_size as it stands.
    */
   private volatile boolean m_refreshSize;
   private final Object m_sizeLock = new Object();
   /**
    * Batch inserts, updates, writes and multi-row deletes hold the write side; reads that return
    * sets, maps or lists of many rows hold the read side. Single-row reads, updates, deletes and
    * the clear method do not take this lock.
    */
   private final ReadWriteLock m_multiRowLock = new ReentrantReadWriteLock();
   /**
    * Random key created per store when encryption is requested, otherwise null. It is handed to
    * every ObjectRecord this store creates or extracts, so only this instance holds it.
    */
   private final byte[] m_cipherKey;

   AnnotatedObjectStore(String connectionURL, String tableName, ISecuritySession session)
      throws SQLException, IOException
   {
      // No extra columns, no extra indices and no encryption. With a null column array,
      // normalizeAdditionalColumns yields an empty array, so the implicit SI_APPLICATION_OBJECT
      // and SI_SYSTEM_OBJECT columns are not added either.
      this(connectionURL, tableName, session, null, null, false);
   }

   AnnotatedObjectStore(String connectionURL, String tableName, ISecuritySession session, ColumnDescriptor[] additionalColumns, IndexDescriptor[] additionalIndices, boolean encrypt)
      throws SQLException, IOException
   {
      m_connectionURL = connectionURL;
      m_tableName = tableName;
      m_session = session;
      // This must run before the SQL texts are built, because they read m_additionalColumns.
      m_additionalColumns = normalizeAdditionalColumns(additionalColumns);

      if (encrypt) {
         m_cipherKey = EncryptHelper.createRandomKey();
      }
      else {
         m_cipherKey = null;
      }

      final String wildCards;
      final String updateList;
      if (m_additionalColumns != null) {
         StringBuffer colBuf = new StringBuffer(DEFAULT_COLUMNS);
         StringBuffer wildBuf = new StringBuffer();
         StringBuffer updateBuf = new StringBuffer();

         // Example: with one explicit column X, the columns are X, SI_APPLICATION_OBJECT and
         // SI_SYSTEM_OBJECT. This gives the select list "..., ANNOTATION, X,
         // SI_APPLICATION_OBJECT, SI_SYSTEM_OBJECT", wildcards ", ?, ?, ?" and the update list ",
         // X = ?, SI_APPLICATION_OBJECT = ?, SI_SYSTEM_OBJECT = ?".
         for (int i = 0; i < m_additionalColumns.length; ++i) {
            colBuf.append(", ").append(m_additionalColumns[i].getName());
            wildBuf.append(", ?");
            updateBuf.append(", ").append(m_additionalColumns[i].getName()).append(" = ?");
         }

         m_columns = colBuf.toString();
         wildCards = wildBuf.toString();
         updateList = updateBuf.toString();
      }
      else {
         m_columns = DEFAULT_COLUMNS;
         wildCards = "";
         updateList = "";
      }

      // The placeholders bind CUID, ID, KIND, OBJ_DATA and ANNOTATION, then the extra columns in
      // order, while ORDINAL takes its identity default. setColumnsForInsert has to bind
      // parameters in that order.
      m_insert = "INSERT INTO " + m_tableName + " VALUES(?, ?, ?, DEFAULT, ?, ?" + wildCards + ')';
      m_readAll = "SELECT " + m_columns + " FROM " + m_tableName;
      m_readAllOrdered = m_readAll + ORDER_BY_ORDINAL_SUFFIX;
      m_readByCUID = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_CUID = ?";
      m_readByID = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_ID = ?";
      m_readByKind = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_KIND = ?";
      m_readByKindOrdered = m_readByKind + ORDER_BY_ORDINAL_SUFFIX;
      // Used only by write, through an updatable statement, so that a matching row can be changed
      // in place with updateRow.
      m_readByIDForUpdate = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_ID = ? FOR UPDATE";
      // The four update variants differ only in whether ORDINAL and ANNOTATION are set;
      // getUpdateSQL picks one. In each, the extra columns follow the fixed ones, and the SI_ID
      // key is the last parameter.
      m_update = "UPDATE " + m_tableName
         + " SET SI_KIND = ?, OBJ_DATA = ?" + updateList + " WHERE SI_ID = ?";
      m_updateWithAnnotation = "UPDATE " + m_tableName
         + " SET SI_KIND = ?, OBJ_DATA = ?, ANNOTATION = ?" + updateList + " WHERE SI_ID = ?";
      m_updateWithAnnotationAndOrdinal = "UPDATE " + m_tableName
         + " SET SI_KIND = ?, ORDINAL = ?, OBJ_DATA = ?, ANNOTATION = ?" + updateList + " WHERE SI_ID = ?";
      m_updateWithOrdinal = "UPDATE " + m_tableName
         + " SET SI_KIND = ?, ORDINAL = ?, OBJ_DATA = ?" + updateList + " WHERE SI_ID = ?";
      m_queryAllIDs = "SELECT SI_ID FROM " + m_tableName;
      m_queryAllCUIDs = "SELECT SI_CUID FROM " + m_tableName;
      // DISTINCT, so each kind appears once; getKindSet then hides the internal null-kind marker.
      m_queryAllKinds = "SELECT DISTINCT SI_KIND FROM " + m_tableName;
      m_queryByID = "SELECT SI_ID FROM " + m_tableName + " WHERE SI_ID = ?";
      m_queryByCUID = "SELECT SI_CUID FROM " + m_tableName + " WHERE SI_CUID = ?";
      m_deleteByID = "DELETE FROM " + m_tableName + " WHERE SI_ID = ?";
      m_deleteByCUID = "DELETE FROM " + m_tableName + " WHERE SI_CUID = ?";

      // The CREATE TABLE is sent as is, so construction fails with SQLException if the database
      // rejects it, for example when a table by that name already exists.
      setupDB(additionalIndices);
   }

   public void clear()
      throws OMException.StorageException
   {
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
         try {
            // Runs on the connection's plain statement; the check-in below commits the delete.
            conn.executeUpdate("DELETE FROM " + m_tableName);
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public void close()
      throws OMException.StorageException
   {
      // Holding the write side blocks checkouts that would open a new connection, and it blocks
      // closeConnection. A ReentrantReadWriteLock lets the write holder take the read side too, so
      // the checkOutConnection calls below do not block on this thread.
      m_connectionsLock.writeLock().lock();
      try {
         // This connection is kept for the DROP statements; every other registered connection,
         // idle or still checked out, is closed and unregistered.
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
         try {
            final Iterator<ConnectionResources> iter = m_connections.iterator();

            while (iter.hasNext()) {
               final ConnectionResources c = iter.next();
               if (conn != c) {
                  c.close();
                  iter.remove();
               }
            }

            // The idle entries were just closed; conn is checked out, so it is not among them.
            m_unusedConnections.clear();
            conn.executeUpdate("DROP TABLE " + m_tableName);
            // Check-in commits the DROP TABLE and puts conn back as the only idle entry.
            checkInConnection(conn);

            // Example: "APP.OBJS" gives schemaEnd 3, so schema "APP" is dropped; a name with no
            // dot, or one starting with a dot, skips this step. RESTRICT makes the drop fail if
            // the schema still holds other objects.
            final int schemaEnd = m_tableName.indexOf('.');
            if (schemaEnd > 0) {
               // The idle queue holds only conn at this point, so the same connection comes back.
               conn = checkOutConnection(ConnectionConfiguration.write);
               conn.executeUpdate("DROP SCHEMA " + m_tableName.substring(0, schemaEnd) + " RESTRICT");
               checkInConnection(conn);
            }
         }
         finally {
            // This runs even when a DROP failed, so the store never keeps open or pooled
            // connections after close.
            conn.close();
            m_connections.clear();
            m_unusedConnections.clear();
            m_connectionURL = "connection closed";
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      finally {
         m_connectionsLock.writeLock().unlock();
      }
   }

   public Query compile(final QueryParser parser)
      throws ParseException
   {
      // Parses the text and compiles it against this table. It passes a callback object whose
      // count and query methods run against this store, which gives the compiler access to the
      // private count method.
      return new QueryCompiler(m_tableName).compile(
         parser.Parse(),
         new IQueryDispatch()
         {
            public int count(final Query q)
               throws OMException.StorageException
            {
               return AnnotatedObjectStore.this.count(q);
            }

            public IRecordIterator query(final Query q, final boolean annotated)
               throws OMException.StorageException
            {
               return AnnotatedObjectStore.this.query(q, annotated);
            }
         }
      );
   }

   public boolean contains(final int id)
      throws OMException.StorageException
   {
      try {
         // The query configuration sets READ_COMMITTED isolation.
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            final PreparedStatement stmt = conn.getPreparedStatement(m_queryByID);
            stmt.setInt(1, id);

            // True when at least one row matches. The result set stays owned by conn and is closed
            // when check-in releases it.
            return conn.executeQuery(stmt).next();
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public boolean contains(final String cuid)
      throws OMException.StorageException
   {
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            final PreparedStatement stmt = conn.getPreparedStatement(m_queryByCUID);
            stmt.setString(1, cuid);

            return conn.executeQuery(stmt).next();
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public Set<String> containedCuids(final Iterator<String> itr)
      throws OMException.StorageException
   {
      try {
         final Set<String> cuids = new HashSet<String>();
         // An empty iterator returns an empty set without building SQL or touching the database.
         if (itr.hasNext()) {
            // Example: CUIDs "a" and "o'b" give "SELECT SI_CUID FROM T WHERE SI_CUID IN ('a',
            // 'o''b')". Each value is quoted after escapeLiteral doubles its apostrophes.
            final StringBuffer query = new StringBuffer("SELECT SI_CUID FROM ")
               .append(m_tableName)
               .append(" WHERE SI_CUID IN ('")
               .append(escapeLiteral(itr.next())).append('\'');

            while (itr.hasNext()) {
               query.append(", '").append(escapeLiteral(itr.next())).append('\'');
            }
            query.append(')');

            // The read lock keeps batch inserts, updates and multi-row deletes from running while
            // these rows are read.
            m_multiRowLock.readLock().lock();
            try {
               final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
               try {
                  final ResultSet result = conn.executeQuery(query.toString());
                  // Only CUIDs present in the table come back; duplicates in the input collapse in
                  // the set.
                  while (result.next()) {
                     cuids.add(result.getString(1));
                  }
               }
               finally {
                  checkInConnection(conn);
               }
            }
            finally {
               m_multiRowLock.readLock().unlock();
            }
         }
         return cuids;
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public Set<Integer> containedIds(final Iterator<Integer> itr)
      throws OMException.StorageException
   {
      try {
         final Set<Integer> ids = new HashSet<Integer>();
         if (itr.hasNext()) {
            // IDs are appended as plain numbers, so IDs 3 and 7 give "SELECT SI_ID FROM T WHERE
            // SI_ID IN (3, 7)".
            final StringBuffer query = new StringBuffer("SELECT SI_ID FROM ")
               .append(m_tableName)
               .append(" WHERE SI_ID IN (")
               .append(itr.next());

            while (itr.hasNext()) {
               query.append(", ").append(itr.next());
            }
            query.append(')');

            m_multiRowLock.readLock().lock();
            try {
               final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
               try {
                  final ResultSet result = conn.executeQuery(query.toString());
                  while (result.next()) {
                     // The column is read as a primitive int and boxed for the set.
                     ids.add(Integer.valueOf(result.getInt(1)));
                  }
               }
               finally {
                  checkInConnection(conn);
               }
            }
            finally {
               m_multiRowLock.readLock().unlock();
            }
         }
         return ids;
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public boolean delete(final int id)
      throws OMException.StorageException
   {
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
         try {
            final PreparedStatement deleteStmt = conn.getPreparedStatement(m_deleteByID);
            deleteStmt.setInt(1, id);
            // The flag is raised before the DELETE runs, whether or not a row matches, so the next
            // size call recounts.
            m_refreshSize = true;

            // True when at least one row was removed; since SI_ID is the primary key, the count is
            // 0 or 1. The delete is committed at check-in.
            return (deleteStmt.executeUpdate() > 0);
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public boolean delete(final String cuid)
      throws OMException.StorageException
   {
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
         try {
            final PreparedStatement deleteStmt = conn.getPreparedStatement(m_deleteByCUID);
            deleteStmt.setString(1, cuid);
            // Same as the ID version: size recounts after this, and CUID_INDEX is unique, so at
            // most one row goes.
            m_refreshSize = true;

            return (deleteStmt.executeUpdate() > 0);
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public int deleteAllCuids(final Iterator<String> cuids)
      throws OMException.StorageException
   {
      try {
         // An empty iterator deletes nothing and does not lock or check out a connection.
         if (!cuids.hasNext()) {
            return 0;
         }

         // Example: CUIDs "x" and "y" give "DELETE FROM T WHERE SI_CUID IN ('x', 'y')".
         // multipleDelete returns the number of rows removed, so CUIDs not in the table do not
         // count.
         final StringBuffer sql = new StringBuffer("DELETE FROM ")
            .append(m_tableName)
            .append(" WHERE SI_CUID IN ('")
            .append(escapeLiteral(cuids.next())).append('\'');

         while (cuids.hasNext()) {
            sql.append(", '").append(escapeLiteral(cuids.next())).append('\'');
         }
         sql.append(')');

         return multipleDelete(sql.toString());
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public int deleteAllIds(final Iterator<Integer> ids)
      throws OMException.StorageException
   {
      try {
         if (!ids.hasNext()) {
            return 0;
         }

         // Example: IDs 4 and 9 give "DELETE FROM T WHERE SI_ID IN (4, 9)", with the numbers
         // unquoted.
         final StringBuffer sql = new StringBuffer("DELETE FROM ")
            .append(m_tableName)
            .append(" WHERE SI_ID IN (")
            .append(ids.next());

         while (ids.hasNext()) {
            sql.append(", ").append(ids.next());
         }
         sql.append(')');

         return multipleDelete(sql.toString());
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public Set<String> getCuidSet()
      throws OMException.StorageException
   {
      // A TreeSet, so the caller gets CUIDs in natural string order.
      final Set<String> cuids = new TreeSet<String>();

      m_multiRowLock.readLock().lock();
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            final ResultSet result = conn.executeQuery(m_queryAllCUIDs);
            while (result.next()) {
               cuids.add(result.getString(1));
            }
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      finally {
         m_multiRowLock.readLock().unlock();
      }

      return cuids;
   }

   public Set<Integer> getIdSet()
      throws OMException.StorageException
   {
      // A TreeSet, so IDs come back in ascending numeric order.
      final Set<Integer> ids = new TreeSet<Integer>();

      m_multiRowLock.readLock().lock();
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            final ResultSet result = conn.executeQuery(m_queryAllIDs);
            while (result.next()) {
               ids.add(Integer.valueOf(result.getInt(1)));
            }
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      finally {
         m_multiRowLock.readLock().unlock();
      }

      return ids;
   }

   public Map<Integer, String> queryIdMap(String queryText)
      throws OMException.StorageException, ParseException
   {
      // A TreeMap, so entries are ordered by ascending ID, each mapped to its CUID.
      final Map<Integer, String> id2cuid = new TreeMap<Integer, String>();

      m_multiRowLock.readLock().lock();
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            // The compiled query is narrowed to the two columns that the loop reads by position: 1
            // is the ID and 2 is the CUID.
            final Query query = compile(new QueryParser(new StringReader(queryText))).select("SI_ID, SI_CUID");
            // Rows are read straight from the SQL result here and no filter is applied to them, so
            // a query that needs filtering after the SQL step is rejected. The finally block still
            // checks the connection back in.
            if (!query.getFilter().alwaysAccepts()) {
               throw new IllegalArgumentException("queryIdMap query must not involve filtering.  Most likely cause is that the WHERE clause contains SI_ANCESTOR");
            }

            final ResultSet resultSet = conn.executeQuery(query.getSQLText());
            while (resultSet.next()) {
               id2cuid.put(Integer.valueOf(resultSet.getInt(1)), resultSet.getString(2));
            }
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      finally {
         m_multiRowLock.readLock().unlock();
      }

      return id2cuid;
   }

   public Set<String> getKindSet()
      throws OMException.StorageException
   {
      final Set<String> kinds = new TreeSet<String>();

      m_multiRowLock.readLock().lock();
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            final ResultSet result = conn.executeQuery(m_queryAllKinds);
            while (result.next()) {
               kinds.add(result.getString(1));
            }
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      finally {
         m_multiRowLock.readLock().unlock();
      }
      // The marker is removed after the lock is released. A table with only marker kinds gives an
      // empty set, and readAllKind refuses the marker.
      kinds.remove("_BIAR_INTERNAL_NULL_KIND_");

      return kinds;
   }

   public void insert(final ObjectRecord record)
      throws OMException.StorageException
   {
      // Unlike update and write, the single-record insert takes the bulk write lock, so it waits
      // for any multi-row read in progress.
      m_multiRowLock.writeLock().lock();
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
         try {
            insert(conn, record);
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
      finally {
         m_multiRowLock.writeLock().unlock();
      }
   }

   public void insertAll(final Iterator<ObjectRecord> itr)
      throws OMException.StorageException
   {
      // Non-atomic: if the batch fails, the connection still commits, keeping whatever rows the
      // database applied.
      insertAll(itr, false);
   }

   public void insertAtomic(final Iterator<ObjectRecord> itr)
      throws OMException.StorageException
   {
      // Atomic: a failed batch rolls the connection back, so none of the records stay.
      insertAll(itr, true);
   }

   public ObjectRecord newRecord(final String cuid, final int id)
   {
      // Only builds a record bound to this store and its cipher key; nothing is written until it
      // is passed to insert, update or write.
      return new ObjectRecord(this, cuid, id, m_cipherKey);
   }

   public ObjectRecord newRecord(final IInfoObject obj)
      throws OMException.StorageException, OMException.CESDKException
   {
      return newRecord(obj, null);
   }

   public ObjectRecord newRecord(final IInfoObject obj, final Object annotation)
      throws OMException.StorageException, OMException.CESDKException
   {
      final String cuid;
      try {
         // getCUID can throw the SDK's checked exception, which is wrapped as
         // OMException.CESDKException.
         cuid = obj.getCUID();
      }
      catch (final SDKException sdke) {
         throw new OMException.CESDKException(sdke);
      }

      final ObjectRecord record = new ObjectRecord(this, cuid, obj.getID(), m_cipherKey);
      record.setObject(obj);
      if (annotation != null) {
         // A null annotation leaves the record without one, which later decides which update SQL
         // getUpdateSQL picks.
         record.setAnnotation(annotation);
      }

      return record;
   }

   public ObjectRecord read(final int id, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      try {
         // The read configuration sets REPEATABLE_READ isolation.
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
         try {
            final PreparedStatement stmt = conn.getPreparedStatement(m_readByID);
            stmt.setInt(1, id);

            // Null when no row has this ID; otherwise the single matching row, since SI_ID is the
            // primary key.
            return nextRecord(conn.executeQuery(stmt), includeAnnotation);
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public ObjectRecord read(final String cuid, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
         try {
            final PreparedStatement stmt = conn.getPreparedStatement(m_readByCUID);
            stmt.setString(1, cuid);

            // Null when no row has this CUID; CUID_INDEX is unique, so at most one row matches.
            return nextRecord(conn.executeQuery(stmt), includeAnnotation);
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public IRecordIterator readByCuids(final Collection<String> coll, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      // A lazy iterator over one IN query; the caller must close it to return its connection to
      // the pool.
      return readByUniqueColumn(true, coll.iterator(), includeAnnotation, false);
   }

   public IRecordIterator readByIds(final Collection<Integer> coll, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      return readByUniqueColumn(false, coll.iterator(), includeAnnotation, false);
   }

   public IRecordIterator readByIds(final Collection<Integer> coll, final boolean includeAnnotation, final boolean order)
         throws OMException.StorageException
   {
      // With order true, the rows come sorted by ORDINAL rather than in the order of the
      // collection.
      return readByUniqueColumn(false, coll.iterator(), includeAnnotation, order);
   }

   private IRecordIterator readByUniqueColumn(boolean readCuidColumn, Iterator<?> it, boolean includeAnnotation, boolean order)
         throws OMException.StorageException
   {
      try {
         // An empty input gives an EmptyRecordIterator and uses no connection, so the caller's
         // close has nothing to return.
         if (!it.hasNext()) {
            return new EmptyRecordIterator();
         }
         final StringBuffer query = new StringBuffer();
         query.append("SELECT ");
         query.append(m_columns);
         query.append(" FROM ");
         query.append(m_tableName);
         query.append(" WHERE ");
         if (readCuidColumn) {
            query.append("SI_CUID IN ('");
         }
         else {
            query.append("SI_ID IN (");
         }
         // Example: CUIDs "x" and "y" give "... WHERE SI_CUID IN ('x', 'y')". IDs 5 and 9 with
         // order true give "... WHERE SI_ID IN (5, 9) ORDER BY ORDINAL". IDs are printed through
         // String.valueOf, so escaping changes nothing for them.
         query.append(escapeLiteral(it.next()));
         if (readCuidColumn) {
            query.append('\'');
         }

         while (it.hasNext()) {
            if (readCuidColumn) {
               query.append(", '").append(escapeLiteral(it.next())).append('\'');
            }
            else {
               query.append(", ").append(it.next());
            }
         }
         query.append(')');
         if (order) {
            query.append(ORDER_BY_ORDINAL_SUFFIX);
         }

         // The iterate configuration sets READ_UNCOMMITTED isolation for the connection the
         // iterator keeps.
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
         try {
            RecordIterator itr = new RecordIterator(conn, conn.executeQuery(query.toString()), null, includeAnnotation);
            // This hands the connection to the iterator: the finally block's check-in gets null
            // and returns at once. If executeQuery or the constructor throws first, conn is still
            // set and is checked in.
            conn = null;

            return itr;
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public IRecordIterator readAll(final boolean includeAnnotation)
      throws OMException.StorageException
   {
      return readAll(includeAnnotation, false);
   }

   public IRecordIterator readAll(final boolean includeAnnotation, final boolean order)
      throws OMException.StorageException
   {
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
         try {
            // The prepared statement is cached per connection, and reads of all rows take no lock.
            final PreparedStatement stmt = conn.getPreparedStatement(order ? m_readAllOrdered : m_readAll);
            RecordIterator itr = new RecordIterator(conn, conn.executeQuery(stmt), null, includeAnnotation);
            // From here on, the iterator owns the connection until its close.
            conn = null;

            return itr;
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public List<ObjectRecord> readAllCuids(final Iterator<String> itr, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      try {
         if (!itr.hasNext()) {
            // An empty input returns an empty, modifiable list without touching the database.
            return new LinkedList<ObjectRecord>();
         }

         final StringBuffer query = new StringBuffer("SELECT ").append(m_columns)
            .append(" FROM ")
            .append(m_tableName)
            .append(" WHERE SI_CUID IN ('")
            .append(escapeLiteral(itr.next())).append('\'');

         while (itr.hasNext()) {
            query.append(", '").append(escapeLiteral(itr.next())).append('\'');
         }
         query.append(')');

         // Unlike readByCuids, this reads every matching row into memory under the read lock, with
         // REPEATABLE_READ isolation, then returns the connection.
         return readRecords(query.toString(), includeAnnotation);
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public List<ObjectRecord> readAllIds(final Iterator<Integer> itr, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      try {
         if (!itr.hasNext()) {
            return new LinkedList<ObjectRecord>();
         }

         final StringBuffer query = new StringBuffer("SELECT ").append(m_columns)
            .append(" FROM ")
            .append(m_tableName)
            .append(" WHERE SI_ID IN (")
            .append(itr.next());

         while (itr.hasNext()) {
            query.append(", ").append(itr.next());
         }
         query.append(')');

         // Rows come back in database order, not in the order of the input IDs.
         return readRecords(query.toString(), includeAnnotation);
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public IRecordIterator readAllKind(final String kind, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      // Unordered variant; the marker kind is still refused by the overload.
      return readAllKind(kind, includeAnnotation, false);
   }

   public IRecordIterator readAllKind(final String kind, final boolean includeAnnotation, final boolean order)
      throws OMException.StorageException
   {
      // The internal null-kind marker cannot be requested by name, which keeps it hidden along
      // with getKindSet.
      if ("_BIAR_INTERNAL_NULL_KIND_".equals(kind)) {
         throw new IllegalArgumentException();
      }
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
         try {
            final PreparedStatement stmt = conn.getPreparedStatement(order ? m_readByKindOrdered : m_readByKind);
            stmt.setString(1, kind);
            RecordIterator itr = new RecordIterator(conn, conn.executeQuery(stmt), null, includeAnnotation);
            // The iterator keeps the connection, so the caller must close it.
            conn = null;

            return itr;
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public int size()
      throws OMException.StorageException
   {
      try {
         // The flag is read before and after taking m_sizeLock, so concurrent callers that see it
         // set count one at a time. While it stays set, every call runs COUNT(*).
         if (m_refreshSize) {
            synchronized (m_sizeLock) {
               if (m_refreshSize) {
                  refreshSize();
               }
            }
         }

         return m_size;
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   public void update(final ObjectRecord record)
      throws OMException.StorageException
   {
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
         try {
            // Picks one of the four prebuilt update texts from the record's ordinal and annotation
            // state; this single-row update takes no m_multiRowLock.
            final PreparedStatement updateStmt = conn.getPreparedStatement(
               getUpdateSQL(record.hasOrdinal(), record.hasAnnotation())
            );
            // Binds the kind, optional ordinal, data, optional annotation and extra columns, then
            // the ID in the last WHERE parameter.
            record.setColumnsForUpdate(updateStmt);
            // The row count is ignored, so updating an ID that is not in the table is silently a
            // no-op.
            updateStmt.executeUpdate();
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public void updateAll(final Iterator<ObjectRecord> itr)
      throws OMException.StorageException
   {
      // Non-atomic: a failed batch still commits at check-in.
      updateAll(itr, false);
   }

   public void updateAtomic(final Iterator<ObjectRecord> itr)
      throws OMException.StorageException
   {
      updateAll(itr, true);
   }

   public void write(final ObjectRecord record)
      throws OMException.StorageException
   {
      try {
         // The readWrite configuration sets SERIALIZABLE isolation, so the lookup and the update
         // or insert form one serializable transaction that commits at check-in.
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.readWrite);
         try {
            // The updatable flag gives a separately cached CONCUR_UPDATABLE statement, needed for
            // updateRow below.
            PreparedStatement stmt = conn.getPreparedStatement(m_readByIDForUpdate, true);
            stmt.setInt(1, record.getId());

            final ResultSet updatableResult = conn.executeQuery(stmt);

            if (updatableResult.next()) {
               // When the row exists, the record writes its columns into the current row of the
               // result set, and updateRow sends them.
               record.setColumnsForUpdate(updatableResult);
               updatableResult.updateRow();
            }
            else {
               // When no row has this ID, the record is inserted on the same connection and
               // transaction, which also raises m_refreshSize.
               insert(conn, record);
            }
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public void writeAll(final Iterator<ObjectRecord> records)
      throws OMException.StorageException
   {
      // Non-atomic: if it fails partway, check-in still commits whatever the database applied.
      writeAll(records, false);
   }

   public void writeAtomic(final Iterator<ObjectRecord> records)
      throws OMException.StorageException
   {
      writeAll(records, true);
   }

   public ISecuritySession getSession()
   {
      return m_session;
   }

   public ColumnDescriptor[] getAdditionalColumns()
   {
      // The array itself is returned, not a copy, so a caller's changes would affect this store's
      // column list.
      return m_additionalColumns;
   }

   private void checkInConnection(final ConnectionResources conn, final boolean commit)
      throws SQLException
   {
      // Null marks a connection already handed to a record iterator, or one whose iterator was
      // closed before.
      if (conn == null) {
         return;
      }

      try {
         // Release closes the open result and plain statement, clears cached statements used since
         // checkout, and commits or rolls back. Only after that does the connection go back to the
         // idle queue.
         conn.release(commit);
         m_unusedConnections.add(conn);
      }
      catch (final SQLException sqle) {
         // A connection that fails to release is unregistered and closed instead of being pooled,
         // and the caller sees the error.
         closeConnection(conn);
         throw sqle;
      }
   }

   private void checkInConnection(final ConnectionResources conn)
      throws SQLException
   {
      // Most operations use this form, so they commit; only the atomic batch paths pass false on
      // failure.
      checkInConnection(conn, true);
   }

   private ConnectionResources checkOutConnection(final ConnectionConfiguration configType)
      throws SQLException
   {
      ConnectionResources conn;

      try {
         // ConcurrentLinkedQueue.remove throws NoSuchElementException when the queue is empty,
         // which leads to opening a new connection.
         conn = m_unusedConnections.remove();
      }
      catch (final NoSuchElementException nsee) {
         // The shared read side lets many threads open connections at once, while excluding close,
         // which holds the write side.
         m_connectionsLock.readLock().lock();
         try {
            conn = new ConnectionResources(m_connectionURL);
            synchronized (m_connections) {
               m_connections.add(conn);
            }
         }
         finally {
            m_connectionsLock.readLock().unlock();
         }
      }

      try {
         // Configuring sets the isolation level for this use. If that fails, the connection is
         // unregistered and closed, so a bad connection is not pooled.
         conn.configure(configType);
         return conn;
      }
      catch (final SQLException sqle) {
         closeConnection(conn);
         throw sqle;
      }
   }

   private void closeConnection(final ConnectionResources conn)
   {
      m_connectionsLock.readLock().lock();
      try {
         synchronized (m_connections) {
            // The close happens only if the connection was still registered, so one already
            // removed by the store's close is not closed again here.
            if (m_connections.remove(conn)) {
               conn.close();
            }
         }
      }
      finally {
         m_connectionsLock.readLock().unlock();
      }
   }

   private int count(final Query query)
      throws OMException.StorageException
   {
      final String countQuery = query.getCountQuery();
      // When the compiled query offers no count SQL, the rows are run through query, whose
      // iterator applies the query's filter, and the accepted rows are counted.
      if (countQuery == null) {
         return count(query(query, false));
      }
      else {
         try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
               final ResultSet count = conn.executeQuery(countQuery);
               // COUNT returns one row, so next is called once before reading column 1.
               count.next();

               return count.getInt(1);
            }
            finally {
               checkInConnection(conn);
            }
         }
         catch (final SQLException sqle) {
            throw new OMException.StorageException(sqle);
         }
      }
   }

   private int count(final IRecordIterator itr)
      throws OMException.StorageException
   {
      try {
         int count = 0;
         while (itr.hasNext()) {
            itr.next();
            ++count;
         }

         return count;
      }
      finally {
         // The iterator is always closed, so its connection returns to the pool even if reading
         // fails.
         itr.close();
      }
   }

   /**
    * Doubles apostrophes so that a value can be embedded in a quoted SQL literal.
    */
   private static String escapeLiteral(final Object value)
   {
      // Example: "o'b" becomes "o''b". The value goes through String.valueOf, so a null value
      // becomes the text "null".
      return String.valueOf(value).replace("'", "''");
   }

   private String getUpdateSQL(final boolean updateOrdinal, final boolean updateAnnotation)
   {
      // Ordinal and annotation give AnnotationAndOrdinal, ordinal alone gives WithOrdinal,
      // annotation alone gives WithAnnotation, and neither gives the plain m_update.
      if (updateOrdinal) {
         if (updateAnnotation) {
            return m_updateWithAnnotationAndOrdinal;
         }
         else {
            return m_updateWithOrdinal;
         }
      }
      else {
         if (updateAnnotation) {
            return m_updateWithAnnotation;
         }
         else {
            return m_update;
         }
      }
   }

   private void insert(final ConnectionResources conn, final ObjectRecord record)
      throws SQLException, IOException
   {
      // insert and write share this method; write passes its own SERIALIZABLE connection so the
      // lookup and insert share one transaction.
      final PreparedStatement insertStmt = conn.getPreparedStatement(m_insert);
      record.setColumnsForInsert(insertStmt);
      // The flag is raised before executing, so a failed insert still makes size recount.
      m_refreshSize = true;
      insertStmt.executeUpdate();
   }

   private void insertAll(final Iterator<ObjectRecord> itr, final boolean atomic)
      throws OMException.StorageException
   {
      // Nothing to insert: no lock is taken and no connection is checked out.
      if (!itr.hasNext()) {
         return;
      }

      m_multiRowLock.writeLock().lock();
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);

         boolean success = false;
         try {
            // One cached statement carries the whole batch: each record binds its parameters and
            // addBatch queues them, and executeBatch sends them all at once.
            final PreparedStatement insertStmt = conn.getPreparedStatement(m_insert);

            while (itr.hasNext()) {
               final ObjectRecord record = itr.next();
               record.setColumnsForInsert(insertStmt);
               insertStmt.addBatch();
            }

            m_refreshSize = true;
            insertStmt.executeBatch();
            success = true;
         }
         finally {
            // Commits on success. On failure it commits when non-atomic and rolls back when
            // atomic.
            checkInConnection(conn, !atomic || success);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
      finally {
         m_multiRowLock.writeLock().unlock();
      }
   }

   private int multipleDelete(final String sql)
      throws SQLException
   {
      m_multiRowLock.writeLock().lock();
      try {
            // The caller builds the SQL; it runs on the plain statement, and its update count is
            // the number of rows deleted.
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            try {
               m_refreshSize = true;
               return conn.executeUpdate(sql);
            }
            finally {
               checkInConnection(conn);
            }
      } finally {
         m_multiRowLock.writeLock().unlock();
      }
   }

   private ObjectRecord nextRecord(final ResultSet result, final boolean annotated)
      throws SQLException, IOException
   {
      // Null when the result set is empty. Otherwise only the first row is turned into a record,
      // and any further rows are left unread.
      if (!result.next()) {
         return null;
      }
      return ObjectRecord.extractRecord(this, result, annotated, m_cipherKey);
   }

   private ColumnDescriptor[] normalizeAdditionalColumns(final ColumnDescriptor[] explicit)
   {
      // A null array gives an empty array, so the implicit columns appear only when the caller
      // passes an array.
      if (explicit == null) {
         return new ColumnDescriptor[0];
      }

      // Example: explicit [A] gives [A, SI_APPLICATION_OBJECT, SI_SYSTEM_OBJECT]; explicit columns
      // always come first.
      final ColumnDescriptor[] allColumns = new ColumnDescriptor[explicit.length + s_implicitColumns.length];
      for (int i = 0; i < explicit.length; ++i) {
         allColumns[i] = explicit[i];
      }
      for (int i = 0; i < s_implicitColumns.length; ++i) {
         allColumns[i + explicit.length] = s_implicitColumns[i];
      }

      return allColumns;
   }

   /**
    * Reached through the compile callback: it runs the compiled SQL and passes the query's filter
    * to the iterator, which drops rows the filter rejects.
    */
   IRecordIterator query(final Query query, final boolean includeAnnotation)
      throws OMException.StorageException
   {
      try {
         ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
         try {
            // The iterator takes ownership of the connection, which stays checked out until the
            // caller closes the iterator.
            RecordIterator itr = new RecordIterator(conn, conn.executeQuery(query.getSQLText()), query.getFilter(), includeAnnotation);
            conn = null;

            return itr;
         }
         finally {
            checkInConnection(conn);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
   }

   private LinkedList<ObjectRecord> readRecords(final String query, final boolean includeAnnotation)
      throws SQLException, IOException
   {
      m_multiRowLock.readLock().lock();
      try {
         // REPEATABLE_READ isolation; the whole result is copied into a list before the connection
         // is checked back in.
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
         try {
            final ResultSet result = conn.executeQuery(query.toString());

            final LinkedList<ObjectRecord> records = new LinkedList<ObjectRecord>();
            while (result.next()) {
               records.add(ObjectRecord.extractRecord(this, result, includeAnnotation, m_cipherKey));
            }

            return records;
         }
         finally {
            checkInConnection(conn);
         }
      }
      finally {
         m_multiRowLock.readLock().unlock();
      }
   }

   private void refreshSize()
      throws SQLException
   {
      m_multiRowLock.readLock().lock();
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
         try {
            // Counts on the database under the read lock, so no batch insert or delete runs during
            // the count.
            final ResultSet result = conn.executeQuery("SELECT COUNT(*) FROM " + m_tableName);
            result.next();

            m_size = result.getInt(1);
         }
         finally {
            checkInConnection(conn);
         }
      }
      finally {
         m_multiRowLock.readLock().unlock();
      }
   }

   private void setupDB(final IndexDescriptor[] additionalIndices)
      throws SQLException
   {
      final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);

      try {
         // Example: table T with no extra columns gives "CREATE TABLE T (SI_CUID VARCHAR(56) NOT
         // NULL, SI_ID INTEGER NOT NULL PRIMARY KEY, SI_KIND VARCHAR(64), ORDINAL BIGINT GENERATED
         // BY DEFAULT AS IDENTITY (START WITH ...), OBJ_DATA BLOB(2G), ANNOTATION BLOB(2G))".
         final StringBuffer createTable = new StringBuffer("CREATE TABLE ")
            .append(m_tableName)
            .append(" (SI_CUID VARCHAR(56) NOT NULL, SI_ID INTEGER NOT NULL PRIMARY KEY")
            .append(", SI_KIND VARCHAR(64)")
            .append(", ORDINAL BIGINT GENERATED BY DEFAULT AS IDENTITY (START WITH ")
            .append(Long.toString(4294967297L))
            .append("), OBJ_DATA BLOB(2G), ANNOTATION BLOB(2G)");

         // Each extra column supplies its own declaration text, which includes the two implicit
         // BOOLEAN columns when any are present.
         for (int i = 0; i < m_additionalColumns.length; ++i) {
            createTable.append(", ").append(m_additionalColumns[i].getColumnDecl());
         }
         createTable.append(')');

         conn.executeUpdate(createTable.toString());
         // The unique indexes on SI_ID and SI_CUID make inserting a second record with the same ID
         // or CUID fail.
         conn.executeUpdate("CREATE UNIQUE INDEX ID_INDEX ON " + m_tableName + " (SI_ID)");
         conn.executeUpdate("CREATE UNIQUE INDEX CUID_INDEX ON " + m_tableName + " (SI_CUID)");
         conn.executeUpdate("CREATE INDEX ORDINAL_INDEX ON " + m_tableName + " (ORDINAL)");

         if (additionalIndices != null) {
            // Example: an index IDX on column X that is not ascending gives "CREATE INDEX IDX ON T
            // (X DESC)".
            for (int i = 0; i < additionalIndices.length; ++i) {
               final IndexDescriptor index = additionalIndices[i];
               conn.executeUpdate(
                  "CREATE INDEX "
                  + index.getName()
                  + " ON "
                  + m_tableName
                  + " ("
                  + index.getColumn().getName()
                  + (index.isAscending() ? " ASC" : " DESC")
                  + ')'
               );
            }
         }
      }
      finally {
         // Check-in commits rather than rolls back, even when a CREATE fails partway.
         checkInConnection(conn);
      }
   }

   private void updateAll(final Iterator<ObjectRecord> itr, final boolean atomic)
      throws OMException.StorageException
   {
      // Nothing to update: no lock is taken and no connection is checked out.
      if (!itr.hasNext()) {
         return;
      }

      m_multiRowLock.writeLock().lock();
      try {
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);

         boolean success = false;
         try {
            final Set<PreparedStatement> stmts = new HashSet<PreparedStatement>();

            while (itr.hasNext()) {
               final ObjectRecord record = itr.next();
               // Records needing different update texts go to different cached statements; the set
               // collects at most the four distinct statements, each holding its own batch.
               final PreparedStatement updateStmt = conn.getPreparedStatement(
                  getUpdateSQL(record.hasOrdinal(), record.hasAnnotation())
               );
               stmts.add(updateStmt);
               record.setColumnsForUpdate(updateStmt);
               updateStmt.addBatch();
            }

            // Batches run in HashSet order, so the order of updates across statement kinds is not
            // fixed.
            final Iterator<PreparedStatement> stmtItr = stmts.iterator();
            while (stmtItr.hasNext()) {
               stmtItr.next().executeBatch();
            }
            success = true;
         }
         finally {
            // Atomic callers roll back every batch if any one fails; non-atomic callers commit
            // what was applied.
            checkInConnection(conn, !atomic || success);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
      finally {
         m_multiRowLock.writeLock().unlock();
      }
   }

   private void writeAll(final Iterator<ObjectRecord> itr, final boolean atomic)
      throws OMException.StorageException
   {
      if (!itr.hasNext()) {
         return;
      }
      // Maps each ID to its record. A repeated ID keeps only the last record, while the IN list
      // still lists the ID twice.
      final HashMap<Integer, ObjectRecord> recordMap = new HashMap<Integer, ObjectRecord>();

      final StringBuffer query = new StringBuffer("SELECT SI_ID FROM ")
         .append(m_tableName)
         .append(" WHERE SI_ID IN (");

      // Example: records with IDs 1, 2 and 3 give "SELECT SI_ID FROM T WHERE SI_ID IN (1, 2, 3)".
      // The separator after the last ID closes the list.
      while (itr.hasNext()) {
         ObjectRecord record = itr.next();
         recordMap.put(Integer.valueOf(record.getId()), record);
         query
            .append(record.getId())
            .append(itr.hasNext() ? ", " : ")");
      }

      m_multiRowLock.writeLock().lock();
      try {
         // SERIALIZABLE isolation, so the existence check and the later updates and inserts share
         // one transaction.
         final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.readWrite);

         boolean success = false;
         try {
            // Preparing statements and adding batches do not close this result, and no batch runs
            // until the loop has read every row.
            ResultSet existing = conn.executeQuery(query.toString());
            final Set<PreparedStatement> stmts = new HashSet<PreparedStatement>();

            while (existing.next()) {
               // Removing found IDs leaves only new records in the map. Example: if only ID 2
               // exists, record 2 is queued for update and records 1 and 3 are left to insert.
               ObjectRecord record = recordMap.remove(Integer.valueOf(existing.getInt(1)));
               final PreparedStatement updateStmt = conn.getPreparedStatement(
                  getUpdateSQL(record.hasOrdinal(), record.hasAnnotation())
               );
               stmts.add(updateStmt);
               record.setColumnsForUpdate(updateStmt);
               updateStmt.addBatch();
            }

            final Iterator<PreparedStatement> updateItr = stmts.iterator();
            while (updateItr.hasNext()) {
               updateItr.next().executeBatch();
            }

            // Any record whose ID was not found is inserted in one batch, and only then is size
            // told to recount.
            if (recordMap.size() > 0) {
               final PreparedStatement insertStmt = conn.getPreparedStatement(m_insert);

               final Iterator<ObjectRecord> recIter = recordMap.values().iterator();
               while (recIter.hasNext()) {
                  recIter.next().setColumnsForInsert(insertStmt);
                  insertStmt.addBatch();
               }

               m_refreshSize = true;
               insertStmt.executeBatch();
            }
            success = true;
         }
         finally {
            // Same commit rule as the other batch methods: rollback only when atomic and not
            // successful.
            checkInConnection(conn, !atomic || success);
         }
      }
      catch (final SQLException sqle) {
         throw new OMException.StorageException(sqle);
      }
      catch (final IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
      finally {
         m_multiRowLock.writeLock().unlock();
      }
   }

   /**
    * Five fixed instances that configure compares by identity; each picks the isolation level for
    * one kind of use.
    */
   private static class ConnectionConfiguration
   {
      private final String name;

      public static final ConnectionConfiguration read = new ConnectionConfiguration("read");
      public static final ConnectionConfiguration write = new ConnectionConfiguration("write");
      public static final ConnectionConfiguration readWrite = new ConnectionConfiguration("readWrite");
      public static final ConnectionConfiguration iterate = new ConnectionConfiguration("iterate");
      public static final ConnectionConfiguration query = new ConnectionConfiguration("query");

      private ConnectionConfiguration(final String name)
      {
         this.name = name;
      }

      public String toString()
      {
         return name;
      }
   }

   /**
    * Reads its rows lazily, one record ahead, from a result set that lives on a connection it owns
    * until close. An optional filter drops rows after extraction.
    */
   private class RecordIterator implements IRecordIterator
   {
      /**
       * Set to null by close, so a second close hands null to checkInConnection, which ignores it.
       */
      private ConnectionResources m_conn;
      private final ResultSet m_result;
      private final boolean m_includeAnnotation;
      private final IFilter m_filter;

      private ObjectRecord m_next;
      /**
       * True when m_next already holds the lookahead for the next call; next clears it so the
       * following call fetches again.
       */
      private boolean m_nextIsFetched;
      /**
       * CUID of the record last returned by next; remove and update act on it, and both refuse to
       * run before the first next.
       */
      private String m_lastCuid;

      private RecordIterator(final ConnectionResources conn, final ResultSet result, final IFilter filter, final boolean includeAnnotation)
      {
         m_conn = conn;
         m_result = result;
         m_filter = filter;
         m_includeAnnotation = includeAnnotation;
      }

      public Iterator<ObjectRecord> asCollectionsIterator()
      {
         return new CollectionsAdapter(this);
      }

      public boolean hasNext()
         throws OMException.StorageException
      {
         if (!m_nextIsFetched) {
            getNext();
         }

         // Fetching once is enough: repeated hasNext calls reuse the same lookahead record.
         return m_next != null;
      }

      public ObjectRecord next()
         throws OMException.StorageException
      {
         if (!m_nextIsFetched) {
            getNext();
         }
         if (m_next == null) {
            throw new NoSuchElementException();
         }
         // The lookahead is consumed, so the next hasNext or next reads further rows.
         m_nextIsFetched = false;
         m_lastCuid = m_next.getCUID();

         return m_next;
      }

      public void remove()
         throws OMException.StorageException
      {
         if (m_lastCuid == null) {
            throw new IllegalStateException("The next() method has not yet been called.");
         }
         // Deletes through the store on a separately checked-out connection, not through this
         // iterator's result set.
         AnnotatedObjectStore.this.delete(m_lastCuid);
      }

      public void update(final ObjectRecord record)
         throws OMException.StorageException
      {
         if (m_lastCuid == null) {
            throw new IllegalStateException("The next() method has not yet been called.");
         }
         // Only the record just returned by next may be updated, matched by CUID; any other record
         // is refused before touching the database.
         if (!record.getCUID().equals(m_lastCuid)) {
            throw new IllegalArgumentException(
               "The record CUID '" + record.getCUID() + "' does not match '" + m_lastCuid
               + "', the CUID of the last record returned by a call to the next() method."
            );
         }
         AnnotatedObjectStore.this.update(record);
      }

      public void close()
         throws OMException.StorageException
      {
         try {
            // Returns the connection to the pool with a commit, which also closes the result set
            // being iterated.
            AnnotatedObjectStore.this.checkInConnection(m_conn);
            m_conn = null;
         }
         catch (final SQLException sqle) {
            throw new OMException.StorageException(sqle);
         }
      }

      private void getNext()
         throws OMException.StorageException
      {
         try {
            m_next = null;
            // This keeps reading until a row passes the filter or rows run out; a null filter
            // accepts every row. If rows run out, m_next stays null, which ends the iteration.
            while (m_next == null && m_result.next()) {
               final ObjectRecord next = ObjectRecord.extractRecord(AnnotatedObjectStore.this, m_result, m_includeAnnotation, m_cipherKey);
               if (m_filter == null || m_filter.accept(next, AnnotatedObjectStore.this)) {
                  m_next = next;
               }
            }

            m_nextIsFetched = true;
         }
         catch (SQLException sqle)
         {
            throw new OMException.StorageException(sqle);
         }
         catch (IOException ioe)
         {
            throw new OMException.StorageException(ioe);
         }
      }
   }

   /**
    * Returned when an ID or CUID list is empty; it holds no connection, and remove and update fail
    * because no record is ever returned.
    */
   private class EmptyRecordIterator implements IRecordIterator
   {
      public Iterator<ObjectRecord> asCollectionsIterator()
      {
         return new CollectionsAdapter(this);
      }

      public void close()
         throws OMException.StorageException
      {
         // no-op
      }

      public boolean hasNext()
         throws OMException.StorageException
      {
         return false;
      }

      public ObjectRecord next()
         throws OMException.StorageException
      {
         throw new NoSuchElementException();
      }

      public void remove()
         throws OMException.StorageException
      {
         throw new IllegalStateException();
      }

      public void update(ObjectRecord record)
         throws OMException.StorageException
      {
         throw new IllegalStateException();
      }
   }

   /**
    * Wraps one JDBC connection with auto-commit off. It holds a lazily made plain statement for
    * ad-hoc SQL, a cache of prepared statements, and the list of cached statements used since the
    * last release. At most one result from executeQuery is open at a time.
    */
   private static class ConnectionResources
   {
      private final Connection m_conn;
      /**
       * Prepared statements persist across checkouts; only their parameters and batches are
       * cleared at release.
       */
      private final Map<StatementKey, StatementState> m_preparedStmts = new HashMap<StatementKey, StatementState>();
      /**
       * Statements handed out since the last release, each listed once thanks to its m_dirty flag.
       */
      private final List<StatementState> m_dirtyStmts = new LinkedList<StatementState>();
      private Statement m_stmt;
      private ResultSet m_currResult;

      private static class StatementKey
      {
         public final String m_sql;
         public final boolean m_updatable;

         public StatementKey(String sql, boolean updatable)
         {
            m_sql = sql;
            m_updatable = updatable;
         }

         /**
          * Hashes the SQL by identity and inverts every bit (XOR -1) when updatable, so the
          * read-only and updatable forms of the same text usually land apart.
          */
         public int hashCode()
         {
            int hashCode = System.identityHashCode(m_sql);

            if (m_updatable) {
               hashCode ^= -1;
            }

            return hashCode;
         }

         public boolean equals(Object obj)
         {
            // The SQL is compared by reference: a cache hit needs the same String object. This
            // holds because callers pass the store's prebuilt SQL fields.
            if (obj.getClass() != StatementKey.class) {
               return false;
            }

            final StatementKey key = (StatementKey)obj;

            return
               (key.m_sql == m_sql) &&
               (key.m_updatable == m_updatable);
         }
      }

      private static class StatementState
      {
         /**
          * Set to null when clearing it fails at release, which makes getPreparedStatement prepare
          * a fresh one.
          */
         public PreparedStatement m_stmt;
         public boolean m_dirty;

         public StatementState(PreparedStatement stmt)
         {
            m_stmt = stmt;
         }
      }

      public ConnectionResources(final String connectionURL)
         throws SQLException
      {
         m_conn = DriverManager.getConnection(connectionURL);
         try {
            // With auto-commit off, nothing is kept until release commits, which is what lets the
            // atomic batches roll back.
            m_conn.setAutoCommit(false);
         }
         catch (SQLException sqle) {
            // A connection whose setup fails is closed before the error propagates.
            close();
            throw sqle;
         }
      }

      public void close()
      {
         // Each close is logged rather than thrown, so one failure does not stop the rest from
         // closing.
         closeSilently(m_currResult);
         closeSilently(m_stmt);

         final Iterator<StatementState> iter = m_preparedStmts.values().iterator();
         while (iter.hasNext()) {
            StatementState state = iter.next();
            closeSilently(state.m_stmt);
         }

         try {
            if (m_conn != null) {
               m_conn.close();
            }
         }
         catch (final SQLException sqle) {
            LOG.error("Could not close JDBC connection.", sqle);
         }
      }

      public void configure(final ConnectionConfiguration config)
         throws SQLException
      {
         // write leaves the isolation level untouched, so a reused connection keeps whatever level
         // its previous checkout set, or the driver default if it is new.
         if (config == ConnectionConfiguration.read) {
            m_conn.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
         }
         else if (config == ConnectionConfiguration.write) {
            // write connections keep their current isolation level
         }
         else if (config == ConnectionConfiguration.readWrite) {
            m_conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
         }
         else if (config == ConnectionConfiguration.iterate) {
            m_conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
         }
         else if (config == ConnectionConfiguration.query) {
            m_conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
         }
      }

      public ResultSet executeQuery(final String query)
         throws SQLException
      {
         // Opening a new result closes the previous one. A record iterator's result therefore
         // stays valid only because its connection runs nothing else.
         if (m_currResult != null) {
            m_currResult.close();
         }

         ensureStatement();

         return (m_currResult = m_stmt.executeQuery(query));
      }

      public ResultSet executeQuery(final PreparedStatement stmt)
         throws SQLException
      {
         if (m_currResult != null) {
            m_currResult.close();
         }

         // A prepared statement's result replaces any open result in the same way.
         return (m_currResult = stmt.executeQuery());
      }

      public int executeUpdate(final String sql)
         throws SQLException
      {
         ensureStatement();

         // Runs on the shared plain statement and returns the update count; the current result is
         // not closed first.
         return m_stmt.executeUpdate(sql);
      }

      public PreparedStatement getPreparedStatement(final String sql, final boolean updatable)
         throws SQLException
      {
         final StatementKey key = new StatementKey(sql, updatable);
         StatementState state = m_preparedStmts.get(key);

         // A statement is prepared when it is not cached yet, or when a failed clear left it null;
         // it is forward-only and updatable only on request.
         if (state == null || state.m_stmt == null) {
            final PreparedStatement stmt = m_conn.prepareStatement(
               sql,
               ResultSet.TYPE_FORWARD_ONLY,
               updatable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY
            );
            state = new StatementState(stmt);
            m_preparedStmts.put(key, state);
         }

         // The statement is listed once, whatever the number of calls, so release clears it
         // exactly once.
         if (!state.m_dirty) {
            state.m_dirty = true;
            m_dirtyStmts.add(state);
         }

         return state.m_stmt;
      }

      public PreparedStatement getPreparedStatement(final String sql)
         throws SQLException
      {
         return getPreparedStatement(sql, false);
      }

      public void release(final boolean commit)
         throws SQLException
      {
         closeSilently(m_currResult);
         // The plain statement is closed and recreated on demand, while prepared statements are
         // kept for the next checkout.
         closeSilently(m_stmt);

         m_currResult = null;
         m_stmt = null;

         final Iterator<StatementState> itr = m_dirtyStmts.iterator();
         while (itr.hasNext()) {
            StatementState state = itr.next();
            // The entry is removed while iterating, so the dirty list is empty after release.
            itr.remove();

            state.m_dirty = false;
            try {
               state.m_stmt.clearParameters();
               // Clearing parameters and pending batches lets the next borrower start with a clean
               // statement.
               state.m_stmt.clearBatch();
            }
            catch (final SQLException sqle) {
               LOG.error("Unable to clear a cached prepared SQL statement.");
               closeSilently(state.m_stmt);
               state.m_stmt = null;
            }
         }

         // Commit or rollback comes last, after every result and statement has been released.
         if (commit) {
            m_conn.commit();
         }
         else {
            m_conn.rollback();
         }
      }

      private void ensureStatement()
         throws SQLException
      {
         if (m_stmt == null) {
            // The plain statement is forward-only and read-only; write only modifies rows through
            // an updatable prepared statement.
            m_stmt = m_conn.createStatement(
               ResultSet.TYPE_FORWARD_ONLY,
               ResultSet.CONCUR_READ_ONLY
            );
         }
      }

      private void closeSilently(final ResultSet result)
      {
         try {
            if (result != null) {
               result.close();
            }
         }
         catch (final SQLException sqle) {
            // The failure is logged and swallowed so that release and close can carry on.
            LOG.error("Could not close JDBC result set.", sqle);
         }
      }

      private void closeSilently(final Statement stmt)
      {
         try {
            if (stmt != null) {
               stmt.close();
            }
         }
         catch (final SQLException sqle) {
            // Same as for result sets: failures are logged so the remaining resources still get
            // closed.
            LOG.error("Could not close JDBC statement.", sqle);
         }
      }
   }
}
