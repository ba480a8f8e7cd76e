/*
 * Maps relationship property names to PropertyInfo objects built from relationship definition
 * objects in the InfoStore. The first RelationshipManager created for a session runs the nested
 * Builder. It queries the definitions, builds one Relationship per object and records every
 * query-type property in a RelationshipMap. That map is kept in a static per-session cache, so
 * later managers for the same session reuse it without querying again. Inside Builder,
 * buildRelationshipInfo must set m_relMap, and addRelationshipInfo must set m_pBag and
 * m_relBuilder, before addPropertyInfo runs, because addPropertyInfo reads all three.
 */
package com.torvevia.sdk.biar.internal.rel;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.util.SoftSessionCache;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RelationshipManager {

	private static ILogger LOG = LoggerManager.getLogger(RelationshipManager.class);
	/**
	 * Shared by all instances and guarded by synchronizing on the cache object itself in
	 * getRelationshipMap.
	 */
	private static SoftSessionCache<RelationshipMap> s_relInfoCache = new SoftSessionCache<RelationshipMap>();
									
	private static RelationshipMap getRelationshipMap(IEnterpriseSession enSession) throws XSDException {
		
		// The lock covers both the lookup and the build, so two threads with the same session
		// cannot each query the InfoStore and store separate maps; as a result, builds for
		// different sessions also run one at a time.
		synchronized(s_relInfoCache) {
		    
			RelationshipMap rm = s_relInfoCache.get(enSession);
			if(rm == null) {
			    rm = new Builder().buildRelationshipInfo(enSession);
			    s_relInfoCache.put(enSession, rm);
			}
			
			return rm;
		}
	}

	/**
	 * Shared through the cache with other managers of the same session; this class only reads it.
	 */
	private RelationshipMap m_infoMap;

	
	public RelationshipManager(IEnterpriseSession enSession) throws XSDException {
		
		m_infoMap = getRelationshipMap(enSession);
	}

	public boolean isRelationshipQueryProperty(String propertyName) throws XSDException {
		
		return null != getQueryPropertyInfo(propertyName);
	}

	/**
	 * Returns null for any name that is not a relationship query property; the lookup is an exact
	 * HashMap match on the name the PropertyInfo reports, after the SI_REL_ remapping done in
	 * Builder.
	 */
	public PropertyInfo getQueryPropertyInfo(String propertyName) {
		
	    return m_infoMap.map.get(propertyName);
	}

	/**
	 * A new Builder is created for each map build, and its fields hold the state of the
	 * relationship being processed at the moment.
	 */
	private static class Builder {

	    /**
	     * Each constant names a property of a definition object; that property's string value is
	     * the name of the real property to register, read by addPropertyInfo through m_pBag.
	     */
	    private static final String CHILDREN_PROP = "SI_RELATION_CHILDREN_PROPERTY";
	    private static final String CHILDREN_PROP_ATTRS = "SI_RELATION_CHILDREN_ATTRIBUTE_PROPERTY";
	    private static final String CHILDREN_MEMBERS_PROP = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY";
	    private static final String CHILDREN_MEMBERS_PROP_ATTRS = "SI_RELATION_CHILDREN_MEMBERS_ATTRIBUTE_PROPERTY";
	    private static final String CHILDREN_GROUPS_PROP = "SI_RELATION_CHILDREN_GROUPS_PROPERTY";
	    private static final String CHILDREN_GROUPS_PROP_ATTRS = "SI_RELATION_CHILDREN_GROUPS_ATTRIBUTE_PROPERTY";
	    private static final String PARENT_PROP = "SI_RELATION_PARENTS_PROPERTY";
	    private static final String PARENT_PROP_ATTRS = "SI_RELATION_PARENTS_ATTRIBUTE_PROPERTY";
	    private static final String DYNAMIC_PROP = "SI_RELATION_DYNAMIC_PROPERTIES";

	    private static final String SET_PARENTS_AS_MEMBER_PROP = "SI_RELATION_SET_PARENTS_AS_MEMBER_PROPERTY";
	    private static final String SET_PARENTS_AS_GROUP_PROP = "SI_RELATION_SET_PARENTS_AS_GROUP_PROPERTY";
	    private static final String ADD_PARENTS_AS_MEMBER_PROP = "SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY";
	    private static final String ADD_PARENTS_AS_GROUP_PROP = "SI_RELATION_ADD_PARENTS_AS_GROUP_PROPERTY";
	    private static final String REM_PARENTS_PROP = "SI_RELATION_DELETE_PARENTS_PROPERTY";

	    private static final String ADD_CHILDREN_MEMBER_PROP = "SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY";
	    private static final String ADD_CHILDREN_GROUP_PROP = "SI_RELATION_ADD_CHILDREN_GROUPS_PROPERTY";
	    private static final String REM_CHILDREN_MEMBER_PROP = "SI_RELATION_DELETE_CHILDREN_MEMBERS_PROPERTY";
	    private static final String REM_CHILDREN_GROUP_PROP = "SI_RELATION_DELETE_CHILDREN_GROUPS_PROPERTY";
	    
	    /**
	     * Keys and expected values inside each element of the dynamic property array; the values
	     * are compared case-insensitively.
	     */
	    private interface DynamicProperties {
	        final static String PROP_NAME = "SI_PROPERTY_NAME";
	        final static String RELATION_TYPE = "SI_RELATION_TYPE";
	        final static String CONTENT_TYPE = "SI_CONTENT_TYPE";
	        final static String WHERE_CLAUSE = "SI_WHERE_CLAUSE";
	        final static String INCLUDE_ATTRS = "SI_INCLUDE_ATTRIBUTE_DATA";

	        final static class RELATION_TYPE_VALUES {
	            public final static String PARENTS = "Parents";
	            public final static String CHILDREN = "Children";
	            public final static String MEMBERS = "Members";
	            public final static String GROUPS = "Groups";
	        }

	        final static class CONTENT_TYPE_VALUES {
	            public final static String LIST = "List";
	            public final static String EXISTANCE = "Existance";
	        }
	    }

	    /**
	     * Selects every meta property the Builder reads, plus the two edge-ownership flags, from
	     * the definition objects matched by the parent id filter.
	     */
	    private static String strRelationsQuery =
	        "SELECT " +
	        	"SI_NAME, " +
	        	CHILDREN_PROP + ", " +
	        	CHILDREN_PROP_ATTRS + ", " +
	        	CHILDREN_MEMBERS_PROP + ", " +
	        	CHILDREN_MEMBERS_PROP_ATTRS + ", " +
	        	CHILDREN_GROUPS_PROP + ", " +
	        	CHILDREN_GROUPS_PROP_ATTRS + ", " +
	        	PARENT_PROP + ", " +
	        	PARENT_PROP_ATTRS + ", " +
	        	DYNAMIC_PROP + ", " +
	        	
	        	SET_PARENTS_AS_MEMBER_PROP + ", " +
	        	SET_PARENTS_AS_GROUP_PROP + ", " +
	        	ADD_PARENTS_AS_MEMBER_PROP + ", " +
	        	ADD_PARENTS_AS_GROUP_PROP + ", " +
	        	REM_PARENTS_PROP + ", " +

	        	ADD_CHILDREN_MEMBER_PROP + ", " +
	        	ADD_CHILDREN_GROUP_PROP + ", " +
	        	REM_CHILDREN_MEMBER_PROP + ", " +
	        	REM_CHILDREN_GROUP_PROP + ", " +
	        	"SI_PARENT_OWNS_EDGES, " +
	        	"SI_CHILD_OWNS_EDGES " +
	        "FROM " +
	        	"CI_SYSTEMOBJECTS " +
	        "WHERE " +
	        	"SI_PARENTID=46";
	        
	    private Relationship.Builder m_relBuilder;
	    /**
	     * Bag the meta names are read from: first the definition object's properties, then each
	     * dynamic array element in turn.
	     */
	    private IProperties m_pBag;
	    private RelationshipMap m_relMap;
	        
        /**
         * InfoStore failures are wrapped as XSDException, and an empty result gives an empty map.
         * Objects are processed in iteration order, so if two define the same query property name,
         * the later one replaces the earlier in the map.
         */
        private RelationshipMap buildRelationshipInfo(IEnterpriseSession enSession) throws XSDException {
        	
            IInfoObjects relations;
            
            try {
                IInfoStore infoStore = (IInfoStore)enSession.getService("InfoStore");
                relations = infoStore.query(strRelationsQuery);
            }
            catch (SDKException sdke) {
                throw new XSDException.CESDKException(sdke);
            }
            m_relMap = new RelationshipMap();

            Iterator<?> rIt = relations.iterator();
            while(rIt.hasNext()) {
            	IInfoObject relObj = (IInfoObject) rIt.next();
            	
            	addRelationshipInfo(relObj);
            }
            
            return m_relMap;
        }

        private void addRelationshipInfo(IInfoObject relObj) {

	        m_pBag = relObj.properties();
	        
			IProperty parentOwnsProp = m_pBag.getProperty(PropertyIDs.SI_PARENT_OWNS_EDGES);
			IProperty childOwnsProp = m_pBag.getProperty(PropertyIDs.SI_CHILD_OWNS_EDGES);

            // A missing ownership flag counts as true; the relationship takes the object's title
            // as its name.
            m_relBuilder = new Relationship.Builder(relObj.getTitle(), 
            		childOwnsProp == null || (Boolean)childOwnsProp.getValue(),
            		parentOwnsProp == null || (Boolean)parentOwnsProp.getValue());
            
	        // The non-short-circuit | makes all four attribute registrations run even after one
	        // succeeds; with ||, a definition that has both CHILDREN_PROP_ATTRS and
	        // PARENT_PROP_ATTRS would register only the first. If any attribute property exists,
	        // the plain children, members, groups and parents properties are not registered at
	        // all.
	        if(addPropertyInfo(CHILDREN_PROP_ATTRS, false, PropType.QUERY_ALL) |
	           addPropertyInfo(CHILDREN_MEMBERS_PROP_ATTRS, false, PropType.QUERY_MEMBERS) |
	           addPropertyInfo(CHILDREN_GROUPS_PROP_ATTRS, false, PropType.QUERY_GROUPS) |
	           addPropertyInfo(PARENT_PROP_ATTRS, true, PropType.QUERY_ALL)) {
	           
	            // since we included attributes of children properties
	            // but we still may need to read explicit member/group info from nested objects
	            
	            addPropertyInfo(CHILDREN_MEMBERS_PROP_ATTRS, false, PropType.EXPLICIT_MEMBERS);
	            // Registers the same member and group attribute names a second time with explicit
	            // types; nothing happens when the meta property is absent.
	            addPropertyInfo(CHILDREN_GROUPS_PROP_ATTRS, false, PropType.EXPLICIT_GROUPS);
	        }
	        else {
	            
	            addPropertyInfo(CHILDREN_PROP, false, PropType.QUERY_ALL);
	            // The explicit registration runs only when the members property exists, and it
	            // reuses the same name with the EXPLICIT_MEMBERS type.
	            if(addPropertyInfo(CHILDREN_MEMBERS_PROP, false, PropType.QUERY_MEMBERS))
	                addPropertyInfo(CHILDREN_MEMBERS_PROP, false, PropType.EXPLICIT_MEMBERS);

	            if(addPropertyInfo(CHILDREN_GROUPS_PROP, false, PropType.QUERY_GROUPS))
	                addPropertyInfo(CHILDREN_GROUPS_PROP, false, PropType.EXPLICIT_GROUPS);
	            
	            // only read parents when there are no children with attrs
	            addPropertyInfo(PARENT_PROP, true, PropType.QUERY_ALL);
	        }

	        // nonquery properties
	        addPropertyInfo(ADD_CHILDREN_MEMBER_PROP, false, PropType.ADD_MEMBERS);
	        addPropertyInfo(REM_CHILDREN_MEMBER_PROP, false, PropType.DEL_MEMBERS);
	        addPropertyInfo(ADD_CHILDREN_GROUP_PROP, false, PropType.ADD_GROUPS);
	        addPropertyInfo(REM_CHILDREN_GROUP_PROP, false, PropType.DEL_GROUPS);
	        
	        // Parent-side operations are registered with true, the same endpoint that PARENT_PROP
	        // uses, while the children operations above use false.
	        addPropertyInfo(SET_PARENTS_AS_MEMBER_PROP, true, PropType.EXPLICIT_MEMBERS);
	        addPropertyInfo(ADD_PARENTS_AS_MEMBER_PROP, true, PropType.ADD_MEMBERS);

	        addPropertyInfo(SET_PARENTS_AS_GROUP_PROP, true, PropType.EXPLICIT_GROUPS);
	        addPropertyInfo(ADD_PARENTS_AS_GROUP_PROP, true, PropType.ADD_GROUPS);

	        addPropertyInfo(REM_PARENTS_PROP, true, PropType.DEL_ANY);

	        // special case: dynamic child/parent properties
	        IProperty pDynamic = m_pBag.getProperty(DYNAMIC_PROP);
	        // Each element of the dynamic array names one extra relationship property. m_pBag is
	        // repointed to each element so that addPropertyInfo reads SI_PROPERTY_NAME from it,
	        // which means that after this loop m_pBag no longer refers to the definition object.
	        if(pDynamic != null) {
	            
	            PropertyArrayHelper dynArray =
	                new PropertyArrayHelper((PropertyBag)pDynamic.getValue(), PropertyIDs.SI_TOTAL);
	            
	            for(int i = 0; i < dynArray.size(); i++) {
	                m_pBag = (IProperties) dynArray.get(i);
	                
	                // Only List content is registered; any other content type, such as Existance,
	                // is skipped.
	                if(!m_pBag.getProperty(DynamicProperties.CONTENT_TYPE).getValue().toString().equalsIgnoreCase(DynamicProperties.CONTENT_TYPE_VALUES.LIST)) {
	                    // skip existance query/relationship properties
	                    continue;
	                }
	                
	                String relType = m_pBag.getProperty(DynamicProperties.RELATION_TYPE).getValue().toString();
	                
	                boolean childEndpoint;
	                PropType type;
	                // Parents maps to endpoint true with QUERY_ALL; Children, Groups and Members
	                // map to endpoint false with QUERY_ALL, QUERY_GROUPS and QUERY_MEMBERS
	                // respectively.
	                if(relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.PARENTS)) {
	                    childEndpoint = true;
	                    type = PropType.QUERY_ALL;
	                }
	                else {
	                    childEndpoint = false;
	                    if(relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.CHILDREN))
	                        type = PropType.QUERY_ALL;
	                    else if(relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.GROUPS))
	                        type = PropType.QUERY_GROUPS;
	                    else if(relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.MEMBERS))
	                        type = PropType.QUERY_MEMBERS;
	                    else {
	                        // The logged position is 1-based, so the first array element is
	                        // reported as 1.
	                        LOG.warn("Unrecognized dynamic relation type, in '" + (i + 1) + "' skipping.");
	                        continue;
	                    }
	                }
                    
	                // Passing dynamic as true is the only difference from the registrations made
	                // for the definition object itself.
	                addPropertyInfo(DynamicProperties.PROP_NAME, childEndpoint, type, true);
	            }
	        }
        }
        
        /**
         * Registration for properties named directly by the definition object, so dynamic is
         * false.
         */
        private boolean addPropertyInfo(String metaName, boolean childEndpoint, PropType type) {
            
            return addPropertyInfo(metaName, childEndpoint, type, false);
        }
        
        /**
         * Returns false and registers nothing when the meta property is absent, meaning getString
         * gives null; otherwise it registers the property and returns true, and callers use that
         * result to decide on follow-up registrations. Only query types enter the map, and a
         * repeated name replaces the earlier entry. Example: a meta value of si_rel_usergroups
         * matches case-insensitively and is registered as SI_ENT_USERGROUPS.
         */
        private boolean addPropertyInfo(String metaName, boolean childEndpoint, PropType type, boolean dynamic) {

            String propName = m_pBag.getString(metaName);
            if(propName == null)
                return false;
            
            // remap some relationship property names to their SI_ENT_ equivalents
            if(propName.equalsIgnoreCase("SI_REL_USERGROUPS"))
                propName = "SI_ENT_USERGROUPS";
            else if(propName.equalsIgnoreCase("SI_REL_GROUP_MEMBERS"))
                propName = "SI_ENT_GROUP_MEMBERS";
            
            // create the property info
            PropertyInfo pInfo = m_relBuilder.addPropertyInfo(propName, childEndpoint, type, dynamic);
            
            // map the property name to propertyinfo 
            if(type.isQuery())
                m_relMap.map.put(pInfo.getName(), pInfo);
            
            return true;
        }
	}
	
	/**
	 * Holder for the name-to-PropertyInfo map kept in the session cache; only Builder fills it and
	 * only getQueryPropertyInfo reads it.
	 */
	private static class RelationshipMap {
	    
	    public Map<String, PropertyInfo> map;
	    
	    public RelationshipMap() {
	        
	        map = new HashMap<String, PropertyInfo>();
	    }
	}
}
