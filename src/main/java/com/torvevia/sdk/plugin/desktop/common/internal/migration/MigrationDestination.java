/*
 * Acts as the migration target: it writes into the object manager m_OM inherited from
 * MigrationSource and records each successful write in the caller's update result. Excluding a
 * CUID first resolves it to an id by querying the three object tables, then deletes children
 * before their parent. Updating an existing object first strips local changes that the constructor
 * flags say must not overwrite the destination's content or security. The update result passed in
 * is cast to MigrationUpdateResult, so it must be that type.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MigrationDestination
 extends MigrationSource
	implements IAdvancedMigrationDestination
{
	public MigrationDestination(IInternalObjectManager om,
									boolean overwriteExistingContent,
									boolean overwriteExistingSecurity)
	{
		super(om);
		
		this.overwriteExistingContent = overwriteExistingContent;
		this.overwriteExistingSecurity = overwriteExistingSecurity;
	}
	
	/**
	 * CUIDs are spliced into query text inside single quotes, so a null CUID or one containing a
	 * quote or backslash is never queried.
	 */
	private static boolean isQuotableCuid(String cuid)
	{
		return (cuid != null) && (cuid.indexOf('\'') < 0) && (cuid.indexOf('\\') < 0);
	}
	
	/**
	 * Returns null when the CUID is unquotable or nothing matches. If several ids match, the first
	 * key the map yields is used.
	 */
	private Integer getObjectId(String cuid) throws SDKException
	{
		if ( !isQuotableCuid(cuid) )
			return null;
		Map<Integer,String> objIdMap = m_OM.queryIdMap(
				"select SI_ID, SI_CUID from " + 
				"CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS where SI_CUID='" + cuid + "'");
		if ( objIdMap.isEmpty() )
			return null;
		
		return objIdMap.keySet().iterator().next();
	}
	
	public boolean exclude(IMigrationUpdateResult updateResult, String cuid) throws SDKException
	{
		Integer objId = getObjectId(cuid);
		if ( null == objId )
			return false;
		return exclude(updateResult, cuid, objId.intValue());
	}
	/**
	 * The exclusion is recorded only when delete reports success, so the result lists only objects
	 * that were actually removed.
	 */
	public boolean exclude(IMigrationUpdateResult updateResult, String cuid, int id) throws SDKException
	{
		boolean retVal = m_OM.delete(cuid);
		if ( retVal )
			((MigrationUpdateResult) updateResult).addExcludedObject(cuid, id);
		
		return retVal;
	}
	public void excludeThisAndDescendants(IMigrationUpdateResult updateResult, String cuid) throws SDKException
	{
		Integer objId = getObjectId(cuid);
		if ( null == objId )
			return;
		excludeThisAndDescendants(updateResult, cuid, objId.intValue());
	}
	/**
	 * Works depth-first: children are found through SI_PARENT_CUID and handled before the parent
	 * is deleted. A folder F with child R and grandchild G is deleted in the order G, R, F. An
	 * unquotable CUID skips the child query and deletes only the object itself.
	 */
	public void excludeThisAndDescendants(IMigrationUpdateResult updateResult, String cuid, int id) throws SDKException
	{
		if ( !isQuotableCuid(cuid) )
		{
			exclude(updateResult, cuid, id);
			return;
		}
		Map<Integer,String> childrenToExclude = m_OM.queryIdMap(
				"select SI_ID, SI_CUID from " + 
				"CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS where SI_PARENT_CUID='" + cuid + "'");		
		for ( Map.Entry<Integer,String> curChildEntry : childrenToExclude.entrySet() )
		{
			excludeThisAndDescendants(updateResult, curChildEntry.getValue(), curChildEntry.getKey().intValue());
		}
		exclude(updateResult, cuid, id);
	}

	public void insert(IMigrationUpdateResult updateResultObj, IInfoObject obj) throws SDKException
	{
		m_OM.insert(obj);
		
		((MigrationUpdateResult) updateResultObj).addAddedObject(
				new MigrationUpdateResult.ObjectAddedInfo(obj.getCUID(), obj.getTitle(), obj.getKind(), getObjectTable(obj)));
	}

	/**
	 * Only objects that already exist are filtered; new objects are updated unchanged.
	 */
	public void update(IMigrationUpdateResult updateResultObj, IInfoObject obj) throws SDKException
	{
		// For existing objects, drop local changes that must not overwrite the destination
		if ((obj instanceof IInternalInfoObject) && !((IInternalInfoObject) obj).isNew())
		{
			if (!this.overwriteExistingContent && obj.isDirty())
			{
				PropertyBag propBag = (PropertyBag) obj.properties();
				
				List<Integer> propIdsToRemove = new ArrayList<Integer>();
				// Property ids are collected first and removed after the loop, so the bag is not
				// modified while it is being iterated. CUID, kind and specific kind are always
				// kept.
				for (Iterator<Property> propIter = propBag.allIterator(); propIter.hasNext(); /*empty*/)
				{
					Property curProp = propIter.next();
					if (isBasicProperty(curProp))
						continue;
					
					if (curProp.isDirty() || curProp.isDeleted())
						propIdsToRemove.add(curProp.getID());
				}
				
				for (Integer curPropId : propIdsToRemove)
					propBag.removeLocal(curPropId);
			}
			if (!this.overwriteExistingSecurity && ((IInternalInfoObject) obj).isSecurityDirty())
			{
				((IInternalInfoObject) obj).removeAllLocalSecurity();
			}
		}
		m_OM.update(obj);
		
		((MigrationUpdateResult) updateResultObj).addUpdatedObjectCuid(obj.getCUID());
	}
	private static boolean isBasicProperty(Property prop)
	{
		int propId = prop.getID();
		return ( (propId == CePropertyID.SI_CUID.intValue()) ||
					(propId == CePropertyID.SI_KIND.intValue()) ||
					(propId == PropertyIDs.SI_SPECIFIC_KIND.intValue()) );
	}
	
	/**
	 * The application-object flag is checked before the system-object flag. If neither flag is
	 * set, INFOOBJECTS is used.
	 */
	protected static MigrationUpdateResult.ObjectTable getObjectTable(IInfoObject infoObj)
	{
		IProperties props = infoObj.properties();
		if (props.getBoolean(CePropertyID.SI_APPLICATION_OBJECT) )
		{
			return MigrationUpdateResult.ObjectTable.APPOBJECTS;
		}
		else if (props.getBoolean(CePropertyID.SI_SYSTEM_OBJECT) )
		{
			return MigrationUpdateResult.ObjectTable.SYSTEMOBJECTS;
		}
		else
		{
			return MigrationUpdateResult.ObjectTable.INFOOBJECTS;
		}
	}
			
	private final boolean overwriteExistingContent, overwriteExistingSecurity;
	
	/**
	 * Deleting and then reinserting places the object at the end of the manager's order. If the
	 * delete fails, nothing is inserted. Nothing is recorded in the update result either way.
	 */
	public void repositionSingleObjectToEnd(IMigrationUpdateResult updateResultObj, IInfoObject obj) throws SDKException
	{
		String cuid = obj.getCUID();
		
		boolean removedOK = m_OM.delete(cuid);
		if ( removedOK )
		{
			m_OM.insert(obj);
			
			TraceLogger.S("Object has been moved to the end of the OM - [" + cuid + "]");
		}
	}

	/**
	 * Keeps only the ids from the id-to-CUID map and copies them into a fresh set, so the caller
	 * may modify the returned set.
	 */
	public Set<Integer> queryIds(String query) throws SDKException
	{
		Map<Integer, String> id2cuid = m_OM.queryIdMap(query);
		
		Set<Integer> result = new HashSet<Integer>(id2cuid.size());
		result.addAll(id2cuid.keySet());
		return result;
	}
}
