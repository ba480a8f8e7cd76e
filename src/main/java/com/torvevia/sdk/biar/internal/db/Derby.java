package com.torvevia.sdk.biar.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.File;
import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Uses a single static instance and is set up once per class load.
 */
public class Derby
{
    // Utility class to support Derby database-related operations and then encapsulate
    // Derby-related data and data access specifics.

    public static final int MAX_SIZE_FOR_IN_CLAUSE = 10000;

    private static final ILogger LOG = LoggerManager.getLogger(Derby.class);
    private static final String DERBY_SYSTEM_SHUTDOWN_STATE = "XJ015";
    private static final File s_derbySystemPath;
    private static final Derby s_instance;

    static
    {
        // All Derby databases for a given JVM are placed under a single system
        // directory to allow easy cleanup upon exit.
        String basePath = System.getProperty("bobj.derby.tmpdir");
        if (basePath == null)
        {
            basePath = System.getProperty("java.io.tmpdir");
        }
        if (!basePath.endsWith(File.separator))
        {
            basePath += File.separator;
        }

        // The UID makes the directory unique to this JVM. Colons are replaced so the text can be
        // used in file and database names.
        s_derbySystemPath = new File(basePath + "Derby_" + new UID().toString().replace(':', '-'));
        // Set before the driver loads, because Derby reads derby.system.home when it boots.
        System.setProperty("derby.system.home", s_derbySystemPath.getPath());
        // Test durability skips disk syncs. This is acceptable because the databases are temporary
        // and are deleted at exit.
        System.setProperty("derby.system.durability", "test");

        try
        {
            // As well as explicitly loading the Derby Driver, register a shutdown hook to
            // cleanly shut down Derby and delete the associated database.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
            // The shutdown hook is registered only if the driver class loads.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
            {
                public void run()
                {
                    shutDownDerby();
                }
            }));
        }
        catch (ClassNotFoundException cnfe)
        {
            LOG.error("Unable to load embedded derby driver.", cnfe);
        }

        // The instance is created even when the driver failed to load.
        s_instance = new Derby();
    }

    private static void recursiveDelete(File file)
    {
        if (file.isDirectory())
        {
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; ++i)
            {
                recursiveDelete(children[i]);
            }
        }

        LOG.assertTrue(file.delete(), "Unable to delete temporary file " + file.getAbsolutePath() + ".");
    }

    // Called at JVM exit for the purpose of properly shutting down Derby and delting the
    // on-disk Derby files.
    private static void shutDownDerby()
    {
        try
        {
            // System shutdown is indicated by a SQLException. Derby will always
            // throw this exception, even when it has successfully shut down the
            // system. We therefore only generate an error if the SQLException
            // is different from the expected shutdown exception.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        }
        catch (SQLException sqle)
        {
            if (!DERBY_SYSTEM_SHUTDOWN_STATE.equals(sqle.getSQLState()))
            {
                LOG.error("Derby system shutdown failed.", sqle);
            }
        }

        // Delete Derby files
        recursiveDelete(s_derbySystemPath);
        s_derbySystemPath.delete();
    } // shutDownDerby

    private Derby()
    {

    }

    /**
     * Gets the object that encapsulates the Derby database.
     * 
     * @return The Derby database encapsulation object.
     */
    public static Derby getInstance()
    {
        return s_instance;
    }

    /**
     * Gets the connection string associated with the database with the given name.
     * 
     * @param dbName
     *            The name of the database whose connection string is to be obtained.
     * @param makeUnique
     *            If this parameter is true a unique database with the given name is produced, otherwise
     *            the basic database is connection string is created.
     * @return The connection string.
     */
    public String createConnectionURL(String dbName, boolean makeUnique)
    {
        String connect = "jdbc:derby:" + dbName;
        if (makeUnique)
        {
            // Each call with makeUnique gets its own database. create=true makes it if it does not
            // exist.
            connect += "." + new UID().toString().replace(':', '-');
        }
        connect += ";create=true";
        return connect;
    }

    /**
     * Try to obtain a DB connection to the database with the given URL. If it doesn't exist, create the database.
     * 
     * @param connectionURL
     *            The URL of hte database.
     * @return The connection.
     * @throws SQLException
     */
    public static Connection getConnection(String connectionURL) throws SQLException
    {
        return DriverManager.getConnection(connectionURL);
    } // getConnection

} // Derby
