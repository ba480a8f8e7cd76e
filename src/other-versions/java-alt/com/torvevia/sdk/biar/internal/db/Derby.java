package com.torvevia.sdk.biar.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.File;
import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Derby sets up the embedded derby system in a unique temporary folder and,
 * when the JVM exits, shuts the derby system down and deletes all files
 * created in that folder.
 * <p>
 * The <code>createConnectionURL()</code> method returns a connection URL to a
 * derby database, which is created if it does not exist yet.
 * 
 */
public class Derby
{
	private static final ILogger LOG = LoggerManager.getLogger(Derby.class);

	private static final File s_derbySystemPath;

	static
	{
		{
			String prop = System.getProperty("bobj.derby.tmpdir");
			if (prop == null)
			{
				prop = System.getProperty("java.io.tmpdir");
			}

			if (!prop.endsWith(File.separator))
			{
				prop += File.separator;
			}

			// UID text contains colons, which are not valid in Windows file names, so they become
			// dashes. Each JVM gets its own Derby folder.
			s_derbySystemPath = new File(prop + "Derby_" + new UID().toString().replace(':', '-'));
		}

		// This must be set before the embedded driver is loaded below, because Derby reads its
		// system home when it boots.
		System.setProperty("derby.system.home", s_derbySystemPath.getPath());

		// The "test" durability skips disk syncs. That is acceptable because the whole folder is
		// deleted at exit.
		System.setProperty("derby.system.durability", "test");

		try
		{
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");

			// The hook runs only if the driver loaded. If loading fails, the temporary folder is
			// left in place.
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
			{
				public void run()
				{
					shutDownDerby();
				}
			}));
		}
		catch (java.lang.ClassNotFoundException cnfe)
		{
			LOG.error("Unable to load embedded derby driver.", cnfe);
		}

	}

	private static void recursiveDelete(File file)
	{
		if (file.isDirectory())
		{
			File[] all = file.listFiles();
			for (int i = 0; i < all.length; ++i)
			{
				recursiveDelete(all[i]);
			}
		}

		LOG.assertTrue(file.delete(), "Unable to delete temporary file " + file.getAbsolutePath() + ".");
	}

	private static void shutDownDerby()
	{
		try
		{
			// An empty database name shuts down the whole Derby system. A clean shutdown is
			// reported as an SQLException, not a normal return.
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		}
		catch (SQLException sqle)
		{
			// if doing a shutdown, a successful exit will be a 'XJ015'
			if (!DERBY_SYSTEM_SHUTDOWN_STATE.equals(sqle.getSQLState()))
				LOG.error("Derby system shutdown failed.", sqle);
		}

		// Deletion follows shutdown so that Derby no longer holds its files open.
		recursiveDelete(s_derbySystemPath);
		s_derbySystemPath.delete();
	}

	private static final String DERBY_SYSTEM_SHUTDOWN_STATE = "XJ015";

	private static final Derby s_instance = new Derby();

	public static final int MAX_SIZE_FOR_IN_CLAUSE = 10000;// max size of the
															// array when using
															// an SQL IN clause

	/**
	 * getInstance returns the one private Derby instance.
	 * 
	 * @return the private instance created by the runtime.
	 */
	public static Derby getInstance()
	{
		return s_instance;
	}

	private Derby()
	{
		// singleton
	}

	/**
	 * createConnectionURL builds a connection URL to a Derby database, which
	 * is a directory on the system. If the forceUniqueDb parameter is false
	 * then the URL names the given database. If forceUniqueDb is true then a
	 * unique suffix is appended to the database name. The database is created
	 * if it does not exist yet.
	 * 
	 * @param forceUniqueDb
	 *            when true name a new unique database, otherwise the given
	 *            database
	 * @return a connection URL to the unique or given database as indicated
	 *         by the forceUniqueDb argument
	 */
	public String createConnectionURL(String dbFolderName, boolean forceUniqueDb)
	{
		String connectString = "jdbc:derby:" + dbFolderName;
		if (forceUniqueDb)
		{
			// Colons are replaced as in the system path, since the database name becomes a folder
			// on disk.
			connectString += ("." + (new UID().toString().replace(':', '-')));
		}
		connectString += ";create=true";
		return connectString;
	}

	public static Connection getConnection(String connectString) throws SQLException
	{
		return DriverManager.getConnection(connectString);
	}
}
