package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Index of relation property groups built once from every relation object in the repository, keyed
 * by the property name each relation object names.
 */
class RelationshipMaps {

    private static final ILogger LOG = LoggerManager.getLogger(RelationshipMaps.class);

    /**
     * Raw map from the string value of a group's main query property to its RelationPropertyGroup;
     * only groups with a main query property are entered here.
     */
    private Map m_relationGroups;

    /**
     * The whole map is filled here, so lookups never trigger a repository query; any SDK failure
     * during the build is rethrown wrapped in XSDException.CESDKException.
     */
    public RelationshipMaps(IInfoStore infoStore) throws XSDException {
        m_relationGroups = new HashMap();

        // Get all the relationships in the CMS
        try {
            buildRelationPropertyGroups(infoStore);
        } catch (SDKException sdke) {
            throw new XSDException.CESDKException(sdke);
        }
    }

    /**
     * Walk through all the relations from the repository and put them up into
     * the HashMap m_relationGroups.
     */
    private void buildRelationPropertyGroups(IInfoStore infoStore) throws SDKException {

        // One pass over all relation objects; groups from later relations replace earlier ones
        // that share a property name.
        IInfoObjects relations = infoStore.query(QueryHelper.getRelationsQuery());

        for (Iterator rIt = relations.iterator(); rIt.hasNext();) {
            IInfoObject relation = (IInfoObject) rIt.next();
            IProperties ps = relation.properties();

            boolean containsAttrs = false;
            boolean containsAttrsDetermined = false;

            // initialize a whole lot of temporary structures
            LinkedList parentDynamicPropGroups = new LinkedList();
            LinkedList childDynamicPropGroups = new LinkedList();

            LinkedList memberDynamicPropGroups = new LinkedList();
            LinkedList groupDynamicPropGroups = new LinkedList();

            RelationPropertyGroup parentGroup = null;
            RelationPropertyGroup parentSubGroup = null;

            RelationPropertyGroup childGroup = null;
            RelationPropertyGroup memberGroup = null;
            RelationPropertyGroup groupGroup = null;

            // Children property group - try non ATTR first, then ATTR
            childGroup = addRelationPropertyGroup(ps, "SI_RELATION_CHILDREN_PROPERTY", null, null, null);
            if (childGroup != null)
                containsAttrsDetermined = true;
            else
                childGroup = addRelationPropertyGroup(ps, "SI_RELATION_CHILDREN_ATTRIBUTE_PROPERTY", null, null, null);

            if (childGroup != null && !containsAttrsDetermined) {
                containsAttrsDetermined = true;
                containsAttrs = true;
            }

            if (!containsAttrsDetermined || !containsAttrs) {
                // Members property sub group in children group - try non ATTR
                // first, then ATTR
                memberGroup = addRelationPropertyGroup(
                        ps,
                        "SI_RELATION_CHILDREN_MEMBERS_PROPERTY",
                        "SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY",
                        "SI_RELATION_DELETE_CHILDREN_MEMBERS_PROPERTY",
                        "SI_RELATION_CHILDREN_MEMBERS_PROPERTY",
                        childGroup);
                // Only a found main query property counts towards settling the kind; a group
                // holding just add, delete or set names does not.
                if ((memberGroup != null) && (memberGroup.m_propertyName != null)) {
                    if (!containsAttrsDetermined) {
                        containsAttrsDetermined = true;
                    }
                }

                // Groups property sub group in children group - try non ATTR
                // first, then ATTR
                groupGroup = addRelationPropertyGroup(
                        ps,
                        "SI_RELATION_CHILDREN_GROUPS_PROPERTY",
                        "SI_RELATION_ADD_CHILDREN_GROUPS_PROPERTY",
                        "SI_RELATION_DELETE_CHILDREN_GROUPS_PROPERTY",
                        "SI_RELATION_CHILDREN_GROUPS_PROPERTY",
                        childGroup);
                if ((groupGroup != null) && (groupGroup.m_propertyName != null)) {
                    if (!containsAttrsDetermined) {
                        containsAttrsDetermined = true;
                    }
                }

                // Parent group
                // The parents could possibly be a mixed list of groups, and
                // members (users). In here, we could be 'destroying' some of
                // the factors needed to completly simulate some particular
                // semantics, but for the time being, we have to live with it.
                // There are corresponding SDK items that do their best to
                // compensate. Try non ATTR first, then ATTR.
                parentGroup = addRelationPropertyGroup(ps, "SI_RELATION_PARENTS_PROPERTY", null, null, null);
                // parentGroup is only created from a main property, so being non-null is enough
                // here.
                if (parentGroup != null && !containsAttrsDetermined)
                    containsAttrsDetermined = true;

                // CAVEAT: We could be demoting a particular parent between
                // Group and User coexisting with a demotion between the same
                // entities. We cannot accurately handle both. Try as member
                // first, then as group.
                parentSubGroup = addRelationPropertyGroup(
                        ps,
                        null,
                        "SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY",
                        "SI_RELATION_DELETE_PARENTS_PROPERTY",
                        "SI_RELATION_SET_PARENTS_AS_MEMBER_PROPERTY",
                        parentGroup);
                // Falls back to the AS_GROUP names when the member attempt found neither an add
                // nor a set name. The delete name is shared by both attempts, so finding it alone
                // does not stop the fallback. Any group returned by the first attempt is already
                // attached to parentGroup and stays there.
                if ((parentSubGroup == null) ||
                        ((parentSubGroup.m_differenceAddPropName == null)
                                && (parentSubGroup.m_explicitSetPropName == null)))
                    parentSubGroup = addRelationPropertyGroup(
                            ps,
                            null,
                            "SI_RELATION_ADD_PARENTS_AS_GROUP_PROPERTY",
                            "SI_RELATION_DELETE_PARENTS_PROPERTY",
                            "SI_RELATION_SET_PARENTS_AS_GROUP_PROPERTY",
                            parentGroup);
            }

            // Also runs when the block above found nothing that settles the kind, so the local
            // member, group and parent variables may be replaced by their ATTR counterparts here.
            if (!containsAttrsDetermined || containsAttrs) {
                // Members property sub group in children group - try non ATTR
                // first, then ATTR
                memberGroup = addRelationPropertyGroup(
                        ps,
                        "SI_RELATION_CHILDREN_MEMBERS_ATTRIBUTE_PROPERTY",
                        "SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY",
                        "SI_RELATION_DELETE_CHILDREN_MEMBERS_PROPERTY",
                        "SI_RELATION_CHILDREN_MEMBERS_ATTRIBUTE_PROPERTY",
                        childGroup);

                // Groups property sub group in children group - try non ATTR
                // first, then ATTR
                groupGroup = addRelationPropertyGroup(
                        ps,
                        "SI_RELATION_CHILDREN_GROUPS_ATTRIBUTE_PROPERTY",
                        "SI_RELATION_ADD_CHILDREN_GROUPS_PROPERTY",
                        "SI_RELATION_DELETE_CHILDREN_GROUPS_PROPERTY",
                        "SI_RELATION_CHILDREN_GROUPS_ATTRIBUTE_PROPERTY",
                        childGroup);

                // Parent group
                // The parents could possibly be a mixed list of groups, and
                // members (users). In here, we could be 'destroying' some of
                // the factors needed to completly simulate some particular
                // semantics, but for the time being, we have to live with it.
                // There are corresponding SDK items that do their best to
                // compensate. Try non ATTR first, then ATTR.
                parentGroup = addRelationPropertyGroup(ps, "SI_RELATION_PARENTS_ATTRIBUTE_PROPERTY", null, null, null);

                // CAVEAT: We could also (__AND__/_OR_) be demoting a
                // particular parent between Group and User coexisting with a
                // demotion between the same entities. We cannot accurately
                // handle both. Try as member first, then as group.
                parentSubGroup = addRelationPropertyGroup(
                        ps,
                        null,
                        "SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY",
                        "SI_RELATION_DELETE_PARENTS_PROPERTY",
                        "SI_RELATION_SET_PARENTS_AS_MEMBER_PROPERTY",
                        parentGroup);
                // Same member-then-group fallback as above, with the same rule that a delete name
                // alone does not count.
                if ((parentSubGroup == null) ||
                        ((parentSubGroup.m_differenceAddPropName == null)
                                && (parentSubGroup.m_explicitSetPropName == null)))
                    parentSubGroup = addRelationPropertyGroup(
                            ps,
                            null,
                            "SI_RELATION_ADD_PARENTS_AS_GROUP_PROPERTY",
                            "SI_RELATION_DELETE_PARENTS_PROPERTY",
                            "SI_RELATION_SET_PARENTS_AS_GROUP_PROPERTY",
                            parentGroup);
            }

            // Handle the dynamic properties.
            IProperty pDynamic = ps.getProperty("SI_RELATION_DYNAMIC_PROPERTIES");
            // Relations without dynamic properties get only the static groups built above.
            if (pDynamic != null) {
                PropertyArrayHelper dynArray = new PropertyArrayHelper((PropertyBag) pDynamic.getValue(),
                        InfoObjectPropertyList.total_i);

                // Each element is one dynamic property description; only elements whose content
                // type is "List" (any case) are used.
                for (int i = 0; i < dynArray.size(); i++) {
                    IProperties el = (IProperties) dynArray.get(i);

                    if (el.getProperty("SI_CONTENT_TYPE").getValue().toString().equalsIgnoreCase("List")) {
                        // strategy: establish a list of current dynamic
                        // property groups, find out what the base group is
                        // from the relation type, and add that group into the
                        // temp structures.
                        String relType = el.getProperty("SI_RELATION_TYPE").getValue().toString();

                        // The dynamic group is keyed by the value of SI_PROPERTY_NAME and has no
                        // base group. It is registered in the map before its relation type is
                        // checked.
                        RelationPropertyGroup currDynamicGroup = addRelationPropertyGroup(el,
                                "SI_PROPERTY_NAME",
                                null,
                                null,
                                null);
                        // Relation types are matched case-insensitively. An unrecognized type is
                        // still registered by the call above; it only gets no subgroups. The
                        // warning reports a 1-based position.
                        if (relType.equalsIgnoreCase("Parents"))
                            parentDynamicPropGroups.add(currDynamicGroup);
                        else if (relType.equalsIgnoreCase("Children"))
                            childDynamicPropGroups.add(currDynamicGroup);
                        else if (relType.equalsIgnoreCase("Groups"))
                            groupDynamicPropGroups.add(currDynamicGroup);
                        else if (relType.equalsIgnoreCase("Members"))
                            memberDynamicPropGroups.add(currDynamicGroup);
                        else
                            LOG.warn("RelationshipMaps(): Unrecognized dynamic relation type, in '" + (i + 1)
                                    + "' skipping.");
                    }
                } // for..

                // Dynamic groups added, strategy:
                // Find any dynamic prop groups in the cumulative groups of
                // doom, and add the groups that are base groups as subgroups
                // for the dynamic group.
                if (parentDynamicPropGroups.size() > 0) {
                    Iterator it = parentDynamicPropGroups.iterator();
                    while (it.hasNext()) {
                        RelationPropertyGroup dynamicGroup = (RelationPropertyGroup) it.next();

                        // parentGroup takes precedence. parentSubGroup is used only when there is
                        // no main parents property, because otherwise it is already a subgroup of
                        // parentGroup.
                        if (parentGroup != null)
                            dynamicGroup.m_subGroups.add(parentGroup);
                        else if (parentSubGroup != null)
                            dynamicGroup.m_subGroups.add(parentSubGroup);
                    } // while
                }

                if (childDynamicPropGroups.size() > 0) {
                    Iterator it = childDynamicPropGroups.iterator();
                    while (it.hasNext()) {
                        RelationPropertyGroup dynamicGroup = (RelationPropertyGroup) it.next();

                        // childGroup already holds the member and group subgroups, which were
                        // built with it as their base. They are added directly only when there is
                        // no childGroup.
                        if (childGroup != null)
                            dynamicGroup.m_subGroups.add(childGroup);
                        else {
                            if (memberGroup != null)
                                dynamicGroup.m_subGroups.add(memberGroup);
                            if (groupGroup != null)
                                dynamicGroup.m_subGroups.add(groupGroup);
                        }
                    } // while
                }

                if (memberDynamicPropGroups.size() > 0) {
                    Iterator it = memberDynamicPropGroups.iterator();
                    while (it.hasNext()) {
                        RelationPropertyGroup dynamicGroup = (RelationPropertyGroup) it.next();

                        // With no static members group, a Members dynamic group is left with no
                        // subgroups.
                        if (memberGroup != null)
                            dynamicGroup.m_subGroups.add(memberGroup);
                    } // while
                }

                if (groupDynamicPropGroups.size() > 0) {
                    Iterator it = groupDynamicPropGroups.iterator();
                    while (it.hasNext()) {
                        RelationPropertyGroup dynamicGroup = (RelationPropertyGroup) it.next();

                        if (groupGroup != null)
                            dynamicGroup.m_subGroups.add(groupGroup);
                    } // while
                }
            }
        }
    }

    /**
     * Same as the full overload, with no base group to attach to.
     */
    private RelationPropertyGroup addRelationPropertyGroup(IProperties props,
                                                           String propertyName,
                                                           String propAddName,
                                                           String propDelName,
                                                           String propSetName) {
        return addRelationPropertyGroup(
                props,
                propertyName,
                propAddName,
                propDelName,
                propSetName,
                null);
    }

    /**
     * Reads up to four properties from props. Each non-null name is looked up, and each property
     * found stores its value as a string. Returns null when none are present; nothing is then
     * attached or registered.
     */
    private RelationPropertyGroup addRelationPropertyGroup(IProperties props,
                                                           String propertyName,
                                                           String propAddName,
                                                           String propDelName,
                                                           String propSetName,
                                                           RelationPropertyGroup baseGroup) {
        RelationPropertyGroup newGroup = new RelationPropertyGroup();

        boolean isEmpty = true;
        IProperty mainQueryProperty = null;
        IProperty diffAddProperty = null;
        IProperty diffDelProperty = null;
        IProperty setProperty = null;

        if (propertyName != null)
            mainQueryProperty = props.getProperty(propertyName);
        if (propAddName != null)
            diffAddProperty = props.getProperty(propAddName);
        if (propDelName != null)
            diffDelProperty = props.getProperty(propDelName);
        if (propSetName != null)
            setProperty = props.getProperty(propSetName);

        if (mainQueryProperty != null) {
            // The stored name is the property's value, not propertyName itself. For example,
            // looking up "SI_RELATION_CHILDREN_PROPERTY" stores whatever string the relation holds
            // there.
            newGroup.m_propertyName = mainQueryProperty.getValue().toString();
            isEmpty = false;
        }

        if (diffAddProperty != null) {
            newGroup.m_differenceAddPropName = diffAddProperty.getValue().toString();
            isEmpty = false;
        }

        if (diffDelProperty != null) {
            newGroup.m_differenceDelPropName = diffDelProperty.getValue().toString();
            isEmpty = false;
        }

        if (setProperty != null) {
            newGroup.m_explicitSetPropName = setProperty.getValue().toString();
            isEmpty = false;
        }

        if (isEmpty)
            return null;

        // A group is attached to its base even without a main query property. Such a group is
        // reachable only through the base's m_subGroups.
        if (baseGroup != null)
            baseGroup.m_subGroups.add(newGroup);
        // HashMap.put replaces any earlier group registered under the same name.
        if (mainQueryProperty != null)
            m_relationGroups.put(newGroup.m_propertyName, newGroup);

        return newGroup;
    }

    /**
     * Returns null for a name with no registered group.
     */
    public RelationPropertyGroup getRelationPropertyGroup(String name) {
        return (RelationPropertyGroup) m_relationGroups.get(name);
    }

    /**
     * True only for names that came from a main query property or SI_PROPERTY_NAME.
     */
    public boolean containsRelation(String propertyName) {
        return m_relationGroups.containsKey(propertyName);
    }
}
