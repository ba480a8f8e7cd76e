/*
 * Stores object records in one relational table reached over JDBC: each row holds a CUID, an
 * integer ID, a kind, a generated ordinal, the object bytes, an optional annotation and any extra
 * caller-defined columns. The constructor builds every fixed SQL text from the table name and
 * column list, then creates the table and its indices. Each public operation checks a
 * ConnectionResources out of an idle-connection pool, sets its isolation level for the kind of
 * work, runs cached prepared statements, and checks it back in, which commits or rolls back.
 * Multi-row reads and writes are serialized against each other by one read/write lock.
 * Iterator-returning reads hand their connection to a RecordIterator, which keeps it until closed.
 * The row count is cached and recounted lazily after any change.
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.internal.io.EncryptHelper;
import com.torvevia.sdk.biar.om.OMException.CESDKException;
import com.torvevia.sdk.biar.om.OMException.StorageException;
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
import java.util.ArrayList;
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
 * This class will encapsulate access to a database table in a way that
 * it can not only store the object data (as a <code>BLOB</code>) but also
 * the metadata associated with each object.  Users of this class should
 * interact with the <code>ObjectRecord</code> class, either reading from
 * an {@link IRecordIterator} or one of the query methods on this class or
 * obtaining an instance from the {@link #newRecord(String, int)} method and then
 * saving a modified form back to the database using one of the save methods.
 * The save methods include {@link #insert(ObjectRecord)},
 * {@link #update(ObjectRecord)}, and the {@link #write(ObjectRecord)}
 * "save-it-or-create-it" method.
 */
public class AnnotatedObjectStore implements IAnnotatedObjectStore
    {
    //
    // Constant data
    //
    
    private static final ILogger LOG = LoggerManager.getLogger(AnnotatedObjectStore.class);
    
    /**
     * The insert statement fills columns by position with VALUES, so setupDB must create the table
     * columns in exactly this order, with any extra columns after ANNOTATION.
     */
    private static final String DEFAULT_COLUMNS = "SI_CUID, SI_ID, SI_KIND, ORDINAL, OBJ_DATA, ANNOTATION";
    /**
     * Appended after the caller's extra columns by normalizeAdditionalColumns, but only when the
     * caller passes a non-null column array; the short constructor passes null and so gets neither
     * column.
     */
    private static final ColumnDescriptor[] s_implicitColumns = new ColumnDescriptor[] { new ColumnDescriptor("SI_APPLICATION_OBJECT", Type.BOOLEAN), 
                                                                                         new ColumnDescriptor("SI_SYSTEM_OBJECT", Type.BOOLEAN) };
    /**
     * Appended to a SELECT so rows come back in the order of the generated ORDINAL column, which
     * is the order they were inserted unless an update wrote an explicit ordinal.
     */
    private static final String ORDER_BY_ORDINAL_SUFFIX = " ORDER BY ORDINAL";
    
    
    //
    // Class data
    //
    
    private final String m_columns;
    
    /**
     * All of these SQL texts are fixed once in the constructor from the table name and column
     * list, so a given statement always has the same text and the per-connection
     * prepared-statement cache can reuse it.
     */
    private final String m_insert, m_readAll, m_readAllOrdered, m_readByCUID, m_readByID, m_readByIDForUpdate,  m_readByKind, m_readByKindOrdered;
    private final String m_update, m_updateWithAnnotation, m_updateWithAnnotationAndOrdinal, m_updateWithOrdinal;
    private final String m_queryAllIDs, m_queryAllCUIDs, m_queryAllKinds, m_queryByID, m_queryByCUID;
    private final String m_deleteByID, m_deleteByCUID;
    private final ISecuritySession m_session;
    private final ColumnDescriptor[] m_additionalColumns;
    /**
     * Replaced with a placeholder text by close(), so a later checkout that must open a new
     * connection passes that text to DriverManager instead of a database URL.
     */
    private String m_connectionURL;
    private final String m_tableName;
    /**
     * Every connection this store has opened and not yet closed, whether idle or checked out; it
     * is guarded by synchronized blocks plus m_connectionsLock so close() can shut them all.
     */
    private final LinkedList<ConnectionResources> m_connections = new LinkedList<ConnectionResources>();
    private final ReadWriteLock m_connectionsLock = new ReentrantReadWriteLock();
    /**
     * Idle connections ready for checkout; a connection is in this queue only between
     * checkInConnection and the next checkOutConnection, so two callers never share one.
     */
    private final ConcurrentLinkedQueue<ConnectionResources> m_unusedConnections = new ConcurrentLinkedQueue<ConnectionResources>();
    /**
     * Cached row count, read without locking by size(); it is valid only while m_refreshSize is
     * false.
     */
    private volatile int m_size;
    /**
     * Set before every statement that can add or remove rows, so the next size() call recounts; it
     * starts false because the table was just created empty and m_size starts at 0.
     */
    private volatile boolean m_refreshSize;
    private final Object m_sizeLock = new Object();
    /**
     * Shared lock for statements that read many rows and exclusive lock for inserts and statements
     * that write many rows, so a bulk read never sees half of a bulk write; single-row read,
     * update and delete calls do not take it.
     */
    private final ReadWriteLock m_multiRowLock = new ReentrantReadWriteLock();
    /**
     * Passed to every ObjectRecord this store creates or extracts, so records written and records
     * read through this instance use the same key.
     */
    private final byte[] m_cipherKey;

    
    //
    // Lifecycle methods
    //
    
    AnnotatedObjectStore(String connectionURL, 
                         String tableName, 
                         ISecuritySession session) throws SQLException, IOException
        {
        // With a null column array the store gets no extra columns at all, not even the two
        // implicit ones, and no extra indices or encryption.
        this(connectionURL, tableName, session, null, null, false);
        }
    
    AnnotatedObjectStore(String connectionURL, 
                         String tableName, 
                         ISecuritySession session,
                         ColumnDescriptor[] additionalColumns,
                         IndexDescriptor[] additionalIndices,
                         boolean encrypt) throws SQLException, IOException
        {
        m_connectionURL = connectionURL;
        m_tableName = tableName;
        m_session = session;
        // Never null afterwards: a null argument becomes an empty array, otherwise the caller's
        // columns are followed by the two implicit ones.
        m_additionalColumns = normalizeAdditionalColumns(additionalColumns);
        if (encrypt) {
            // A new random key for each store instance, so the stored bytes can be read back only
            // through records bound to this instance.
            m_cipherKey = EncryptHelper.createRandomKey();
        } else {
            m_cipherKey = null;
        }
        String wildCards, updateList;
        // Builds three parallel fragments from the extra columns; for one caller column X the
        // array holds X and the two implicit columns, giving the column list DEFAULT_COLUMNS plus
        // ", X, SI_APPLICATION_OBJECT, SI_SYSTEM_OBJECT", the wildcards ", ?, ?, ?" and the update
        // list ", X = ?, SI_APPLICATION_OBJECT = ?, SI_SYSTEM_OBJECT = ?". An empty array leaves
        // all three fragments as the plain defaults.
        if (m_additionalColumns != null) {
            StringBuilder colBuf = new StringBuilder(AnnotatedObjectStore.DEFAULT_COLUMNS);
            StringBuilder wildBuf = new StringBuilder();
            StringBuilder updateBuf = new StringBuilder();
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
            m_columns = AnnotatedObjectStore.DEFAULT_COLUMNS;
            wildCards = "";
            updateList = "";
            }
        
        // ORDINAL gets DEFAULT so the database generates it from the identity column; the other
        // placeholders bind SI_CUID, SI_ID, SI_KIND, OBJ_DATA, ANNOTATION and then each extra
        // column, in that order.
        m_insert = "INSERT INTO " + m_tableName + " VALUES(?, ?, ?, DEFAULT, ?, ?" + wildCards + ')';
        m_readAll = "SELECT " + m_columns + " FROM " + m_tableName;
        m_readAllOrdered = m_readAll + AnnotatedObjectStore.ORDER_BY_ORDINAL_SUFFIX;
        m_readByCUID = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_CUID = ?";
        m_readByID = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_ID = ?";
        m_readByKind = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_KIND = ?";
        m_readByKindOrdered = m_readByKind + AnnotatedObjectStore.ORDER_BY_ORDINAL_SUFFIX;
        // Used only by write(), which prepares it as an updatable statement so the locked row can
        // be changed in place through the result set.
        m_readByIDForUpdate = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_ID = ? FOR UPDATE";
        
        // Placeholders are positional: SI_KIND, then ORDINAL if present, OBJ_DATA, ANNOTATION if
        // present, the extra columns, and SI_ID last as the key, so a record's update binding must
        // follow the variant chosen by getUpdateSQL.
        m_update = "UPDATE " + m_tableName + " SET SI_KIND = ?, OBJ_DATA = ?" + updateList + " WHERE SI_ID = ?";
        m_updateWithAnnotation = "UPDATE " + m_tableName + " SET SI_KIND = ?, OBJ_DATA = ?, ANNOTATION = ?" + updateList + " WHERE SI_ID = ?";
        m_updateWithAnnotationAndOrdinal = "UPDATE " + m_tableName + " SET SI_KIND = ?, ORDINAL = ?, OBJ_DATA = ?, ANNOTATION = ?" + updateList + " WHERE SI_ID = ?";
        m_updateWithOrdinal = "UPDATE " + m_tableName + " SET SI_KIND = ?, ORDINAL = ?, OBJ_DATA = ?" + updateList + " WHERE SI_ID = ?";
        
        m_queryAllIDs = "SELECT SI_ID FROM " + m_tableName;
        m_queryAllCUIDs = "SELECT SI_CUID FROM " + m_tableName;
        // DISTINCT gives one row per kind; getKindSet then drops the internal marker kind.
        m_queryAllKinds = "SELECT DISTINCT SI_KIND FROM " + m_tableName;
        m_queryByID = "SELECT SI_ID FROM " + m_tableName + " WHERE SI_ID = ?";
        m_queryByCUID = "SELECT SI_CUID FROM " + m_tableName + " WHERE SI_CUID = ?";
        m_deleteByID = "DELETE FROM " + m_tableName + " WHERE SI_ID = ?";
        m_deleteByCUID = "DELETE FROM " + m_tableName + " WHERE SI_CUID = ?";
        
        // Runs CREATE TABLE, so constructing a store over a table name that already exists fails
        // with the database's SQLException.
        setupDB(additionalIndices);
        }
    
    
    //
    // IAnnotatedObjectStore implementation
    //
    
    @Override
    public void clear() throws StorageException
        {
        // Removes every row in one statement; check-in commits it and the size is recounted on the
        // next size() call.
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            try {
                conn.executeUpdate("DELETE FROM " + m_tableName);
                m_refreshSize = true;
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }

    @Override
    public void close() throws StorageException
        {
        // The write lock stops checkOutConnection from opening new connections while the pool is
        // torn down; this thread can still take the read lock inside checkOutConnection because a
        // ReentrantReadWriteLock lets the write-lock holder also acquire the read lock.
        m_connectionsLock.writeLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            try {
                // Closes and forgets every connection except the one just checked out, including
                // ones held by open iterators, so the DROP that follows is not blocked by another
                // connection of this store.
                Iterator<ConnectionResources> iter = m_connections.iterator();
                while (iter.hasNext()) {
                    ConnectionResources c = iter.next();
                    if (conn != c) {
                        c.close();
                        iter.remove();
                        }
                    }
                m_unusedConnections.clear();
                
                // The drop is committed by the check-in below before the schema drop starts, in
                // its own transaction on the same connection.
                conn.executeUpdate("DROP TABLE " + m_tableName);
                checkInConnection(conn);
                // A table name like "S.T" gives schemaEnd 1 and drops schema "S"; RESTRICT makes
                // the database refuse if the schema still holds other objects. A name without a
                // dot, or starting with one, drops no schema.
                int schemaEnd = m_tableName.indexOf('.');
                if (schemaEnd > 0) {
                    conn = checkOutConnection(ConnectionConfiguration.write);
                    conn.executeUpdate("DROP SCHEMA " + m_tableName.substring(0, schemaEnd) + " RESTRICT");
                    checkInConnection(conn);
                    }
                }
            finally {
                // Runs even when a drop fails, so the last connection is closed and both pool
                // collections are emptied on every path.
                conn.close();
                m_connections.clear();
                m_unusedConnections.clear();
                m_connectionURL = "connection closed";
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        finally {
            m_connectionsLock.writeLock().unlock();
            }
        }

    @Override
    public Query compile(QueryParser parser) throws ParseException
        {
        // The compiled Query gets a callback into this store so that counting and running it use
        // this store's private count and query methods and its connections.
        return new QueryCompiler(m_tableName).compile(parser.Parse(), new IQueryDispatch() {
            @Override
            public int count(Query q) throws StorageException {
                return AnnotatedObjectStore.this.count(q);
                }
            @Override
            public IRecordIterator query(Query q, boolean includeAnnotation) throws StorageException {
                return AnnotatedObjectStore.this.query(q, includeAnnotation);
                }
            });
        }

    @Override
    public boolean contains(int id) throws StorageException
        {
        try {
            // The query configuration uses READ_COMMITTED isolation; only whether a first row
            // exists matters.
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                PreparedStatement stmt = conn.getPreparedStatement(m_queryByID);
                stmt.setInt(1, id);
                // Check-in in the finally block closes this result set and commits before the
                // boolean reaches the caller.
                return conn.executeQuery(stmt).next();
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }

    @Override
    public boolean contains(String cuid) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                PreparedStatement stmt = conn.getPreparedStatement(m_queryByCUID);
                stmt.setString(1, cuid);
                return conn.executeQuery(stmt).next();
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }

    @Override
    public Set<String> containedCuids(Iterator<String> itr) throws StorageException {
    	try {
            Set<String> cuids = new HashSet<String>();
            // An empty iterator returns an empty set without touching the database, because "IN
            // ()" would not be valid SQL.
            if (itr.hasNext()) {
	            // One placeholder per CUID, so three values give "IN (?,?,?)"; each distinct count
	            // produces distinct SQL text and thus a separate cached prepared statement on the
	            // connection.
	            StringBuilder query = new StringBuilder("SELECT SI_CUID FROM ");
	            query.append(m_tableName).append(" WHERE SI_CUID IN (");
	            List<String> list=new ArrayList<String>();
	            while (itr.hasNext()) {
	            	query.append("?");
	            	list.add(itr.next());
	                if (itr.hasNext()) {
	                	query.append(",");
	                }
	            }
	           query.append(')');
	            m_multiRowLock.readLock().lock();
	            try {
	                ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
	                try {
	                	PreparedStatement preparedStatement = conn.getPreparedStatement(query.toString(), false); 
	                	
	                	// JDBC parameters count from 1, so parameter i takes list element i - 1.
	                	for (int i = 1; (i-1) < list.size(); i++) {
	                			preparedStatement.setString(i, list.get(i - 1));
	                	}
	                	// release the parameter values
	                	list.clear();
	                
		                ResultSet result = conn.executeQuery(preparedStatement);
		                while (result.next())
		                    cuids.add(result.getString(1));
	                
	                	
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
	    catch (SQLException sqle) {
	        throw new StorageException(sqle);
	        }
	}

	@Override
	public Set<Integer> containedIds(Iterator<Integer> itr) throws StorageException {
    	try {
            Set<Integer> ids = new HashSet<Integer>();
            // An empty iterator returns an empty set at once, since an empty IN list would be
            // invalid SQL.
            if (itr.hasNext()) {
	            // Same scheme as containedCuids but for integer IDs: one placeholder per ID, bound
	            // by position from 1.
	            StringBuilder query = new StringBuilder("SELECT SI_ID FROM ");
	            query.append(m_tableName).append(" WHERE SI_ID IN (");
	            List<Integer> list=new ArrayList<Integer>();
	            while (itr.hasNext()) {
	            	query.append("?");
	            	list.add(itr.next());
	                if (itr.hasNext()) {
	                	query.append(",");
	                }
	            }
	           query.append(')');
	            m_multiRowLock.readLock().lock();
	            try {
	                ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
	                try {
	                	PreparedStatement preparedStatement = conn.getPreparedStatement(query.toString(), false); 
	                	
	                	for (int i = 1; (i-1) < list.size(); i++) {
	                			preparedStatement.setInt(i, list.get(i - 1));
	                	}
	                	
	                	// release the parameter values
	                	list.clear();
	                
		                ResultSet result = conn.executeQuery(preparedStatement);
		                while (result.next())
		                    ids.add(new Integer(result.getInt(1)));
	                	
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
	    catch (SQLException sqle) {
	        throw new StorageException(sqle);
	        }
	}	

    @Override
    public boolean delete(int id) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            try {
                PreparedStatement deleteStmt = conn.getPreparedStatement(m_deleteByID);
                deleteStmt.setInt(1, id);
                // Marked stale even if no row matches; the next size() simply recounts.
                m_refreshSize = true;
                // SI_ID is the primary key, so at most one row is removed and the result is true
                // only if that row existed.
                return deleteStmt.executeUpdate() > 0;
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }

    @Override
    public boolean delete(String cuid) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            try {
                PreparedStatement deleteStmt = conn.getPreparedStatement(m_deleteByCUID);
                deleteStmt.setString(1, cuid);
                m_refreshSize = true;
                // SI_CUID has a unique index, so at most one row goes and true means it existed.
                return deleteStmt.executeUpdate() > 0;
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }

    @Override
    public int deleteAllCuids(Iterator<String> cuids) throws StorageException
    	{
		try {
	        // Returns 0 for an empty iterator, which also avoids building an empty IN list.
	        if (! cuids.hasNext()) {return 0;}
	        // The CUIDs are written into the SQL as quoted literals rather than placeholders; a
	        // CUID "a'b" becomes 'a''b'. String.valueOf turns a null element into the text "null".
	        StringBuilder sql = new StringBuilder("DELETE FROM " + m_tableName + " WHERE SI_CUID IN (");
	        // quotes inside a CUID are doubled so the literal cannot be broken out of
	        sql.append('\'').append(String.valueOf(cuids.next()).replace("'", "''")).append('\'');
	        while (cuids.hasNext()) {
	        	sql.append(", '").append(String.valueOf(cuids.next()).replace("'", "''")).append('\'');
	        }
	    	sql.append(')');
			// multipleDelete takes the multi-row write lock and returns the database's count of
			// deleted rows.
			return multipleDelete(sql.toString());
    	}
    	catch (SQLException sqle) {
    	    throw new StorageException(sqle);
        }
    }

    @Override
    public int deleteAllIds(Iterator<Integer> ids) throws StorageException
		{
			try {
		        // Returns 0 for an empty iterator.
		        if (! ids.hasNext()) {return 0;}
		        // IDs are appended as decimal text, so IDs 3 and 8 give "WHERE SI_ID IN (3, 8)".
		        StringBuilder sql = new StringBuilder("DELETE FROM " + m_tableName + " WHERE SI_ID IN (");
		        sql.append(ids.next());
		        while (ids.hasNext()) {
		        	sql.append(", ").append(ids.next());
		        }
		    	sql.append(')');
				return multipleDelete(sql.toString());
			}
			catch (SQLException sqle) {
		        throw new StorageException(sqle);
	        }
    	}
    
    @Override
    public Set<String> getCuidSet() throws StorageException
        {
        // A TreeSet, so the CUIDs come back sorted.
        Set<String> cuids = new TreeSet<String>();
        m_multiRowLock.readLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                ResultSet result = conn.executeQuery(conn.getPreparedStatement(m_queryAllCUIDs));
                while (result.next())
                    cuids.add(result.getString(1));
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        finally {
            m_multiRowLock.readLock().unlock();
            }
        
        return cuids;
        }

    @Override
    public Set<Integer> getIdSet() throws StorageException
        {
        // A TreeSet, so IDs come back in ascending order.
        Set<Integer> ids = new TreeSet<Integer>();
        m_multiRowLock.readLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                ResultSet result = conn.executeQuery(conn.getPreparedStatement(m_queryAllIDs));
                while (result.next())
                    ids.add(new Integer(result.getInt(1)));
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        finally {
            m_multiRowLock.readLock().unlock();
            }

        return ids;
        }

    @Override
    public Map<Integer, String> queryIdMap(String queryText) throws StorageException, ParseException
        {
        // Keyed by ID in ascending order, each mapped to its CUID.
        Map<Integer, String> id2cuid = new TreeMap<Integer, String>();
        m_multiRowLock.readLock().lock();
        try {
            // The connection is checked out before compiling, so a parse error or the rejection
            // below still returns it through the finally block.
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                // Replaces the select list with SI_ID and SI_CUID so only the two map columns are
                // read, not the object data.
                Query query = compile(new QueryParser(new StringReader(queryText))).select("SI_ID, SI_CUID");
                // Rows go straight into the map without calling the filter's accept, so a query
                // that needs row filtering beyond SQL would return rows the filter would have
                // dropped; such queries are refused instead.
                if (! query.getFilter().alwaysAccepts()) {
                    throw new IllegalArgumentException("queryIdMap query must not involve filtering.  Most likely cause is that the WHERE clause contains SI_ANCESTOR");
                    }
                ResultSet resultSet = conn.executeQuery(conn.getPreparedStatement(query.getSQLText()));
                while (resultSet.next()) {
                    id2cuid.put(resultSet.getInt(1), resultSet.getString(2));
                    }
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        finally {
            m_multiRowLock.readLock().unlock();
            }
        
        return id2cuid;
        }
    
    @Override
    public Set<String> getKindSet() throws StorageException
        {
        Set<String> kinds = new TreeSet<String>();
        m_multiRowLock.readLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                ResultSet result = conn.executeQuery(conn.getPreparedStatement(m_queryAllKinds));
                while (result.next())
                    kinds.add(result.getString(1));
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        finally {
            m_multiRowLock.readLock().unlock();
            }
        // Removed after reading so callers never see the internal marker kind that readAllKind
        // also rejects.
        kinds.remove("_BIAR_INTERNAL_NULL_KIND_");
        
        return kinds;
        }

    @Override
    public void insert(ObjectRecord record) throws StorageException
        {
        // Takes the multi-row write lock even for one row, so the insert cannot interleave with a
        // bulk read or bulk write.
        m_multiRowLock.writeLock().lock();
        try {
            ConnectionResources conn =  checkOutConnection(ConnectionConfiguration.write);
            try {
                insert(conn, record);
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        finally {
            m_multiRowLock.writeLock().unlock();
            }
        }

    @Override
    public void insertAll(Iterator<ObjectRecord> itr) throws StorageException
        {
        // Non-atomic: whatever the batch stored before a failure is still committed.
        insertAll(itr, false);
        }

    @Override
    public void insertAtomic(Iterator<ObjectRecord> itr) throws StorageException
        {
        // Atomic: the batch is committed only if every insert succeeds, otherwise check-in rolls
        // it back.
        insertAll(itr, true);
        }
    
    @Override
    public ObjectRecord newRecord(String cuid, int id)
        {
        // The record is only created in memory; nothing reaches the table until it is saved with
        // insert, update or write.
        return new ObjectRecord(this, cuid, id, m_cipherKey); 
        }

    @Override
    public ObjectRecord newRecord(IInfoObject obj) throws StorageException, CESDKException
        {
        return newRecord(obj, null);
        }
    
    @Override
    public ObjectRecord newRecord(IInfoObject obj, Object annotation) throws StorageException, CESDKException
        {
        String cuid;
        try {
            // Only getCUID is wrapped here; getID is called without a try block in the constructor
            // call below.
            cuid = obj.getCUID();
            }
        catch (SDKException sdke) {
            throw new CESDKException(sdke);
            }
        ObjectRecord record = new ObjectRecord(this, cuid, obj.getID(), m_cipherKey);
        record.setObject(obj);
        // A null annotation leaves the record without one, which later selects the update variant
        // that leaves the ANNOTATION column untouched.
        if (annotation != null) {
            record.setAnnotation(annotation);
            }
        return record;
        }

    @Override
    public ObjectRecord read(int id, boolean includeAnnotation) throws StorageException
        {
        try {
            // The read configuration uses REPEATABLE_READ isolation.
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
            try {
                PreparedStatement stmt = conn.getPreparedStatement(m_readByID);
                stmt.setInt(1, id);
                // nextRecord returns null when no row has this ID; the record is extracted before
                // check-in closes the result set.
                return nextRecord(conn.executeQuery(stmt), includeAnnotation);
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        }

    @Override
    public ObjectRecord read(String cuid, boolean includeAnnotation) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
            try {
                PreparedStatement stmt = conn.getPreparedStatement(m_readByCUID);
                stmt.setString(1, cuid);
                // Returns null when no row has this CUID.
                return nextRecord(conn.executeQuery(stmt), includeAnnotation);
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        }

	@Override
	public IRecordIterator readByCuids(Collection<String> coll, boolean includeAnnotation) throws StorageException {
		// The first argument picks the key column: true reads by SI_CUID, false by SI_ID.
		return readByUniqueColumn(true,coll.iterator(), includeAnnotation, false);
	}

	@Override
	public IRecordIterator readByIds(Collection<Integer> coll, boolean includeAnnotation) throws StorageException {
		return readByUniqueColumn(false,coll.iterator(), includeAnnotation, false);
	}

	@Override
	public IRecordIterator readByIds(Collection<Integer> coll, boolean includeAnnotation, boolean order) throws StorageException {
		return readByUniqueColumn(false,coll.iterator(), includeAnnotation, order);
	}

	@SuppressWarnings("unchecked")
	private <T> IRecordIterator readByUniqueColumn(boolean readCuidColumn, Iterator<T> it, boolean includeAnnotation, boolean order) throws StorageException {
        try {
        	// An empty collection gets an iterator that holds no connection, so no SQL with an
        	// empty IN list is built.
        	if (!it.hasNext()) {
            	return new EmptyRecordIterator();
        		}
	        StringBuilder query = new StringBuilder();
	        query.append("SELECT ");
	        query.append(m_columns);
	        query.append(" FROM ");
	        query.append(m_tableName);
	        query.append(" WHERE ");
	        List<T> list = new ArrayList<T>();
	        if (readCuidColumn) {
		        query.append("SI_CUID IN (");
	        } else {
		        query.append("SI_ID IN (");
	        }
            // Collects the values and writes one placeholder each; two IDs give "SI_ID IN (?,?)".
            while (it.hasNext()) {
            	list.add(it.next());
                query.append('?');
                if (it.hasNext()) {
                	query.append(",");
                }
            }
           query.append(')');
           // Without ordering the row order is whatever the database returns, not the order of the
           // input collection.
           if (order) {
               query.append(AnnotatedObjectStore.ORDER_BY_ORDINAL_SUFFIX);
           }
           // The iterate configuration uses READ_UNCOMMITTED isolation, so a long iteration may
           // see rows other connections have not committed.
           ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
            try {
            	PreparedStatement preparedStatement = conn.getPreparedStatement(query.toString()); 
            	if (readCuidColumn) {
                	for (int i = 1; (i-1) < list.size(); i++) {
	            			preparedStatement.setString(i, (String)(list.get(i - 1)));
                	}
            	} else {
                	for (int i = 1; (i-1) < list.size(); i++) {
	            			preparedStatement.setInt(i, (Integer)(list.get(i - 1)));
                	}
            	}
            	// release the parameter values
            	list.clear();
            
                // The iterator now owns the connection; nulling the local makes the finally
                // block's check-in return at once, and the caller must close the iterator to
                // return the connection to the pool.
                IRecordIterator itr = new RecordIterator(conn, conn.executeQuery(preparedStatement), null, includeAnnotation);
                conn = null;
                return itr;
                }
            finally {
                checkInConnection(conn);
                }
	    }
	    catch (SQLException sqle) {
	        throw new StorageException(sqle);
	        }
	}
    
	@Override
    public IRecordIterator readAll(boolean includeAnnotation) throws StorageException
        {
        // Unordered; the two-argument form adds ORDER BY ORDINAL when order is true.
        return readAll(includeAnnotation, false);
        }

    @Override
    public IRecordIterator readAll(boolean includeAnnotation, boolean order) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
            try {
                PreparedStatement stmt = conn.getPreparedStatement(order ? m_readAllOrdered : m_readAll);
                // The result set stays open inside the iterator; the connection goes back to the
                // pool only when the iterator is closed.
                IRecordIterator itr = new RecordIterator(conn, conn.executeQuery(stmt), null, includeAnnotation);
                // Set to null so the finally block leaves the connection with the iterator instead
                // of checking it in.
                conn = null;
                return itr;
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }
    
    @Override
	public List<ObjectRecord> readAllCuids(Iterator<String> itr, boolean includeAnnotation) throws StorageException
        {
        try {
	        // An empty iterator gives an empty list without a query.
	        if (! itr.hasNext()) {return new LinkedList<ObjectRecord>();}
	        StringBuilder query = new StringBuilder("SELECT ");
	        // CUIDs go into the SQL as quoted literals; the IN clause is opened with a quote here
	        // and each value closes its own literal.
	        query.append(m_columns).append(" FROM ").append(m_tableName).append(" WHERE SI_CUID IN ('");
	        // quotes inside a CUID are doubled so the literal cannot be broken out of
	        query.append(String.valueOf(itr.next()).replace("'", "''")).append('\'');
	        while (itr.hasNext()) {
	        	query.append(", '").append(String.valueOf(itr.next()).replace("'", "''")).append('\'');
	        }
	    	query.append(')');
			// readRecords reads every matching row into memory under the multi-row read lock, so
			// the caller gets a list instead of an open iterator.
			return readRecords(query.toString(), includeAnnotation);
    	}
    	catch (SQLException sqle) {
    	    throw new StorageException(sqle);
        }
    	catch (IOException ioe) {
    	    throw new StorageException(ioe);
        }
    }

    @Override
	public List<ObjectRecord> readAllIds(Iterator<Integer> itr, boolean includeAnnotation) throws StorageException
    {
    	try {
	        // An empty iterator gives an empty list without a query.
	        if (! itr.hasNext()) {return new LinkedList<ObjectRecord>();}
	        StringBuilder query = new StringBuilder("SELECT ");
	        // IDs are appended as decimal text, so IDs 1, 2 give "IN (1, 2)".
	        query.append(m_columns).append(" FROM ").append(m_tableName).append(" WHERE SI_ID IN (");
	        query.append(itr.next());
	        while (itr.hasNext()) {
	        	query.append(", ").append(itr.next());
	        }
	    	query.append(')');
			return readRecords(query.toString(), includeAnnotation);
		}
		catch (SQLException sqle) {
		    throw new StorageException(sqle);
	    }
		catch (IOException ioe) {
		    throw new StorageException(ioe);
	    }
    }

    @Override
    public IRecordIterator readAllKind(String kind, boolean includeAnnotation) throws StorageException
        {
        return readAllKind(kind, includeAnnotation, false);
        }
    
    @Override
    public IRecordIterator readAllKind(String kind, boolean includeAnnotation, boolean order) throws StorageException
        {
        // The marker kind is internal and getKindSet hides it, so asking for it directly is
        // refused before any connection is taken.
        if ("_BIAR_INTERNAL_NULL_KIND_".equals(kind)) {
            throw new IllegalArgumentException();
            }
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
            try {
                PreparedStatement stmt = conn.getPreparedStatement(order ? m_readByKindOrdered : m_readByKind);
                stmt.setString(1, kind);
                IRecordIterator itr = new RecordIterator(conn, conn.executeQuery(stmt), null, includeAnnotation);
                conn = null;
                return itr;
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }

    @Override
    public int size() throws StorageException
        {
        try {
            // Double-checked: the unsynchronized test keeps the common case lock-free, and the
            // second test inside the lock stops two threads that both saw the flag from each
            // running COUNT(*).
            if (m_refreshSize) {
                synchronized (m_sizeLock) {
                    if (m_refreshSize) {
                        refreshSize();
                        }
                    }
                }
            // m_size is volatile, so a value written by refreshSize in another thread is visible
            // here.
            return m_size;
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle); 
            }
        }

    @Override
    public void update(ObjectRecord record) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            try {
                // The record's flags choose one of four UPDATE texts, so an update only writes
                // ORDINAL or ANNOTATION when the record has them.
                PreparedStatement updateStmt = conn.getPreparedStatement(getUpdateSQL(record.hasOrdinal(), record.hasAnnotation()));
                record.setColumnsForUpdate(updateStmt);
                // A missing ID updates no row and raises no error; the row count is ignored.
                updateStmt.executeUpdate();
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        }

    @Override
    public void updateAll(Iterator<ObjectRecord> itr) throws StorageException
        {
        // Non-atomic: updates that ran before a failure are still committed.
        updateAll(itr, false);
        }

    @Override
    public void updateAtomic(Iterator<ObjectRecord> itr) throws StorageException
        {
        // Atomic: all updates commit together or none do.
        updateAll(itr, true);
        }
    
    @Override
    public void write(ObjectRecord record) throws StorageException
        {
        try {
            // readWrite uses SERIALIZABLE isolation so the existence check and the following
            // update or insert act as one transaction.
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.readWrite);
            try {
                // Prepared as updatable so the row locked by FOR UPDATE can be changed through the
                // result set.
                PreparedStatement stmt = conn.getPreparedStatement(m_readByIDForUpdate, true);
                stmt.setInt(1, record.getId());
                ResultSet updatableResult = conn.executeQuery(stmt);
                // An existing row is updated in place through updateRow; otherwise the record is
                // inserted on the same connection and transaction.
                if (updatableResult.next()) {
                    record.setColumnsForUpdate(updatableResult);
                    updatableResult.updateRow();
                    }
                else {
                    insert(conn, record);
                    }
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        }

    @Override
    public void writeAll(Iterator<ObjectRecord> records) throws StorageException
        {
        // Non-atomic: work done before a failure is still committed.
        writeAll(records, false);
        }

    @Override
    public void writeAtomic(Iterator<ObjectRecord> records) throws StorageException
        {
        // Atomic: updates and inserts commit together or are all rolled back.
        writeAll(records, true);
        }
    
    
    //
    // Public methods
    //
    
    @Override
    public ISecuritySession getSession()
        {
        return m_session;
        }
    
    @Override
    public ColumnDescriptor[] getAdditionalColumns()
        {
        return m_additionalColumns;
        }
    

    //
    // Private methods
    //
    
    private void checkInConnection(ConnectionResources conn, boolean commit) throws SQLException
        {
        // Null means the connection is owned by an iterator or already returned, so nothing
        // happens; this is what lets the callers' finally blocks run after they hand a connection
        // away.
        if (conn == null) { return; }
        try {
            // Release clears statement state and commits or rolls back before the connection
            // becomes idle, so the next user starts with no open transaction.
            conn.release(commit);
            m_unusedConnections.add(conn);
            }
        catch (SQLException sqle) {
            // A connection whose release failed is closed and dropped from the pool rather than
            // reused.
            closeConnection(conn);
            throw sqle;
            }
        }

    private void checkInConnection(ConnectionResources conn) throws SQLException
        {
        // Commits by default; only the atomic bulk methods pass false after a failure.
        checkInConnection(conn, true);
        }

    private ConnectionResources checkOutConnection(ConnectionConfiguration configType) throws SQLException
        {
        ConnectionResources conn;
        try {
            // Reuses an idle connection when one exists; the queue's remove throws on empty, which
            // is the cue to open a new one.
            conn = m_unusedConnections.remove();
            }
        catch (NoSuchElementException nsee) {
            // The read lock lets many threads open connections at once but none while close()
            // holds the write lock; the synchronized block guards the list itself.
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
            // Isolation is set on every checkout because a pooled connection keeps whatever level
            // its previous user set.
            conn.configure(configType);
            return conn;
            }
        catch (SQLException sqle) {
            // A connection that cannot be configured is closed and forgotten, not returned to the
            // idle queue.
            closeConnection(conn);
            throw sqle;
            }
        }

    private void closeConnection(ConnectionResources conn)
        {
        m_connectionsLock.readLock().lock();
        try {
            synchronized (m_connections) {
                // Closes only if the connection was still in the list, so a connection already
                // removed by close() is not closed twice here.
                if (m_connections.remove(conn)) {
                    conn.close();
                    }
                }
            }
        finally {
            m_connectionsLock.readLock().unlock();
            }
        }
    
    private int count(Query query) throws StorageException
        {
        // A query with no SQL count form, for example one whose filter must inspect records, is
        // counted by running it and walking the filtered results.
        String countQuery = query.getCountQuery();
        if (countQuery == null) {
            return count(query(query, false));
            }
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                ResultSet count = conn.executeQuery(conn.getPreparedStatement(countQuery));
                // COUNT returns exactly one row, so this only moves to it.
                count.next(); // Should never return false
                return count.getInt(1);
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }
    
    /**
     * Counts records the iterator accepts, which include the filter's decisions, and always closes
     * the iterator so its connection returns to the pool.
     */
    private int count(IRecordIterator itr) throws StorageException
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
            itr.close();
            }
        }
    
    /**
     * Four variants: an ordinal but no annotation gives m_updateWithOrdinal, both give
     * m_updateWithAnnotationAndOrdinal, neither gives m_update.
     */
    private String getUpdateSQL(boolean updateOrdinal, boolean updateAnnotation)
        {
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
    
    private void insert(ConnectionResources conn, ObjectRecord record) throws SQLException, IOException
        {
        // Works on the caller's connection so the insert joins the caller's transaction; commit
        // happens at the caller's check-in.
        PreparedStatement insertStmt = conn.getPreparedStatement(m_insert);
        record.setColumnsForInsert(insertStmt);
        m_refreshSize = true;
        insertStmt.executeUpdate();        
        }
    
    private void insertAll(Iterator<ObjectRecord> itr, boolean atomic) throws StorageException
        {
        // Nothing to do for an empty iterator, so no lock or connection is taken.
        if (! itr.hasNext()) { return; }
        
        m_multiRowLock.writeLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            boolean success = false;
            try {
                // One prepared statement collects every row into a single batch, sent to the
                // database in one executeBatch call.
                PreparedStatement insertStmt = conn.getPreparedStatement(m_insert);
                while (itr.hasNext()) {
                    ObjectRecord record = itr.next();
                    record.setColumnsForInsert(insertStmt);
                    insertStmt.addBatch();
                    }
                
                // Set before the batch runs so a partly applied batch still makes size() recount.
                m_refreshSize = true;
                insertStmt.executeBatch();
                success = true;
                }
            
            finally {
                // Commits when not atomic, or when atomic and the batch succeeded; an atomic
                // failure rolls back the whole batch.
                checkInConnection(conn, ! atomic || success);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        finally {
            m_multiRowLock.writeLock().unlock();
            }
        }
    
    /**
     * Runs one delete statement under the multi-row write lock and returns the number of rows
     * removed; check-in commits it.
     */
    private int multipleDelete(String sql) throws SQLException {
	        m_multiRowLock.writeLock().lock();
	        try {
	            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
	            try {
	                m_refreshSize = true;
	                return conn.executeUpdate(sql);
	                }
	            finally {
	                checkInConnection(conn);
	                }
	            }
	        finally {
	            m_multiRowLock.writeLock().unlock();
	            }
    }

    private ObjectRecord nextRecord(ResultSet result, boolean annotated) throws SQLException, IOException
        {
        // Only the first row is used; ID and CUID are unique, so at most one row matches.
        if (! result.next()) {
            return null;
            }
        return ObjectRecord.extractRecord(this, result, annotated, m_cipherKey);
        }
    
    private ColumnDescriptor[] normalizeAdditionalColumns(ColumnDescriptor[] explicit)
        {
        // A null array becomes empty, and no implicit columns are added in that case.
        if (explicit == null) {
            return new ColumnDescriptor[0];
            }
        // The caller's columns first, then the implicit ones; two explicit columns give an array
        // of four with the implicit ones at indexes 2 and 3.
        ColumnDescriptor[] allColumns = new ColumnDescriptor[explicit.length + s_implicitColumns.length];
        for (int i = 0; i < explicit.length; ++i) {
            allColumns[i] = explicit[i];
            }
        for (int i = 0; i < s_implicitColumns.length; ++i) {
            allColumns[i + explicit.length] = s_implicitColumns[i];
            }
        
        return allColumns;
        }
    
    /**
     * Runs the compiled SQL on an iterate connection and passes the query's filter to the
     * iterator, which skips rows the filter rejects.
     */
    private IRecordIterator query(Query query, boolean includeAnnotation) throws StorageException
        {
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
            try {
                IRecordIterator itr = new RecordIterator(conn, conn.executeQuery(conn.getPreparedStatement(query.getSQLText())), query.getFilter(), includeAnnotation);
                // The iterator keeps the connection; the null makes the finally check-in a no-op.
                conn = null;
                return itr;
                }
            finally {
                checkInConnection(conn);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        }
    
    /**
     * Runs the given SQL under the multi-row read lock and returns every row as a record, so the
     * connection is back in the pool before the caller sees any record.
     */
    private LinkedList<ObjectRecord> readRecords(String query, boolean includeAnnotation) throws SQLException, IOException
        {
        m_multiRowLock.readLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
            try {
            	ResultSet result = conn.executeQuery(conn.getPreparedStatement(query));
            	LinkedList<ObjectRecord> records = new LinkedList<ObjectRecord>();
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
    
    /**
     * Called only from size() inside m_sizeLock; the multi-row read lock keeps a bulk write from
     * running during the count.
     */
    private void refreshSize() throws SQLException
        {
        m_multiRowLock.readLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
            try {
                ResultSet result = conn.executeQuery(conn.getPreparedStatement("SELECT COUNT(*) FROM " + m_tableName));
                result.next();
                m_size = result.getInt(1);
                // Cleared only after the new count is stored, so a failed count leaves the flag
                // set and the next size() tries again.
                m_refreshSize = false;
                }
            finally {
                checkInConnection(conn);
                }
            }
        finally {
            m_multiRowLock.readLock().unlock();
            }
        }
    
    private void setupDB(IndexDescriptor[] additionalIndices) throws SQLException
        {
        ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
        try {
            StringBuilder createTable = new StringBuilder("CREATE TABLE ");
            // SI_CUID is 56 characters and SI_ID is the primary key; column order here must match
            // DEFAULT_COLUMNS and the positional insert.
            createTable.append(m_tableName).append(" (SI_CUID VARCHAR(56) NOT NULL, SI_ID INTEGER NOT NULL PRIMARY KEY");
            createTable.append(", SI_KIND VARCHAR(64), ORDINAL BIGINT GENERATED BY DEFAULT AS IDENTITY (START WITH ");
            // The identity starts at (1 << 32) + 1 = 4294967297, above any int value, so every
            // generated ordinal needs the BIGINT column.
            createTable.append(Long.toString((((long)1) << 32) + 1)).append("), OBJ_DATA BLOB(2G), ANNOTATION BLOB(2G)");
            // Extra columns come last, in the same order as the column list and insert
            // placeholders built in the constructor.
            for (int i = 0; i < m_additionalColumns.length; ++i) {
                createTable.append(", ").append(m_additionalColumns[i].getColumnDecl());
                }
            createTable.append(')');
            conn.executeUpdate(createTable.toString());
            // Each index name is fixed, so creating a second store with these index names in the
            // same schema collides.
            conn.executeUpdate("CREATE UNIQUE INDEX ID_INDEX ON " + m_tableName + " (SI_ID)");
            conn.executeUpdate("CREATE UNIQUE INDEX CUID_INDEX ON " + m_tableName + " (SI_CUID)");
            conn.executeUpdate("CREATE INDEX ORDINAL_INDEX ON " + m_tableName + " (ORDINAL)");
            
            if (additionalIndices != null) {
                for (int i = 0; i < additionalIndices.length; ++i) {
                    IndexDescriptor index = additionalIndices[i];
                    // Each extra index covers one column, ascending or descending as its
                    // descriptor says.
                    conn.executeUpdate("CREATE INDEX " + index.getName() +
                                       " ON " + m_tableName +
                                       " (" + index.getColumn().getName() +
                                       (index.isAscending() ? " ASC" : " DESC") + ')');
                    }
                }
            }
        finally {
            // Check-in commits the table and index creation.
            checkInConnection(conn);
            }
        }
    
    private void updateAll(Iterator<ObjectRecord> itr, boolean atomic) throws StorageException
        {
        // An empty iterator takes no lock and no connection.
        if (! itr.hasNext()) { return; }
        
        m_multiRowLock.writeLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
            boolean success = false;
            try {
                // Records are grouped by update variant: each distinct SQL text has one cached
                // statement per connection, so the set holds at most four statements, each
                // collecting its own batch.
                Set<PreparedStatement> stmts = new HashSet<PreparedStatement>();
                while (itr.hasNext()) {
                    ObjectRecord record = itr.next();
                    PreparedStatement updateStmt = conn.getPreparedStatement(getUpdateSQL(record.hasOrdinal(), record.hasAnnotation()));
                    stmts.add(updateStmt);
                    record.setColumnsForUpdate(updateStmt);
                    updateStmt.addBatch();
                    }
                
                // The batches run in HashSet order, not input order, so updates with different
                // variants may reach the database in a different order from the input.
                Iterator<PreparedStatement> stmtItr = stmts.iterator();
                while (stmtItr.hasNext()) {
                    stmtItr.next().executeBatch();
                    }
                success = true;
                }
            finally {
                // Commits unless the call was atomic and something failed, in which case every
                // batch is rolled back.
                checkInConnection(conn, ! atomic || success);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        finally {
            m_multiRowLock.writeLock().unlock();
            }
        }
    
    private void writeAll(Iterator<ObjectRecord> itr, boolean atomic) throws StorageException
        {
        // An empty iterator takes no lock and no connection.
        if (! itr.hasNext()) { return; }
        
        // Keyed by ID, so two input records with the same ID keep only the later one, though both
        // IDs still get a placeholder.
        HashMap<Integer, ObjectRecord> recordMap = new HashMap<Integer, ObjectRecord>();
        StringBuilder query = new StringBuilder("SELECT SI_ID FROM ").append(m_tableName).append(" WHERE SI_ID IN (");
        List<Integer> list=new ArrayList<Integer>();
        while (itr.hasNext()) {
            ObjectRecord record = itr.next();
            recordMap.put(record.getId(), record);
            query.append("?");
            list.add(record.getId());
            if (itr.hasNext()) {
            	query.append(",");
            }
        }
        query.append(")");
        
        // The whole check-then-write runs under the multi-row write lock and in one SERIALIZABLE
        // transaction.
        m_multiRowLock.writeLock().lock();
        try {
            ConnectionResources conn = checkOutConnection(ConnectionConfiguration.readWrite);
            boolean success = false;
            try {
                PreparedStatement preparedStatement = conn.getPreparedStatement(query.toString()); 
            	
            	for (int i = 1; (i-1) < list.size(); i++) {
            			preparedStatement.setInt(i, list.get(i - 1));
            	}
            	// release the parameter values
            	list.clear();
                // Returns the input IDs that already have rows; for input IDs 5 and 7 with only 5
                // stored, record 5 is batched as an update and record 7 remains in the map for
                // insert.
                ResultSet existing = conn.executeQuery(preparedStatement);
                Set<PreparedStatement> stmts = new HashSet<PreparedStatement>();
                while (existing.next()) {
                    // Removing the record from the map leaves only the records with no existing
                    // row, which are the ones inserted below.
                    ObjectRecord record = recordMap.remove(existing.getInt(1));
                    PreparedStatement updateStmt = conn.getPreparedStatement(getUpdateSQL(record.hasOrdinal(), record.hasAnnotation()));
                    stmts.add(updateStmt);
                    record.setColumnsForUpdate(updateStmt);
                    updateStmt.addBatch();
                    }
                
                // Update batches run in HashSet order before any insert.
                Iterator<PreparedStatement> updateItr = stmts.iterator();
                while (updateItr.hasNext()) {
                    updateItr.next().executeBatch();
                    }
                
                // The size is marked stale only when rows are actually added, since updates do not
                // change the count.
                if (recordMap.size() > 0) {
                    PreparedStatement insertStmt = conn.getPreparedStatement(m_insert);
                    Iterator<ObjectRecord> recIter = recordMap.values().iterator();
                    while (recIter.hasNext()) {
                        ObjectRecord record = recIter.next();
                        record.setColumnsForInsert(insertStmt);
                        insertStmt.addBatch();
                        }
                    
                    m_refreshSize = true;
                    insertStmt.executeBatch();
                    }
                success = true;
                }
            finally {
                // Commits unless atomic and failed; then all updates and inserts roll back.
                checkInConnection(conn, ! atomic || success);
                }
            }
        catch (SQLException sqle) {
            throw new StorageException(sqle);
            }
        catch (IOException ioe) {
            throw new StorageException(ioe);
            }
        finally {
            m_multiRowLock.writeLock().unlock();
            }
        }
    
    
    //
    // Inner classes
    //
    
    private static class ConnectionConfiguration
        {
        /**
         * Used only for logging; configure tells configurations apart by identity, not by name.
         */
        private final String name;
        
        public static final ConnectionConfiguration read = new ConnectionConfiguration("read");
        public static final ConnectionConfiguration write = new ConnectionConfiguration("write");
        public static final ConnectionConfiguration readWrite = new ConnectionConfiguration("readWrite");
        public static final ConnectionConfiguration iterate = new ConnectionConfiguration("iterate");
        public static final ConnectionConfiguration query = new ConnectionConfiguration("query");
        
        
        private ConnectionConfiguration(String name)
            {
            this.name = name;
            }
        
        @Override
        public String toString()
            {
            return name;
            }
        }
    
    
    /**
     * One JDBC connection with auto-commit off, a cache of prepared statements keyed by SQL text
     * and updatability, a list of statements used since the last release, one plain statement for
     * unprepared SQL, and the single result set currently open.
     */
    private static class ConnectionResources
        {
        private final Connection m_conn;
        private final Map<StatementKey, StatementState> m_preparedStmts = new HashMap<StatementKey, StatementState>();
        private final List<StatementState> m_dirtyStmts = new LinkedList<StatementState>();
        private Statement m_stmt;
        private ResultSet m_currResult;
        
        private static class StatementKey
            {
            public final String m_sql;
            public final boolean m_updatable;
            /**
             * Lazily computed hash of the key, cached because the key object is built anew on
             * every lookup but hashed only once per lookup.
             */
            public Integer hashCode;
            
            public StatementKey(String sql, boolean updatable)
                {
                m_sql = sql;
                m_updatable = updatable;
                }
            
            @Override
            public int hashCode()
                {
                if (hashCode == null) {
                    int hashCode = m_sql.hashCode();
                    if (m_updatable) {
                        // XOR with all ones inverts every bit, so the same SQL text hashes
                        // differently when prepared as updatable.
                        hashCode ^= 0xFFFFFFFF;
                        }
                    this.hashCode = hashCode;
                    }
                return hashCode;
                }
            
            @Override
            public boolean equals(Object obj)
                {
                if (obj.getClass() != StatementKey.class) {
                    return false;
                    }
                StatementKey key = (StatementKey)obj;
                // Both the SQL text and updatability must match, since one SQL text may be
                // prepared once read-only and once updatable.
                return key.m_updatable == m_updatable && key.m_sql.equals(m_sql);
                }
            }
        
        private static class StatementState
            {
            public PreparedStatement m_stmt;
            /**
             * True while the statement sits in m_dirtyStmts, so it is added at most once before
             * the next release clears it.
             */
            public boolean m_dirty;
            
            public StatementState(PreparedStatement stmt) { m_stmt = stmt; }
            }
        
        public ConnectionResources(String connectionURL) throws SQLException
            {
            m_conn = DriverManager.getConnection(connectionURL);
            try {
                // Auto-commit is off, so nothing a caller runs is committed until release(true).
                m_conn.setAutoCommit(false);
                }
            catch (SQLException sqle) {
                // A connection that cannot switch off auto-commit is closed, not returned.
                close();
                throw sqle;
                }
            }
        
        public void close()
            {
            // Closes the open result, the plain statement and every cached prepared statement,
            // logging failures so one bad close does not stop the rest.
            closeSilently(m_currResult);
            closeSilently(m_stmt);
            Iterator<StatementState> iter = m_preparedStmts.values().iterator();
            while (iter.hasNext()) {
                StatementState state = iter.next();
                closeSilently(state.m_stmt);
                }
            
            try {
                if (m_conn != null) {
                    m_conn.close();
                    }
                }
            catch (SQLException sqle) {
                LOG.error("Could not close JDBC connection.", sqle);
                }
            }
        
        public void configure(ConnectionConfiguration config) throws SQLException
            {
            // Read work gets REPEATABLE_READ, readWrite SERIALIZABLE, iterate READ_UNCOMMITTED and
            // query READ_COMMITTED; write keeps whatever level the connection already had.
            if (config == ConnectionConfiguration.read) {
                m_conn.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
                }
            else if (config == ConnectionConfiguration.write) {
                // Write connections keep their current isolation level.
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
        
        public ResultSet executeQuery(PreparedStatement stmt) throws SQLException
            {
            // Only one result set per connection stays open: a new query closes the previous one.
            // This is why an iterator's remove and update go through the store on another
            // connection instead of running statements on the iterator's own.
            if (m_currResult != null) {
                m_currResult.close();
                }
            
            // Stored so the next query or release can close it.
            return m_currResult = stmt.executeQuery();
            }
        
        public int executeUpdate(String sql) throws SQLException
            {
            // The plain statement is created lazily and closed at each release, so it lives only
            // for one checkout.
            ensureStatement();
            return m_stmt.executeUpdate(sql);
            }
            
        public PreparedStatement getPreparedStatement(String sql, boolean updatable) throws SQLException
            {
            StatementKey key = new StatementKey(sql, updatable);
            StatementState state = m_preparedStmts.get(key);
            // A null m_stmt means release failed to reset the statement and closed it, so it is
            // prepared again.
            if (state == null || state.m_stmt == null) {
                PreparedStatement stmt = m_conn.prepareStatement(sql,
                                                            ResultSet.TYPE_FORWARD_ONLY, 
                                                            updatable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY);
                state = new StatementState(stmt);
                m_preparedStmts.put(key, state);
                }
            
            // Marks the statement as used in this checkout so release will clear its parameters
            // and batch.
            if (! state.m_dirty) {
                state.m_dirty = true;
                m_dirtyStmts.add(state);
                }
            return state.m_stmt;
            }
        
        public PreparedStatement getPreparedStatement(String sql) throws SQLException
            {
            return getPreparedStatement(sql, false);
            }
        
        public void release(boolean commit) throws SQLException
            {
            // Closes the current result and the plain statement before ending the transaction,
            // then forgets them.
            closeSilently(m_currResult);
            closeSilently(m_stmt);
            m_currResult = null;
            m_stmt = null;
            
            // Clears parameters and batches of every statement used in this checkout so the next
            // user does not inherit bound values or queued rows.
            Iterator<StatementState> itr = m_dirtyStmts.iterator();
            while (itr.hasNext()) {
                StatementState state = itr.next();
                itr.remove();
                state.m_dirty = false;
                try {
                    state.m_stmt.clearParameters();
                    state.m_stmt.clearBatch();
                    }
                catch (SQLException sqle) {
                    // Can't leave the prepared statement in an unusable state
                    LOG.error("Unable to clear a cached prepared SQL statement.", sqle);
                    closeSilently(state.m_stmt);
                    state.m_stmt = null;
                    }
                }
            
            // Commit or rollback runs after statement cleanup; an SQLException from it reaches
            // checkInConnection, which then drops the connection.
            if (commit) {
                m_conn.commit();
                }
            else {
                m_conn.rollback();
                }
            }
        
        private void ensureStatement() throws SQLException
            {
            if (m_stmt == null) {
                m_stmt = m_conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                }
            }
        
        private void closeSilently(ResultSet result)
            {
            try {
                if (result != null) {
                    result.close();
                    }
                }
            catch (SQLException sqle) {
                LOG.error("Could not close JDBC result set.", sqle);
                }
            }
        
        private void closeSilently(Statement stmt)
            {
            try {
                if (stmt != null) {
                    stmt.close();
                    }
                }
            catch (SQLException sqle) {
                LOG.error("Could not close JDBC statement.", sqle);
                }
            }
        }
    
    
    
    /**
     * Reads records lazily from an open result set and holds the connection it came from until
     * close(); rows the filter rejects are skipped, and remove and update act on the last record
     * returned.
     */
    private class RecordIterator implements IRecordIterator
        {
        // Instance data
        
        private ConnectionResources m_conn;
        /**
         * Forward-only and tied to m_conn; it closes when the connection is checked in.
         */
        private final ResultSet m_result;
        private final boolean m_includeAnnotation;
        /**
         * Null means every row is accepted.
         */
        private final IFilter m_filter;
        private ObjectRecord m_next;
        private boolean m_nextIsFetched;
        /**
         * Null until next() first returns a record, which is how remove and update detect that
         * next() was never called.
         */
        private String m_lastCuid;
        
        
        // Lifecycle methods
        
        private RecordIterator(ConnectionResources conn, ResultSet result, IFilter filter, boolean includeAnnotation)
            {
            m_conn = conn;
            m_result = result;
            m_filter = filter;
            m_includeAnnotation = includeAnnotation;
            }
        
        
        // IRecordIterator implementation
        
        @Override
        public Iterator<ObjectRecord> asCollectionsIterator()
            {
            return new CollectionsAdapter(this);
            }

        @Override
        public boolean hasNext() throws StorageException
            {
            // Fetches at most one accepted record ahead, so repeated hasNext calls do not skip
            // records.
            if (! m_nextIsFetched) {
                getNext();
                }
            return m_next != null;
            }

        @Override
        public ObjectRecord next() throws StorageException
            {
            if (! m_nextIsFetched) {
                getNext();
                }
            
            // Reached at the end of the rows or when no remaining row passes the filter.
            if (m_next == null) {
                throw new NoSuchElementException();
                }
            // Clearing the flag makes the next hasNext or next fetch a new record.
            m_nextIsFetched = false;
            m_lastCuid = m_next.getCUID();
            return m_next;
            }

        @Override
        public void remove() throws StorageException
            {
            if (m_lastCuid == null) {
                throw new IllegalStateException("The next() method has not yet been called.");
                }
            
            // Deletes by CUID through the store's own method on another connection; the row may
            // still be read again by this result set under READ_UNCOMMITTED only if it had not yet
            // been passed.
            AnnotatedObjectStore.this.delete(m_lastCuid);
            }

        @Override
        public void update(ObjectRecord record) throws StorageException
            {
            if (m_lastCuid == null) {
                throw new IllegalStateException("The next() method has not yet been called.");
                }
            
            // The CUID check keeps the update tied to the record just returned; the store's update
            // itself keys on SI_ID.
            if (! record.getCUID().equals(m_lastCuid)) {
                throw new IllegalArgumentException("The record CUID '" + record.getCUID() + "' does not match '" + m_lastCuid + "', the CUID of the last record returned by a call to the next() method.");
                }
            
            AnnotatedObjectStore.this.update(record);
            }
        
        @Override
        public void close() throws StorageException
            {
            try {
                // Returns the connection to the pool and commits; after the null, a second close
                // finds nothing to return and does nothing.
                checkInConnection(m_conn);
                m_conn = null;
                }
            catch (SQLException sqle) {
                throw new StorageException(sqle);
                }
            }

        
        // Non-public methods
        
        private void getNext() throws StorageException
            {
            try {
                m_next = null;
                // Keeps reading rows until one passes the filter or the result set ends; with
                // three rows and a filter accepting only the third, one call reads all three and
                // stores the third.
                while (m_next == null && m_result.next()) {
                    ObjectRecord next = ObjectRecord.extractRecord(AnnotatedObjectStore.this, m_result, m_includeAnnotation, m_cipherKey);
                    if (m_filter == null || m_filter.accept(next, AnnotatedObjectStore.this)) {
                        m_next = next;
                        }
                    }
                // Set even when no record is found, so later hasNext calls return false without
                // touching the exhausted result set.
                m_nextIsFetched = true;
                }
            catch (SQLException sqle) {
                throw new StorageException(sqle);
                }
            catch (IOException ioe) {
                throw new StorageException(ioe);
                }
            }
        }
    
    /**
     * Returned when a read is given no keys; it holds no connection, so close does nothing,
     * hasNext is always false, and remove and update always fail because next() can never succeed.
     */
    private class EmptyRecordIterator implements IRecordIterator
	    {
	    @Override public Iterator<ObjectRecord> asCollectionsIterator() {return new CollectionsAdapter(this);}
	    @Override public void close() throws StorageException {}
	    @Override public boolean hasNext() throws StorageException {return false;}
	    @Override public ObjectRecord next() throws StorageException {throw new NoSuchElementException();}
	    @Override public void remove() throws StorageException {throw new IllegalStateException();}
	    @Override public void update(ObjectRecord record) throws StorageException	{throw new IllegalStateException();}
	    }
    }
