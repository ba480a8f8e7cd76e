package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * class collects relation properties and updates them after import
 * 
 */
class Relations implements Serializable {
    /** Logger */
    private static final ILogger LOG = LoggerManager.getLogger(Relations.relationsClass == null ? (Relations.relationsClass = classForName("com.torvevia.sdk.biar.internal.Relations"))
            : Relations.relationsClass);

    private static final long serialVersionUID = 0L;

    /**
     * All childrens of the relationship
     */
    public static final String CHILDREN_PROP = "SI_RELATION_CHILDREN_PROPERTY";

    /**
     * All childrens of the relationship, with attributes
     */
    public static final String CHILDREN_PROP_ATTRS = "SI_RELATION_CHILDREN_ATTRIBUTE_PROPERTY";

    /**
     * All member children of the relationship
     */
    public static final String CHILDREN_MEMBERS_PROP = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY";

    /**
     * All member children of the relationship, with attributes
     */
    public static final String CHILDREN_MEMBERS_PROP_ATTRS = "SI_RELATION_CHILDREN_MEMBERS_ATTRIBUTE_PROPERTY";

    /**
     * All group children of the relationship
     */
    public static final String CHILDREN_GROUPS_PROP = "SI_RELATION_CHILDREN_GROUPS_PROPERTY";

    /**
     * All group children of the relationship, with attributes
     */
    public static final String CHILDREN_GROUPS_PROP_ATTRS = "SI_RELATION_CHILDREN_GROUPS_ATTRIBUTE_PROPERTY";

    /**
     * All parents of the relationship
     */
    public static final String PARENT_PROP = "SI_RELATION_PARENTS_PROPERTY";

    /**
     * All parents of the relationship, with attributes
     */
    public static final String PARENT_PROP_ATTRS = "SI_RELATION_PARENTS_ATTRIBUTE_PROPERTY";

    /**
     * Dynamic Properties under which dynamically-defined relations are stored
     */
    public static final String DYNAMIC_PROP = "SI_RELATION_DYNAMIC_PROPERTIES";

    /*
     * Additional special cases for relational properties for creating objects.
     * We need to handle the following members/groups relations when
     * building/creating a CMS object.
     * Specifically, we need an "anti-intuitive" mapping (based on names).
     */
    /**
     * Corresponds to the SI_PARENTS(Members) property of an SI_USERGROUP object
     */
    public static final String SET_PARENTS_AS_MEMBER_PROP = "SI_RELATION_SET_PARENTS_AS_MEMBER_PROPERTY";

    /**
     * Corresponds to the SI_PARENTS(Groups) property of an SI_USERGROUP object
     */
    public static final String SET_PARENTS_AS_GROUP_PROP = "SI_RELATION_SET_PARENTS_AS_GROUP_PROPERTY";

    /**
     * Corresponds to the SI_CHILDREN(Members) property of an SI_USERGROUP object
     */
    public static final String ADD_PARENTS_AS_MEMBER_PROP = "SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY";

    /**
     * Corresponds to the SI_CHILDREN(Groups) property of an SI_USERGROUP object
     */
    public static final String ADD_PARENTS_AS_GROUP_PROP = "SI_RELATION_ADD_PARENTS_AS_GROUP_PROPERTY";

    /**
     * Corresponds to the SI_PARENTS(Members) property of an SI_USERGROUP object
     */
    public static final String REM_PARENTS_PROP = "SI_RELATION_DELETE_PARENTS_PROPERTY";
    /**
     * Corresponds to the SI_CHILDREN(Members) property of an SI_USERGROUP object
     */
    public static final String ADD_CHILDREN_MEMBER_PROP = "SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY";

    /**
     * Corresponds to the SI_CHILDREN(Groups) property of an SI_USERGROUP object
     */
    public static final String ADD_CHILDREN_GROUP_PROP = "SI_RELATION_ADD_CHILDREN_GROUPS_PROPERTY";

    /**
     * Corresponds to the SI_CHILDREN(Members) property of an SI_USERGROUP object
     */
    public static final String REM_CHILDREN_MEMBER_PROP = "SI_RELATION_DELETE_CHILDREN_MEMBERS_PROPERTY";

    /**
     * Corresponds to the SI_CHILDREN(Groups) property of an SI_USERGROUP object
     */
    public static final String REM_CHILDREN_GROUP_PROP = "SI_RELATION_DELETE_CHILDREN_GROUPS_PROPERTY";

    /**
     * Maps of relationships are stored for each connected CMS/cluster
     */
    private static Map s_allRelationMaps = new HashMap();
    private static int s_mapMax = 10;
    /**
     * A collection of relations to update after we're finished importing all objects
     */
    private List m_relations = new LinkedList();

    /**
     * This field is filled lazily by the LOG initializer.
     */
    static Class relationsClass;
        
    /**
     * Determines if a relation name is a known relationship property for this CMS
     * @param enSession
     * @param propName
     * @return
     * @throws XSDException
     */
    public static boolean isRelationProperty(IEnterpriseSession enSession,
            String propName) throws XSDException {
        RelationshipMaps relationMaps = Relations.getRelationshipMaps(enSession);
        return relationMaps.containsRelation(propName);
    }

    /**
     * Returns the cached relationship maps of the session's cluster, loading them if needed
     */
    private static RelationshipMaps getRelationshipMaps(
            IEnterpriseSession enSession) throws XSDException {
        // The lookup, the load and the eviction all run under this lock. A slow load for one
        // cluster therefore blocks callers for every other cluster.
        synchronized (s_allRelationMaps) {
            // Maps are cached per cluster name, so all sessions on one cluster share the same
            // RelationshipMaps.
            String key = enSession.getClusterName();
            RelationshipMaps relationMaps = (RelationshipMaps) s_allRelationMaps
                    .get(key);
            if (relationMaps == null) {
                try {
                    relationMaps = new RelationshipMaps(
                            (IInfoStore) enSession
                                    .getService("InfoStore"));
                } catch (SDKException e) {
                    // Nothing is cached when loading fails, so the next call for this cluster
                    // tries again.
                    throw new XSDException.CESDKException(e);
                }
                // The check runs before the put, so the cache can hold up to s_mapMax + 1 entries.
                // With s_mapMax = 10, a map of 11 drops one key and goes back to 11 after the put.
                // The key dropped is whichever one HashMap iteration yields first, not the oldest.
                if (s_allRelationMaps.size() > s_mapMax)
                    s_allRelationMaps.remove(s_allRelationMaps.keySet()
                            .iterator().next());
                s_allRelationMaps.put(key, relationMaps);
            }
            return relationMaps;
        }
    }

    /**
     * determines attributes exists on a bag
     * @param r
     * @return
     */
    private static boolean relationHasAttributes(Object r) {
        // A bag with a single item holds just the id. More than one item means attributes are
        // present. Non-bag entries never count as having attributes.
        return r instanceof PropertyBag ? ((PropertyBag) r).size() > 1 : false;
    }

    /**
     * @param r
     * @param relations
     * @return
     */
    private static boolean relationExistsIn(Object r,
            PropertyArrayHelper relations) {
        Object id = getID(r);
        
        // This is a linear scan. The callers run it once per entry, so the cost grows as source
        // size times destination size.
        for (Iterator itr = relations.iterator(); itr.hasNext();) {
            if (id.equals(getID(itr.next())))
                return true;
        }
        return false;
    }

    /**
     * @param r
     * @return
     */
    private static Object getID(Object r) {
        // A bag entry yields the value of its id item, and any other entry is taken to be the id
        // itself. Because equals is used, a plain id matches a bag with the same id.
        if (r instanceof PropertyBag) {
            return ((PropertyBag) r).getItem(InfoObjectPropertyList.id_i).getValue();
        }
        return r;
    }

    /**
     * Adds a relation to update after the imported objects have been created in the CMS
     * @param parentBag - the bag holding the relation property
     * @param relationName - the name of the relation property (qualified name)
     */
    public void addRelationToUpdate(XMLImportPropertyBag parentBag, String relationName) {
        // The bag may later be swapped by updateToNewParentBag, so each pointer keeps a reference
        // that can change.
        m_relations.add(new RelationPointer(parentBag,relationName));
    }
    
    /**
     * updates all relations
     * @param enSession
     * @param destObject
     * @param options
     * @throws XSDException
     */
    public void updateRelations(IEnterpriseSession enSession, IInfoObject destObject, ImportOptions options) throws XSDException {
        for(Iterator itr = m_relations.iterator(); itr.hasNext(); ){
            RelationPointer ptr = (RelationPointer)itr.next();
            // The imported name is used to find the destination property, the relation group and
            // the imported source list.
            String oldName = ptr.m_propertyName;
            PropertyArrayHelper destArray = null;
            // destArray stays null when there is no destination object or it lacks this property.
            // Every imported entry is then treated as new.
            if(destObject != null){
                IProperty prop = destObject.properties().getProperty(oldName);
                if (prop != null) {
                    // The cast assumes the relation property's value is a bag.
                    PropertyBag objPropBag = (PropertyBag) prop .getValue();
                    destArray = new PropertyArrayHelper(objPropBag, InfoObjectPropertyList.total_i);
                }
            }
            // Find the "explicit and diff" property names for the destination objects.
            RelationshipMaps relationMaps = getRelationshipMaps(enSession);
            RelationPropertyGroup currRPGroup;
            currRPGroup = relationMaps.getRelationPropertyGroup(oldName);

            if (currRPGroup == null) {
                LOG.warn("updateRelations(): Cannot update relations for '" + oldName +
                                              "' since the relationship is not found in the current CMS. Skipping.");
                // A relation unknown to the connected CMS is skipped without touching the
                // destination.
                continue;
            }
            
            String addName = currRPGroup.m_differenceAddPropName;
            String delName = currRPGroup.m_differenceDelPropName;
            String setName = currRPGroup.m_explicitSetPropName;
            
            // With explicit relations the imported list is sent unchanged. Only the attribute
            // cleanup below still applies.
            if(!options.isExplicitRelations()){
                // An invalid group hands its work to its first valid descendant. That descendant's
                // add, delete and set names replace the ones read above.
                if(!currRPGroup.isValid()) {
                    //relation groups may need to get two updates. for instance
                    //members/groups might need to get the addChildMember/addChildGroup properties.
                    //but if the user provided values for that, we shouldn't change it.
                    RelationPropertyGroup descendantRPGroup = findValidDescendant(currRPGroup, ptr.m_parentBag);
                    if (descendantRPGroup == null) {
                        LOG.warn("updateRelations(): Cannot update relations for '" + oldName +
                                                      "' since the relationship does not allow explicit or difference updating. Skipping.");    
                        continue;                       
                    } else {
                        if(descendantRPGroup.m_propertyName != null){
                            Property relationProperty = ptr.m_parentBag.getItem(descendantRPGroup.m_propertyName);
                            if (relationProperty != null){
                                // A value the user supplied for the descendant's property wins.
                                // The relation is left as imported and no attribute cleanup runs.
                                continue;//the user provided values for add/delRelationName.
                            }
                        }
                    }
                    addName = descendantRPGroup.m_differenceAddPropName;
                    delName = descendantRPGroup.m_differenceDelPropName;
                    setName = descendantRPGroup.m_explicitSetPropName;                    
                }
                // Delta mode prefers add/delete and falls back to set, and never removes existing
                // relations. Otherwise set is preferred, and relations missing from the import are
                // removed.
                if(options.isAddRelationsAsDelta()){
                    // The difference update needs both names, and a missing one falls through to
                    // set.
                    if ((addName != null) && (delName != null)) {
                        updateByDifference(ptr.m_parentBag, destArray, oldName, addName, delName, false);                                
                    } else if(setName != null) {
                        updateByExplicit(ptr.m_parentBag, destArray, oldName, setName, false);
                    }
                }
                else{
                    if (setName != null) {
                        updateByExplicit(ptr.m_parentBag, destArray, oldName, setName, true);
                    } else if ((addName != null) && (delName != null)) {
                        updateByDifference(ptr.m_parentBag, destArray, oldName, addName, delName, true);
                    }
                }
            }
            //cleanup existing relation attributes.
            if (destArray != null && destArray.size() > 0
                    && relationHasAttributes(destArray.get(0))){
                destObject.properties().removeLocal(oldName);
            }
        } //for   
    }//updateRelations()

    /**
     * returns a valid descendent or null if non found
     * @param currentRPGroup
     * @param importedBag
     * @return the first valid RPGroup or null
     */
    public RelationPropertyGroup findValidDescendant(RelationPropertyGroup currentRPGroup, XMLImportPropertyBag importedBag ) {
        // The search is depth-first. A valid subgroup is returned at once; otherwise its subtree
        // is searched before its next sibling.
        if(currentRPGroup.m_subGroups.size() > 0){
            for (Iterator it = currentRPGroup.m_subGroups.iterator(); it.hasNext(); ) {
                RelationPropertyGroup subRPGroup = (RelationPropertyGroup)it.next();
                if(subRPGroup.isValid()){
                    return subRPGroup;
                }
                RelationPropertyGroup rpGroup = null;
                rpGroup = findValidDescendant(subRPGroup, importedBag);
                if(rpGroup != null)
                    return rpGroup;
            }//for
        }//if
        return null;
    }//findValidDescendant()
    
    /**
     * Replaces oldBag with newBag in every queued relation that refers to it,
     * so relations are not updated on an obsolete bag.
     * 
     * @param oldBag
     * @param newBag
     */
    public void updateToNewParentBag(XMLImportPropertyBag oldBag,
            XMLImportPropertyBag newBag) {
        for (Iterator itr = m_relations.iterator(); itr.hasNext();) { //find any obsolete object to update
            RelationPointer ptr = (RelationPointer) itr.next();
            // Bags are matched by identity, not by equals.
            if (ptr.m_parentBag == oldBag) {
                // update it to the new bag
                ptr.m_parentBag = newBag;
            }
        }
    }
    
    /**
     * updates a relationship by differences
     * @param importedBag the new import file definition
     * @param destArray the relations of the destination cms object
     * @param relationName the name of the relationship we're applying
     * @param addRelationName the name of the add relationship we're applying
     * @param delRelationName the name of the delete relationship we're applying
     * @param overwrite if true remove all secondary relations not specified in the importedBag
     */
    private void updateByDifference(XMLImportPropertyBag importedBag, PropertyArrayHelper destArray, String relationName, String addRelationName,
            String delRelationName, boolean overwrite) {
        PropertyBag sourceBag = importedBag.getPropertyBag(relationName);
        PropertyBag addBag = importedBag.getPropertyBag(addRelationName);
        PropertyBag delBag = importedBag.getPropertyBag(delRelationName);
        PropertyArrayHelper sourceArray = new PropertyArrayHelper(sourceBag, InfoObjectPropertyList.total_i);
        ArrayList addList = new ArrayList();
        ArrayList delList = new ArrayList();
        
        for (int i = 0; i < sourceArray.size(); i++) {            
            Object r = sourceArray.get(i);
            // An entry is added when there is no destination list, when it is missing from the
            // destination, or when it carries attributes. In the last case it is re-added even if
            // already present, so its attributes are applied. Example: source {A,B}, destination
            // {B,C} gives add {A}.
            if(destArray == null || relationHasAttributes(r) || (destArray != null && !relationExistsIn(r, destArray))){                
                addList.add(r);
            }            
        }
        // Deletions are computed only in overwrite mode. With the example above, overwrite gives
        // delete {C}.
        if (destArray != null && overwrite) {
            for (int i = 0; i < destArray.size(); i++) {
                if (!relationExistsIn(destArray.get(i), sourceArray)) {
                    // The delete list holds only ids, never attribute bags.
                    delList.add(getID(destArray.get(i)));
                }
            }
        }
        if (addList.size() != 0) {
            // When the add property is missing it is created as a relation-id collection before
            // the entries are appended.
            if (addBag == null) {
                //we have relations, but not folder... create it.
                XMLImportPropertyBag relDeltaBag = new XMLImportPropertyBag();                
                relDeltaBag.setCollectionAttributes(XSDType.RELATION_ID);
                addBag = importedBag.addItem(addRelationName, relDeltaBag, 0).getPropertyBag();
            }
            PropertyArrayHelper addArray = new PropertyArrayHelper(addBag, InfoObjectPropertyList.total_i);
            for (int i = 0; i < addList.size(); i++) {
                addArray.add(addList.get(i), 0);
            }
        }
        if (delList.size() != 0) {
            // When the delete property is missing it is created in the same way.
            if (delBag == null) {
                XMLImportPropertyBag relDeltaBag = new XMLImportPropertyBag();                
                relDeltaBag.setCollectionAttributes(XSDType.RELATION_ID);
                delBag = importedBag.addItem(delRelationName, relDeltaBag, 0).getPropertyBag();
            }
            PropertyArrayHelper delArray = new PropertyArrayHelper(delBag, InfoObjectPropertyList.total_i);
            for (int i = 0; i < delList.size(); i++) {
                delArray.add(delList.get(i), 0);
            }
        }
        
        // In overwrite mode the full original list stays in the bag next to the add and delete
        // properties.
        if (!overwrite) {
            // we need to remove the origional relation so we don't erase anything already in the CMS
            importedBag.removeLocal(relationName);
        }
    }
    
    /**
     * Update an explicit relationship 
     * 
     * @param importedBag the new import file definition
     * @param destArray the relations of the destination cms object
     * @param relationName the name of the relationship we're applying
     * @param setRelationName the name to set the relationship to
     * @param overwrite if true remove all secondar relations not specified in the importedBag
     */
    private void updateByExplicit(XMLImportPropertyBag importedBag, PropertyArrayHelper destArray, String relationName, String setRelationName,
            boolean overwrite) {
        PropertyBag sourceBag = importedBag.getPropertyBag(relationName);
        PropertyBag setBag = importedBag.getPropertyBag(setRelationName);
        PropertyArrayHelper sourceArray = new PropertyArrayHelper(sourceBag, InfoObjectPropertyList.total_i);
        ArrayList setList = new ArrayList();
        for (int i = 0; i < sourceArray.size(); i++) {
            Object r = sourceArray.get(i);            
            setList.add(r);
        }
        // Without overwrite the result is the union of both lists. Example: source {A,B},
        // destination {B,C} gives set {A,B,C}; with overwrite it gives {A,B}.
        if (destArray != null && !overwrite) {
            for (int i = 0; i < destArray.size(); i++) {
                if (!relationExistsIn(destArray.get(i), sourceArray)) {
                    setList.add(getID(destArray.get(i)));
                }
            }
        }
        // An empty result writes nothing and leaves any existing set property untouched.
        if (setList.size() != 0) {
            // Here the set property is the source property itself, and setList already holds its
            // entries. Appending into the same bag would double every entry, so a fresh bag
            // replaces it.
            if (setBag != null && relationName.equalsIgnoreCase(setRelationName)) {
                importedBag.removeLocal(setRelationName);
                setBag = null;
            }
            if (setBag == null) {
                XMLImportPropertyBag relDeltaBag = new XMLImportPropertyBag();
                relDeltaBag.setCollectionAttributes(XSDType.RELATION_ID);
                setBag = importedBag.addItem(setRelationName, relDeltaBag, 0).getPropertyBag();
            }
            PropertyArrayHelper setArray = new PropertyArrayHelper(setBag, InfoObjectPropertyList.total_i);
            for (int i = 0; i < setList.size(); i++) {
                setArray.add(setList.get(i), 0);
            }
        }
    }
    
    /**
     * Keys and values of dynamically defined relation properties
     *
     */
    public static final class DYNAMIC_PROPERTIES {
        public static final String PROP_NAME = "SI_PROPERTY_NAME";
        public static final String RELATION_TYPE = "SI_RELATION_TYPE";
        public static final String CONTENT_TYPE = "SI_CONTENT_TYPE";
        public static final String WHERE_CLAUSE = "SI_WHERE_CLAUSE";
        public static final String INCLUDE_ATTRS = "SI_INCLUDE_ATTRIBUTE_DATA";
        public static final class RELATION_TYPE_VALUES {
            public static final String PARENTS = "Parents";
            public static final String CHILDREN = "Children";
            public static final String MEMBERS = "Members";
            public static final String GROUPS = "Groups";
        };
        public static final class CONTENT_TYPE_VALUES {
            public static final String LIST = "List";
            public static final String EXISTANCE = "Existance";
        };
    };

    /**
     * A missing class surfaces as NoClassDefFoundError, with the original exception kept as its
     * cause.
     */
    static Class classForName(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); } }
}
