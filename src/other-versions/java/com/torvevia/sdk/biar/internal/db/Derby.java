package com.torvevia.sdk.biar.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.File;
import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Derby
 * <p>
 * 
 * Used to create a stand alone derby database (system) in a single temporary
 * directory. Derby databases can then be created by calling
 * createConnectionURL(dbName, makeUnique) on the instance. The derby system
 * home directory will be deleted when the vm exits, after the system has been
 * shut down. This class and only this class should be used to create
 * connections to the derby database.
 */
public class Derby {

  private static final ILogger LOG = LoggerManager.getLogger(Derby.class);

  /**
   * SQLState that Derby reports when the whole system shuts down successfully; shutDownDerby
   * treats it as success, not as an error.
   */
  private static final String DERBY_SYSTEM_SHUTDOWN_STATE = "XJ015";

  private static final File s_derbySystemPath;

  static {
    // This property overrides the JVM temp directory as the parent of the Derby system home.
    String basePath = System.getProperty("bobj.derby.tmpdir");
    if (basePath == null) basePath = System.getProperty("java.io.tmpdir");
    if (!basePath.endsWith(File.separator)) basePath += File.separator;
    // A fresh UID gives each JVM its own system directory; colons are replaced so the name can be
    // used as a directory name.
    s_derbySystemPath = new File(basePath + "Derby_" + (new UID()).toString().replace(':', '-'));

    // Both properties must be set before the embedded driver is loaded below, because Derby reads
    // them when it boots.
    System.setProperty("derby.system.home", s_derbySystemPath.getPath());
    // Durability "test" skips syncing to disk; the data is deleted at exit anyway.
    System.setProperty("derby.system.durability","test");

    try {
      Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
      // The hook is registered only when the driver class loads. Shutting the system down first
      // releases its files so the directory can be deleted.
      Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

        @Override
        public void run() {
          shutDownDerby();
        }
      }));
    } catch (ClassNotFoundException cnfe) {
      LOG.error("Unable to load embedded derby driver.", cnfe);
    }

  }

  private Derby() {
  }

  private static void recursiveDelete(File file) {
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      for (int i = 0; i < children.length; i++) {
        recursiveDelete(children[i]);
      }
    }
    LOG.assertTrue(file.delete(), "Unable to delete temporary file " + file.getAbsolutePath() + ".");
  }

  private static void shutDownDerby() {
    try {
      // A URL with no database name shuts down the whole system. Derby reports a successful
      // shutdown by throwing an SQLException.
      DriverManager.getConnection("jdbc:derby:;shutdown=true");
    } catch (SQLException sqle) {
      if (!DERBY_SYSTEM_SHUTDOWN_STATE.equals(sqle.getSQLState())) {
        LOG.error("Derby system shutdown failed.", sqle);
      }
    }
    recursiveDelete(s_derbySystemPath);
    s_derbySystemPath.delete();
  }

  private static final Derby s_instance = new Derby();

  /**
   * @return Derby instance.
   */
  public static Derby getInstance() {
    return s_instance;
  }

  /**
   * @param dbName
   *          The name of the database to be created. (Can not be the empty
   *          string if a unique name is not forced.)
   * @param forceUnique
   *          Setting this to true forces a unique database name to be used for
   *          each call to this method. If this is set to false and the
   *          database already exists within the derby system, the URL refers
   *          to the existing database. See Derby documentation for more
   *          details.
   * @return A non-null String representing a url that can be used to create a
   *         connection to the derby database via a call to
   *         getConnection(connectionURL).
   */
  public String createConnectionURL(String dbName, boolean forceUnique) {
    // Example: ("cache", true) gives "jdbc:derby:cache.<uid>;create=true", and ("cache", false)
    // gives "jdbc:derby:cache;create=true".
    String connect = "jdbc:derby:" + dbName;
    if (forceUnique) {
      connect += '.' + (new UID()).toString().replace(':', '-');
    }
    connect += ";create=true";
    return connect;
  }

  /**
   * @param dbName
   *          The connection URL of the database to which a connection should
   *          be created. This must be equal to the string returned by a
   *          previous call to createConnectionURL(dbName, makeUnique).
   * @throws SQLException
   *          if the connection cannot be made.
   */
  public static Connection getConnection(String dbName) throws SQLException {
    return DriverManager.getConnection(dbName);
  }

}
