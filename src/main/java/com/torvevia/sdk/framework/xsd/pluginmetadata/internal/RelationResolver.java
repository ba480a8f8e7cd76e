package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to resolve relations and other properties that reference
 * CUIDs to Ids when importing objects.  It also handles changes to relationships
 * between builds.
 * @see com.torvevia.sdk.framework.xsd.pluginmetadata.internal.XMLImporter
 */
class RelationResolver {
	/**
	 * In idByCuid, a key mapped to null means the cuid is pending resolution, and an absent key
	 * means it was never requested. cuidById keys are decimal id strings.
	 */
	private IInfoStore infoStore;

	//these are lazy loaded using loadRelationMappings()
	private Map renamedProperties = null;

	//this holds the mapping of cuids to ids (if non-null, it's been resolved)
	private Map idByCuid = new HashMap();
	//this holds the mapping of ids to cuids (used for lazy loading of cuids for ids)
	private Map cuidById = new HashMap(); 

	private Collection propertiesToUpdate = new ArrayList();
	private Collection relationsToUpdate = new ArrayList();

	
	/**
	 * Seeds both caches with fixed id/cuid pairs, so those objects never need a query.
	 */
	RelationResolver(IInfoStore infoStore)
	{
		this.infoStore = infoStore;
		initDefaultIds();
	}
	
	/**
	 * Returns the input unchanged when it is null or when the plugin lookup throws SDKException.
	 */
	String getKindForProgid(String kind)
	{
		//This converts the old progIDs to the new kind.
		try {
			if(kind!=null)
				return infoStore.getPluginMgr().getPluginInfo(kind).getKind();
		} catch (SDKException e) {
		}
		return kind;		
	}
	
	//add a cuid within a one-time lookup table for ids->cuids
	//use to create a map of ids/cuids from a list of info objects
	void addCuid(IInfoObject infoObj)
	{
		String cuid;
		
		// The decimal string form matches the keys lookupCuid builds from property values.
		String id = Integer.toString(infoObj.getID());

		try {
			cuid = infoObj.getCUID();
			// The first cuid recorded for an id wins. An object whose cuid throws is skipped
			// silently.
			if(!cuidById.containsKey(id))
				cuidById.put(id,cuid);
		} catch (SDKException e) {
		}
	}

	//add an id (useful when imports don't change Ids)
	//use to reserve ids for a bulk resolution of cuids
	void addId(IInfoObject infoObj)
	{
		Integer id = new Integer(infoObj.getID());
		String cuid;

		try {
			cuid = infoObj.getCUID();
			// Unlike addCuid, this overwrites any earlier entry, including a pending null. The
			// cuid then counts as resolved, and resolveCuids never queries it.
			idByCuid.put(cuid,id);
		} catch (SDKException e) {
		}
	}
	
	//finds a cuid for an id using lazy lookup
	//will reference the property (id) and use an internal cache to lookup cuids
	String getCuid(Property prop) throws XSDException.CESDKException
	{
		String id = prop.getValue().toString();

		return lookupCuid(id);
	}
	
	//finds a cuid for an id formatted within an alias using lazy lookup
	//will reference the property (id) and use an internal cache to lookup cuids
	String getAliasCuid(Property prop) throws XSDException.CESDKException
	{
		String alias = prop.getValue().toString();
		String id=null;
		
		// For example, "abc:#42" gives idx 3, prefix "abc:#" and id "42", and returns "abc:#" plus
		// the cuid. With no ":#", or ":#" at position 0, the alias is returned unchanged.
		int idx = alias.indexOf(":#");
		if(idx>0)
		{
			String prefix = alias.substring(0,idx+2);
			id = alias.substring(idx+2);
			String cuid = lookupCuid(id);
			return prefix + cuid;
		}
		else
			return alias;
	}
	
	private String lookupCuid(String id) throws XSDException.CESDKException
	{
		String cuid = (String)cuidById.get(id);
		if(cuid==null)
		{			
			// When no object matches, "" is returned and not cached, so a later call for the same
			// id queries again.
			cuid = "";
			// SI_HIDDEN_OBJECT IN (0,1) covers both hidden and visible objects across all three
			// tables.
			String qry = "SELECT SI_CUID FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND SI_ID=" + id;
			try {
				List results = infoStore.query(qry);
				if(results.size()>0)
				{
					IInfoObject infoObject = (IInfoObject)results.get(0);
					cuid = infoObject.getCUID();
					cuidById.put(id,cuid);
				}
			} catch (SDKException e) {
				throw new XSDException.CESDKException(e);
			}
		}	
		return cuid;
		
	}

	//add a cuid that needs to be resolved for later update
	void addCuidToResolve(String cuid)
	{
		// An already resolved id is kept. A null value marks the cuid as pending for resolveCuids.
		if(!idByCuid.containsKey(cuid)) //avoid overwriting
			idByCuid.put(cuid,null);
	}

	//find the resolved id for a cuid (-1 if not resolved)
	int findIdFromCuid(String cuid)
	{
		// Returns -1 both for a cuid never added and for one still pending.
		Integer id = (Integer)idByCuid.get(cuid);
		if(id==null)
			return -1;
		else 
			return id.intValue();
	}

	//add a property to update using the resolver (singular property)
	void addPropertyToUpdate(PropertyBag parent, String propertyName, String cuid, boolean required, boolean isAlias)
	{
		//need to resolve if the intention is to retain
		FixProperty fixProp = null;
		// FixAliasProperty is valid only when ":#" occurs after position 0. Invalid aliases are
		// dropped without being queued.
		if(isAlias)
		{
			fixProp = new FixAliasProperty(parent,propertyName,cuid,required);		
		}
		else
			fixProp = new FixProperty(parent,propertyName,cuid,required);

		if(fixProp.isValid())
		{
			propertiesToUpdate.add(fixProp);
			//we also need to add the cuid for resolution
			if(!idByCuid.containsKey(fixProp.cuid)) //avoid overwriting
				idByCuid.put(fixProp.cuid,null);
		}
	}
		
	//add multiple relations to update later (this handles relocating from an old relation to a new one)
	void addRelationToUpdate(PropertyBag parent, String propertyName, boolean required)
	{
		//need to resolve if the intention is to retain
		FixProperty fixProp = new FixProperty(parent,propertyName,null,required);
		// Relations are not queued for cuid resolution. fixRelations renames or moves them
		// instead.
		relationsToUpdate.add(fixProp);
	}

	//changes mapping to reference a new property bag
	private void reparent(Iterator mappingIterator, PropertyBag oldParent, PropertyBag newParent, boolean required)
	{
		// Matching is by bag identity, not equality. required can be raised here but is never
		// lowered.
		while (mappingIterator.hasNext()) {
			FixProperty fixProp = (FixProperty)mappingIterator.next();
			//regardless of current required status, if we're making a relation required we'll need
			//to resolve it if there are child objects
			if(fixProp.parent==oldParent)
			{
				if(required)
					if(!fixProp.required)
						fixProp.required = true;
				fixProp.parent = newParent;
			}
		}
	}
	
	//changes mapping to use a new parent (for a relation change between releases)
	void updateToNewParentBag(PropertyBag oldParent, PropertyBag newParent, boolean required)
	{
		// Both lists are scanned, so single properties and relations under the old bag both follow
		// it.
		reparent(propertiesToUpdate.iterator(),oldParent,newParent,required);
		reparent(relationsToUpdate.iterator(),oldParent,newParent,required);
	}
	
	//looks up the new name of a relation property, returning the old name if there's no mapping
	private String resolveNewName(String oldName) throws XSDException
	{
		String newName;
		// The first call runs the rename query, and later calls reuse the map.
		loadRelationMappings();
		newName = (String)renamedProperties.get(oldName);
		if(newName==null)
			return oldName;
		else
			return newName;
	}
	
	//resolves the list of cuids to ids
	void resolveCuids() throws XSDException
	{
		StringBuffer cuidList = new StringBuffer();
		
		//this loop collects the cuids that are not yet resolved (don't query for the same cuid twice)
		Iterator iterator = idByCuid.keySet().iterator();
		while(iterator.hasNext())
		{
			String cuid = (String)iterator.next();
			// Only pending, quotable cuids are queried, so no cuid is asked for twice. Cuids
			// containing quotes or backslashes stay null.
			if(idByCuid.get(cuid)==null && isQuotableCuid(cuid))
			{
				// For example, pending A1 and B2 build 'A1','B2'.
				if(cuidList.length()>0)
					cuidList.append(',');
				cuidList.append('\'');
				cuidList.append(cuid);
				cuidList.append('\'');
			}
		}
		// Nothing pending means no query is sent.
		if(cuidList.length()==0) return;

		try {
			String qry = "SELECT SI_ID,SI_CUID FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS " + 
						"WHERE SI_HIDDEN_OBJECT IN (0,1) AND SI_CUID IN(" + cuidList + ")";
			List results = infoStore.query(qry);
			// Cuids absent from the results stay mapped to null.
			if(results.isEmpty()) return;

			Iterator iter = results.iterator();
			while( iter.hasNext() ) {
				IInfoObject infoObject = (IInfoObject)iter.next();
				
				idByCuid.put(infoObject.getCUID(),new Integer(infoObject.getID()));
			}
		} catch (SDKException e) {
			throw new XSDException.CESDKException(e);
		}
	}

	//a cuid can only be placed inside a quoted query literal if it has no quote or escape characters
	private static boolean isQuotableCuid(String cuid)
	{
		// null is rejected too, so a null key in idByCuid is never queried.
		return cuid != null
			&& cuid.indexOf('\'') < 0
			&& cuid.indexOf('"') < 0
			&& cuid.indexOf('\\') < 0;
	}

	//idByCuid must be resolved at this point; unresolved properties are only removed if removeProps is set
	private HashSet applyUpdates(boolean removeProps)
	{
		// Resolved entries are written and removed from the list, so a later call only sees the
		// leftovers. With removeProps set, optional leftovers are deleted from their bag, and
		// required ones are reported by cuid.
		HashSet requiredButMissingSet = new HashSet();
		
		Iterator iterator = propertiesToUpdate.iterator();
		while(iterator.hasNext())
		{
			FixProperty fixProp = (FixProperty)iterator.next();
			Integer id = (Integer)idByCuid.get(fixProp.cuid);
			if(id!=null)
			{
				fixProp.updateProperty(id);
				iterator.remove();
			}
			else
			{
				if(removeProps)
				{
					if(fixProp.required)
						requiredButMissingSet.add(fixProp.cuid);
					else
						fixProp.deleteProperty();
				}
			}
		}
		return requiredButMissingSet;
	}

	/**
	 * A renamed relation has its entries copied into the new bag, which is created if absent. Its
	 * pending fixes are moved to that bag, and the old property is deleted. An unrenamed required
	 * relation makes the pending fixes under it required.
	 */
	private void fixRelations() throws XSDException
	{
		Iterator iterator = relationsToUpdate.iterator();
		while(iterator.hasNext())
		{
			FixProperty fixProp = (FixProperty)iterator.next();

			String oldProp = fixProp.propertyName;
			String newProp = resolveNewName(oldProp);

			//if the new name is the old name, nothing really changed
			if(!oldProp.equals(newProp))
			{

				PropertyBag oldBag = fixProp.parent.getPropertyBag(oldProp);
				PropertyBag newBag = fixProp.parent.getPropertyBag(newProp);

				if(oldBag!=null)
				{
					PropertyArrayHelper arrayHelper = new PropertyArrayHelper(oldBag,new Integer(InfoObjectPropertyList.iTotal));
					
					//if it has data, we need to move it
					if(arrayHelper.size()!=0)
					{
						//new relationship may exist (CI_INFOOBJECTS prop)
						if(newBag==null)
						{
							// The destination bag is created only when there are entries to move,
							// so no empty relation is added.
							Property bagAsProp = fixProp.parent.addItem(newProp,null,Property.CONTAINER);
							newBag = bagAsProp.getPropertyBag();
						}					
						PropertyArrayHelper arrayHelperDst = new PropertyArrayHelper(newBag,new Integer(InfoObjectPropertyList.iTotal));
						for(int i=0; i < arrayHelper.size(); i++)
							arrayHelperDst.add(arrayHelper.get(i),0);
						
						//now we need to update the pending property mappings to the new bag
						updateToNewParentBag(oldBag,newBag,fixProp.required);
					}

					//finally we should delete the old tree
					fixProp.parent.delete(IDHelper.nameToID(oldProp));
				}
			}
			else
			{
				if(fixProp.required)
				{
					//convert to a required prop update
					PropertyBag oldBag = fixProp.parent.getPropertyBag(oldProp);
					// Passing the same bag as both old and new only raises required on the fixes
					// under it.
					updateToNewParentBag(oldBag,oldBag,true);
				}
			}
		}	
	}
	
	/**
	 * applyUpdates runs before fixRelations, so only still-unresolved fixes get reparented into
	 * renamed bags. The later updateAndRemovePropertiesForImport pass then writes into the new
	 * location.
	 */
	void updatePropertiesForImport() throws XSDException
	{
		resolveCuids(); //leaving any cuids not mapped as null
		applyUpdates(false); //apply the resolved ids, leaving unresolved properties untouched
		fixRelations(); //resolve the relations like dest and old style users
	}

	/**
	 * Also resolves cuids queued since the last pass. The returned set holds required cuids that
	 * still have no id.
	 */
	HashSet updateAndRemovePropertiesForImport() throws XSDException
	{
		resolveCuids(); //leaving any cuids not mapped as null
		return applyUpdates(true); //remove unresolved properties that aren't required, return missing required cuids
	}

	//get all relationships mapped so we can do a resolution
	private void loadRelationMappings() throws XSDException
	{
		//load the mappings if necessary
		if(renamedProperties!=null) return;
		
		// The map is assigned before the query, so a later call never retries, even when this
		// query throws.
		renamedProperties = new HashMap();
		try {
			String qry = "SELECT SI_RELATION_CHILDREN_MEMBERS_PROPERTY,SI_RELATION_PARENTS_PROPERTY,SI_RELATION_DYNAMIC_PROPERTIES,SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY,SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY  FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=46";
			List results = infoStore.query(qry);

			//looks reasonable to just brute force it here.
			//if resolution of cuids becomes a performance concern then the time to build the list of renamed props
			//should be looked at.
			Iterator iterator = results.iterator();
			while(iterator.hasNext()) {

				IInfoObject infoObject = (IInfoObject)iterator.next();
				IProperties props = infoObject.properties();
				
				IProperty oldChildProp = props.getProperty("SI_RELATION_CHILDREN_MEMBERS_PROPERTY");
				IProperty oldParentProp = props.getProperty("SI_RELATION_PARENTS_PROPERTY");
				IProperty oldDynamicList = props.getProperty("SI_RELATION_DYNAMIC_PROPERTIES");
				IProperty newChildProp = props.getProperty("SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY");
				IProperty newParentProp = props.getProperty("SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY");

				if(oldChildProp!=null)
				{
					// Without a new-name property, the old name maps to itself, which fixRelations
					// treats as unchanged.
					String newName = (newChildProp!=null) ? newChildProp.getValue().toString(): oldChildProp.getValue().toString();
					renamedProperties.put(oldChildProp.getValue().toString(), newName);
				}
				if(oldParentProp!=null)
				{
					String newName = (newParentProp!=null) ? newParentProp.getValue().toString(): oldParentProp.getValue().toString();
					renamedProperties.put(oldParentProp.getValue().toString(), newName);
				}
				if(oldDynamicList!=null)
				{
					PropertyBag rootBagWithList = (PropertyBag)oldDynamicList.getValue();

					PropertyArrayHelper arrayHelper = new PropertyArrayHelper(rootBagWithList, new Integer(InfoObjectPropertyList.iTotal));
					for(int i=0; i< arrayHelper.size(); i++)
					{
						IProperties entry = (IProperties)arrayHelper.get(i);
						// Only dynamic entries whose content type is "List", in any case, are
						// mapped.
						if(entry.getProperty("SI_CONTENT_TYPE").getValue().toString().equalsIgnoreCase("List"))
						{
							String relName = entry.getProperty("SI_RELATION_TYPE").getValue().toString();
							String propName = entry.getProperty("SI_PROPERTY_NAME").getValue().toString();
							if(relName.equalsIgnoreCase("Parents"))
							{
								String newPropName = (newParentProp!=null) ? newParentProp.getValue().toString(): propName;
								renamedProperties.put(propName, newPropName);
							}
							else if(relName.equalsIgnoreCase("Children"))
							{
								String newPropName = (newChildProp!=null) ? newChildProp.getValue().toString(): propName;
								renamedProperties.put(propName, newPropName);
							}
						}
					}
				}
			}
			
			// Fixed mappings go in after the queried ones, so they win for the same old names.
			addFixedMappings();
			
		} catch (SDKException e) {
			throw new XSDException.CESDKException(e);
		}
	}

	private void addFixedMappings() 
	{
		//old relation property names
		renamedProperties.put("SI_GROUP_MEMBERS","SI_ADM_ADD_MEMBERS");
		renamedProperties.put("SI_USERGROUPS","SI_ADM_ADD_PARENTS");
		renamedProperties.put("SI_SUBGROUPS","SI_ADM_ADD_SUBGROUPS");
	}

	//This is used to bootstrap the caches 
	//Update when necessary
	//cross-ref is as follows ID->CUID
	private void initDefaultIds()
	{
		cuidById.put(Integer.toString(4),"AXNWWTizCNNBrOt2AVUPfyE");
		cuidById.put(Integer.toString(16),"AS5D8pcHVf9Fl8UCS3ATpIc");
		cuidById.put(Integer.toString(17),"AYyTUnArtrRBvNtMLksi_0o");
		cuidById.put(Integer.toString(18),"AWigQI18AAZJoXfRHLzWJ2c");
		cuidById.put(Integer.toString(19),"AXhmigik4CBKra9ZYzR2ezE");
		cuidById.put(Integer.toString(20),"AW7cVzZFpgFGjOVUdCiOpfE");
		cuidById.put(Integer.toString(21),"AccQcXgPa09ItUYKNpuwo6A");
		cuidById.put(Integer.toString(22),"Admn54NW6iJOjdI67VDKeZk");
		cuidById.put(Integer.toString(23),"ASHnC0S_Pw5LhKFbZ.iA_j4");
		cuidById.put(Integer.toString(24),"Aa.csD5VlndMiTmMDZpIy4Q");
		cuidById.put(Integer.toString(25),"AfJefXvM1T9Mh1GYkmoOlP8");
		cuidById.put(Integer.toString(26),"Afa_9tCOgo9Bv3vauA.Dl_g");
		cuidById.put(Integer.toString(27),"AZTuljjHVn1LnsUsZK6gSos");
		cuidById.put(Integer.toString(28),"AYZrzZ4fpX5JufNDGCq_rBg");
		cuidById.put(Integer.toString(29),"AS_0674gIzdIiN4JlfAJPPg");
		cuidById.put(Integer.toString(30),"AVhN2krRsY1HvJfH.Js9dFk");
		cuidById.put(Integer.toString(41),"AYehkSvrLe1CsFqhXypUQ1I");
		cuidById.put(Integer.toString(42),"AQa5hxfvK2FOgg0u6BqZ310");
		cuidById.put(Integer.toString(43),"AdoctK9h1sBHp3I6uG0Sh7M");
		cuidById.put(Integer.toString(44),"AdOUe77Fi0pGl_B_jDkxh_c");
		cuidById.put(Integer.toString(45),"AaIf8uqN5AZAn7jke7q8ffw");
		cuidById.put(Integer.toString(46),"AYYjM86wh3BFpIxkt4m0XBc");
		cuidById.put(Integer.toString(47),"ATI2BcB9RGBFuBi5s1TwL7k");
		cuidById.put(Integer.toString(48),"AVmJiqdOvoRBoU1vQCZydFE");
		cuidById.put(Integer.toString(49),"AcUD83fMJzRDqb5l9u92aAA");
		cuidById.put(Integer.toString(10),"AeLq4SaDG0dEqgPyY4C1Tp8");
		cuidById.put(Integer.toString(11),"AcgOFGfhCzJEg.VjnPaidmI");
		cuidById.put(Integer.toString(12),"AfRWaT5_131NlLLf5bRMLKY");
		cuidById.put(Integer.toString(1),"AWiHvq39Xe9FtwJZUWJ31h0");
		cuidById.put(Integer.toString(2),"AS3BN0tYDc5DtiS5dx5ehNg");
		cuidById.put(Integer.toString(33),"AZ_UWzV9LMlAudQkGlipVWc");
		
		// Mirrors each seeded pair into idByCuid as resolved, so these cuids are never queried.
		Iterator it_defaults = cuidById.keySet().iterator();
		while(it_defaults.hasNext())
		{
			String strId = (String)it_defaults.next();
			Integer id = new Integer(Integer.parseInt(strId));
			String cuid = (String)cuidById.get(strId);
			idByCuid.put(cuid,id);
		}
	}

	//These exist to abstract the physical location for information to be
	//updated in a later pass.
	private static class FixProperty
	{
		/**
		 * Fields are public and mutable because reparent rewrites parent and required after
		 * construction.
		 */
		public FixProperty(PropertyBag parent, String propertyName, String cuid, boolean required)
		{
			this.parent = parent;
			this.propertyName = propertyName;
			this.cuid = cuid;
			this.required = required;
		}
		public void updateProperty(Integer id)
		{
			parent.setProperty(propertyName,id.intValue());
		}
		public void deleteProperty()
		{
			// A numeric name is a 1-based array position, so "3" removes element index 2. Names
			// that are non-numeric, zero or negative delete the named property.
			int idx = 0;
			try {
				idx = Integer.parseInt(propertyName);
			} catch (Exception e) {}

			if(idx>0)
			{
				PropertyArrayHelper helper = new PropertyArrayHelper(parent,new Integer(InfoObjectPropertyList.iTotal));
				helper.remove(idx-1);
			}	
			else
			{
				parent.delete(IDHelper.nameToID(propertyName));
			}
		}
		
		public boolean isValid()
		{
			return true;
		}
		
		public PropertyBag parent;
		public String propertyName;
		public String cuid;
		public boolean required;
	} 

	private static class FixAliasProperty extends FixProperty 
	{
		private boolean valid = false;
		private String prefix;

		public boolean isValid()
		{
			return valid;
		}
		
		public FixAliasProperty(PropertyBag parent, String propertyName, String alias, boolean required)
		{
			// cuid stays null and isValid stays false unless ":#" occurs after position 0.
			super(parent,propertyName,null,required);

			//peel out the cuid
			int idx = alias.indexOf(":#");

			if(idx>0)
			{
				// For example, "xyz:#ABC" gives prefix "xyz:#" and cuid "ABC", and updateProperty
				// later writes "xyz:#57" for id 57.
				prefix = alias.substring(0,idx+2);
				this.cuid = alias.substring(idx+2);
				valid = true;
			}
		}

		public void updateProperty(Integer id)
		{
			parent.setProperty(propertyName,prefix + id.toString());
		}
	}
}
