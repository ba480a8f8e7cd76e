/*
 * Stores the query-panel connection set for an MDAnalysis object and runs its migration.
 * updateInfoObject wraps the store's update result in a MigrationResult and has createMigrator
 * check the attached workspace file and pick a Migrator through MigratorFactory. It then runs that
 * migrator and excludes the object from the destination if any error was recorded. copy also adds
 * connection IDs to this object's properties after the base copy.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal;

import com.torvevia.sdk.plugin.desktop.MDAClientPropertyIDs;
import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessages;
import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessagesBundle;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.mdanalysis.IMDAnalysis;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.MigrationFileManager;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.MigrationResult;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.Migrator;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.MigratorFactory;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * MDAnalysis data model class.<br>
 * <p>
 *
 *
 */
public class MDAnalysis extends AbstractSendableObject implements IMDAnalysis
{
	/**
	 * This class holds the set only in memory; getConnections returns the same Set reference that
	 * setConnections stored, or null before any call.
	 */
	private Set connections;
	
	public Set getCorporateCategories() throws SDKException
	{
		return super.getCorporateCategories();
	}
		
	public Set getPersonalCategories() throws SDKException 
	{
		return super.getPersonalCategories();
	}
		
	public Set getConnections() 
	{
		return connections;
	}

	public void setConnections(Set connections) 
	{
		this.connections = connections;
	}
	
	public IMigrationUpdateResult updateInfoObject(int majorVersion, IMigrationSource migrationSource, IMigrationDestination migrationDestination, IMigrationStore migrationStore, Locale locale) throws SDKException
	{
		// The thread's context class loader is switched to this plugin's loader for the whole
		// migration, so lookups through it resolve against the plugin's classes. The finally block
		// restores the caller's loader even when an exception escapes.
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
		try
		{
        PluginMessagesBundle.setLocale(locale);
        
		MigrationResult migrationResult = MigrationResult.getInstance(migrationStore.newUpdateResultInstance()); 
		
		Migrator migrator = createMigrator(majorVersion, migrationResult, locale);
		// The migrator runs only when createMigrator recorded no error; a missing workspace file
		// or an unsupported version leaves migrator null and the result already marked as failed.
		if(!migrationResult.hasErrors() && migrator != null)
		{
			try
			{
				migrator.migrate(this, migrationSource, migrationDestination, migrationStore, 
						getInfoStore(), migrationResult);
			}
			catch(Throwable exception)
			{
				// Any Throwable from the migrator, including runtime errors, becomes a recorded
				// error instead of propagating, so the exclusion below still happens.
				migrationResult.addError(exception);
			}
		}

		if(migrationResult.hasErrors())
		{
			// On failure, the object's CUID is excluded from the destination, passing the same
			// underlying result object that is then returned.
			migrationDestination.exclude(migrationResult.getBIPResultObject(), getCUID());
		}
		
		return migrationResult.getBIPResultObject();
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
	}

	/**
	 * Returns a Migrator or null, and reports every failure through migrationResult instead of
	 * throwing. The argument is typed as IMigrationUpdateResult but is the MigrationResult from
	 * updateInfoObject, so its addError overrides run and set hasErrors.
	 */
	private Migrator createMigrator(int majorVersion, IMigrationUpdateResult migrationResult, Locale locale)
			throws SDKException 
	{
		MigrationFileManager fileManager = MigrationFileManager.getInstance(getFiles());

		Migrator migrator = null;
		
		// No attached files means there is no workspace to migrate, so the factory is never asked.
		if(!fileManager.containsFile())
		{
			migrationResult.addError(PluginMessages.getMessage("migration_workspace_not_found", getCUID()));
		}
		else
		{
			try 
			{
				migrator = MigratorFactory.createMigrator(majorVersion, fileManager, locale);
			} 
			catch(MigratorFactory.VersionNotSupportedException exception) 
			{
				migrationResult.addError(exception.getErrorMessage());
			} 
			catch(MigratorFactory.ParsingException exception) 
			{
				migrationResult.addError(exception.getSourceException());
			}
		}

		return migrator;
	}
	
	public void copy(ISecuritySession secSession, IInfoObjects objects, ObjectID_Ex id1, IInfoObject obj, int flags) throws SDKException {

		super.copy(secSession, objects, id1, obj, flags);

        // Connection relatives are transferred only when flags is non-zero and obj carries the
        // connection property; otherwise only the base copy applies.
        if (flags != 0) {
			
			IProperty destConnProp = obj.properties().getProperty(MDAClientPropertyIDs.SI_COM_CONNECTION);
			
			if(destConnProp != null) {
				
				// Both ObjectRelatives views use the same property names for the connection list
				// and its add and delete lists; the first reads obj's properties and the second
				// reads this object's.
				ObjectRelatives origRels = new ObjectRelatives();
				
				String connectionID = IDHelper.idToName(MDAClientPropertyIDs.SI_COM_CONNECTION);
				String addConnectionID = IDHelper.idToName(MDAClientPropertyIDs.SI_ADM_ADD_SI_COM_CONNECTION);
				String delConnectionID = IDHelper.idToName(MDAClientPropertyIDs.SI_ADM_DEL_SI_COM_CONNECTION);
				
				origRels.initialize(obj.properties(), connectionID, addConnectionID, delConnectionID,
						null, null, false, true, false, isNew());
				
				ObjectRelatives destRels = new ObjectRelatives();
				
				// Copy the original connections
				destRels.initialize(properties(), connectionID, addConnectionID, delConnectionID,
						null, null, false, true, false, isNew());
				
				Iterator i = origRels.iterator();
				
				while(i.hasNext()) {
					
					Integer connid = (Integer)i.next();
					// Each Integer ID listed on obj is added to this object's connection
					// relatives.
					destRels.add(connid);
					
				}
				
			}
            
        }
		
	}
}
