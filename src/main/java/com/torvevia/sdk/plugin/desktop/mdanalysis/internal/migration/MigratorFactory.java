/*
 * Chooses the Migrator for a source of a given major version and checks the workspace file's XML
 * version along the way. It reports a rejection through two checked exceptions that carry either a
 * ready message or the underlying cause. MDAnalysis.createMigrator turns each of these exceptions
 * into an error on the migration result.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration;

import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessages;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.VoyagerToPioneerV1Migrator;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.util.Locale;

import org.xml.sax.SAXException;

public class MigratorFactory 
{
	private final static String MIRA_WORKSPACE_XML_VERSION = "3";
	
	public static Migrator createMigrator(int majorVersion, MigrationFileManager fileManager, Locale locale)
			throws VersionNotSupportedException, ParsingException 
	{
		// Only major version 1200 is accepted: 1100 and 1300 each throw with the major-version
		// message. For 1200 the workspace version is read, and only "3" gets through, so a
		// workspace declaring "2" throws with the XML-version message.
		if(majorVersion < 1200)
		{
			throw VersionNotSupportedException.getInstance(PluginMessages.getMessage("migration_major_version_not_supported", majorVersion));
		}
		else if(majorVersion == 1200)
		{
			String version = getWorkspaceVersion(fileManager);

			// Calling equals on the constant keeps a null version, from a workspace element
			// without a version attribute, on the rejection path.
			if(!MIRA_WORKSPACE_XML_VERSION.equals(version))
			{
				throw VersionNotSupportedException.getInstance(PluginMessages.getMessage("migration_xml_version_not_supported", version));
			}
		}
		else if(majorVersion > 1200)
		{
			throw VersionNotSupportedException.getInstance(PluginMessages.getMessage("migration_major_version_not_supported", majorVersion));
		}
		
		return VoyagerToPioneerV1Migrator.getInstance();
	}

	/**
	 * Opens the workspace stream and parses it just far enough to read the version. I/O, SAX and
	 * SDK failures are all wrapped in ParsingException, so callers handle one type.
	 */
	private static String getWorkspaceVersion(MigrationFileManager fileManager) throws ParsingException
	{
		SourceWorkspaceParser parser;
		try 
		{
			parser = new SourceWorkspaceParser();
			parser.parseDocument(fileManager.getInputStream());
		} 
		catch (IOException exception) 
		{
			throw ParsingException.getInstance(exception);
		} 
		catch (SAXException exception) 
		{
			throw ParsingException.getInstance(exception);
		} 
        catch (SDKException exception) 
        {
            throw ParsingException.getInstance(exception);
        }

		return parser.getVersion();
	}
	
	public static class VersionNotSupportedException extends Exception
	{
		private final String errorMessage;
		
		private VersionNotSupportedException(String errorMessage)
		{
			this.errorMessage = errorMessage;
		}
		
		public static VersionNotSupportedException getInstance(String errorMessage)
		{
			return new VersionNotSupportedException(errorMessage);
		}

		public String getErrorMessage()
		{
			return errorMessage;
		}
	}
	
	public static class ParsingException extends Exception
	{
		private final Exception sourceException;
		
		private ParsingException(Exception sourceException)
		{
			this.sourceException = sourceException;
		}
		
		public static ParsingException getInstance(Exception sourceException)
		{
			return new ParsingException(sourceException);
		}

		public Exception getSourceException()
		{
			return sourceException;
		}
	}
}
