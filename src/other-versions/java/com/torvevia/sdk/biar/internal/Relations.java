/*
 * Rewrites the relationship (edge) properties found while importing an object into update
 * properties on the destination bag. addRelationToUpdate records where each imported edge bag
 * sits, and updateToNewParentBag redirects those records if a parent bag is replaced.
 * updateRelationships then drains the recorded pointers and groups them by relationship endpoint.
 * For each endpoint it either strips the imported edge bags or compares the imported edges with
 * those already on the target, writing add/delete delta bags, a full explicit set bag, or both.
 * The pending pointer list is the only state shared between these calls.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.rel.DeltaUpdaters;
import com.torvevia.sdk.biar.internal.rel.EndpointInfo;
import com.torvevia.sdk.biar.internal.rel.PropType;
import com.torvevia.sdk.biar.internal.rel.PropertyInfo;
import com.torvevia.sdk.biar.internal.rel.Relationship;
import com.torvevia.sdk.biar.internal.rel.RelationshipManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Relations implements Serializable
{
    private static final ILogger LOG = LoggerManager.getLogger(Relations.class);

    /**
     * True only for a PropertyBag edge holding more than one item, i.e. more than its ID, so such
     * an edge is re-added by updateByDifference even when its ID already exists on the target.
     */
    private static boolean relationHasAttributes(Object r)
    {
        return r instanceof PropertyBag && ((PropertyBag)r).size() > 1;
    }

    /**
     * An edge is either a bare Integer ID or a PropertyBag whose SI_ID item holds the ID; any
     * other edge type fails the cast with ClassCastException.
     */
    private static Integer getID(Object r)
    {
        if (r instanceof PropertyBag)
        {
            return (Integer)((PropertyBag)r).getItem(PropertyIDs.SI_ID).getValue();
        }
        else
        {
            return (Integer)r;
        }
    }

    public Relations()
    {
        m_relationshipPtrs = new LinkedList<RelationshipPointer>();
    }

    /**
     * Only records the location; nothing is examined until updateRelationships runs.
     */
    public void addRelationToUpdate(ImportPropertyBag parentBag,
            String relationName)
    {
        m_relationshipPtrs.add(new RelationshipPointer(parentBag, relationName));
    }

    public void updateRelationships(RelationshipManager relMgr,
            IInfoObject target, ImportPropertyBag destBag,
            ImportOptions options) throws XSDException
    {
        // With explicit relations the pointers are discarded and the imported edge bags stay
        // exactly as imported.
        if (options.isExplicitRelations())
        {
            m_relationshipPtrs.clear();
            return;
        }

        Iterator<RelationshipPointer> itr = m_relationshipPtrs.iterator();
        Map<EndpointInfo, EndpointImportData> importDatas = 
                new HashMap<EndpointInfo, EndpointImportData>();
        while (itr.hasNext())
        {
            RelationshipPointer ptr = itr.next();
            // Removing while iterating leaves the list empty afterwards, so a second call does
            // nothing unless new pointers were recorded.
            itr.remove();

            PropertyInfo pInfo = relMgr.getQueryPropertyInfo(ptr.propertyName);
            // An unknown property is logged and skipped, and its edge bag is left in its parent
            // bag.
            if (pInfo == null)
            {
                LOG.warn("Cannot update relations for '" + ptr.propertyName
                        + "' since it is not a query property for any "
                        + "relationship in the current CMS.");
                continue;
            }

            EndpointInfo endpoint = pInfo.getEndpoint();
            // Grouping by endpoint lets, for example, a members bag and a groups bag of the same
            // endpoint be handled in one updateRelationship call.
            EndpointImportData importData = importDatas.get(endpoint);
            if (importData == null)
            {
                importData = new EndpointImportData(endpoint);
                importDatas.put(endpoint, importData);
            }

            // If two pointers of one endpoint share a property name, the later parent bag replaces
            // the earlier one.
            importData.addImportedEdges(ptr);
        }

        for (Map.Entry<EndpointInfo, EndpointImportData> e: 
                importDatas.entrySet())
        {
            updateRelationship(target, destBag, e.getValue(), options);
        }
    }

    /**
     * When import is allowed, members query properties are processed before groups ones, each as a
     * separate update; without members properties the unqualified ones are used. When import is
     * not allowed, every imported edge bag of this endpoint is removed so the relationship is left
     * untouched.
     */
    private void updateRelationship(IInfoObject target, 
            ImportPropertyBag destBag, EndpointImportData importData, 
            ImportOptions options)
    {
        EndpointInfo endpoint = importData.endpoint;
        Relationship rel = endpoint.getRelationship();
        ImportOptions.RelationshipOptions relOpts = 
                options.getRelationshipOptions(rel.getName());

        if (shouldImport(options, relOpts, endpoint))
        {
            List<PropertyInfo> membersInfos = endpoint.
                    getMembersQueryProperties();
            if (membersInfos != null)
            {
                update(target, destBag, membersInfos, importData, options,
                        relOpts);
                List<PropertyInfo> groupsInfos = endpoint.
                        getGroupsQueryProperties();
                if (groupsInfos != null)
                {
                    update(target, destBag, groupsInfos, importData, options,
                            relOpts);
                }
            }
            else
            {
                List<PropertyInfo> queryInfos = endpoint.
                        getUnqualifiedQueryProperties();
                if (queryInfos == null)
                {
                    LOG.warn("Cannot update the relationship '" + 
                            rel.getName() + 
                            "' since necessary relationship properties were " +
                            "not found.");
                    return;
                }

                update(target, destBag, queryInfos, importData, options,
                        relOpts);
            }
        }
        else
        {
            // Removal happens on the parent bags, not on the map behind this key view, so the loop
            // is not disturbed.
            for (String bagName: importData.getEdgeBagNames())
            {
                importData.getParentForEdges(bagName).removeLocal(bagName);
            }
        }
    }

    /**
     * Collects source edges and existing target edges across all query properties, deduplicated by
     * ID, then writes delta bags and/or an explicit set bag into destBag.
     */
    private void update(IInfoObject target, ImportPropertyBag destBag, 
            List<PropertyInfo> queryInfos, EndpointImportData importData,
            ImportOptions opts, ImportOptions.RelationshipOptions relOpts)
    {
        List<Object> sourceEdges = new ArrayList<Object>();
        Set<Integer> sourceEdgeIDs = new HashSet<Integer>();

        List<Object> existingEdges = new ArrayList<Object>();
        Set<Integer> existingEdgeIDs = new HashSet<Integer>();

        String canonicalQueryName = null;

        for (PropertyInfo info: queryInfos)
        {
            String queryName = info.getName();

            // Each imported edge bag is removed from its parent here, used or not, so only the
            // generated update bags remain in the import.
            PropertyBag parentBag = importData.getParentForEdges(queryName);
            if (parentBag != null)
            {
                PropertyBag edgeBag = ((Property)parentBag.
                        removeLocal(queryName)).getPropertyBag();
                // Only properties up to and including the first canonical one contribute edges;
                // later imported bags are still removed but ignored, and later existing properties
                // are not read.
                if (canonicalQueryName == null)
                    extractEdges(edgeBag, sourceEdges, sourceEdgeIDs);
            }

            if (canonicalQueryName == null)
            {
                PropertyBag existingEdgeBag = (PropertyBag)target.properties().
                        getProperties(queryName);
                if (existingEdgeBag != null)
                    extractEdges(existingEdgeBag, existingEdges, 
                            existingEdgeIDs);
            }

            // Set after reading so the canonical property's own edges are included.
            if (info.isCanonical()) canonicalQueryName = queryName;
        }

        EndpointInfo endpoint = importData.endpoint;
        // The first property's type decides which updaters apply; an empty list would throw here.
        PropType queryType = queryInfos.get(0).getType();
        // Overwrite means existing edges missing from the source are deleted (delta) or left out
        // of the explicit set.
        boolean overwrite = !shouldMerge(opts, relOpts, endpoint);

        // Delta and explicit updates are not exclusive: both are written when the endpoint offers
        // both.
        DeltaUpdaters deltas = chooseDeltaUpdaters(target, queryType, endpoint);
        if (deltas != null)
        {
            updateByDifference(destBag, existingEdges, existingEdgeIDs, 
                    sourceEdges, sourceEdgeIDs, deltas, overwrite);
        }

        String explicitName = chooseExplicitUpdater(target, queryType, 
                endpoint);
        if (explicitName != null || canonicalQueryName != null)
        {

            // Without an explicit updater the canonical query name becomes the site of the
            // explicit set.
            String updateSite = 
                    explicitName == null ? canonicalQueryName : explicitName;

            // updateByExplicit returns false when both ID sets match, in which case the target
            // keeps its property.
            if (updateByExplicit(destBag, existingEdges,
                    existingEdgeIDs, sourceEdges, sourceEdgeIDs, updateSite,
                    overwrite))
            {
                // remove the original property from the target
                Property origProp = (Property)target.properties().
                	removeLocal(updateSite);

                // Original edge info is recorded only when the explicit updater was used and the
                // target is an existing object; a new object gets only the set bag.
                if (updateSite == explicitName &&
                        !((IInternalInfoObject)target).isNew())
                {
                    // the explicit name is 
                    // 1. the name of the set of edges deemed as the best way
                    //    to do the import
                    // 2. the name of an edge bag (necessary on update,
                    //    but not create)

                    PropertyBag origEdgeInfo;
                    if (origProp != null)
                        origEdgeInfo = origProp.getPropertyBag();
                    else
                    {
                        // original object did not have this property
                        origEdgeInfo = new PropertyBag();
                        // A target lacking the property is recorded as an empty edge array whose
                        // SI_TOTAL is 0.
                        origEdgeInfo.addItem(PropertyIDs.SI_TOTAL, 
                                new Integer(0), 0);
                    }

                    ((PropertyBag)target.properties().getProperties(
                            PropertyIDs.SI_ADM_ORIG_EDGE_INFO, true)).
                            addItem(explicitName, origEdgeInfo, 0);
                }
            }
        }

        // Logged whenever the endpoint offers neither updater, even if a canonical name produced
        // an explicit set above.
        if (deltas == null && explicitName == null)
        {
            LOG.error("Could not import some edges for '" + 
                    endpoint.getRelationship().getName() +
                    "' since appropriate update properties were not found.");
        }
    }

    /**
     * Reads the SI_TOTAL-indexed array and keeps the first edge seen for each ID; for edges with
     * IDs 5, 7, 5 the list receives two edges and the set holds {5, 7}. SDKPropertyBag edges are
     * wrapped in a new ImportPropertyBag.
     */
    private void extractEdges(PropertyBag edgeBag, List<Object> edges,
            Set<Integer> edgeIDs)
    {
        PropertyArrayHelper<Object> edgeArray =
                new PropertyArrayHelper<Object>(edgeBag, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < edgeArray.size(); i++)
        {
            Object edge = edgeArray.get(i);
            if (edgeIDs.add(getID(edge)))
            {
                if (edge instanceof SDKPropertyBag)
                {
                    edges.add(new ImportPropertyBag((PropertyBag)edge));
                }
                else
                {
                    edges.add(edge);
                }
            }
        }
    }

    /**
     * Per-endpoint record of which parent bag holds each imported edge bag, built by
     * updateRelationships and read by updateRelationship and update.
     */
    private static class EndpointImportData
    {
        private EndpointImportData(EndpointInfo endpoint)
        {
            m_edgeParents = new HashMap<String, ImportPropertyBag>();
            this.endpoint = endpoint;
        }

        public void addImportedEdges(RelationshipPointer relPtr)
        {
            m_edgeParents.put(relPtr.propertyName, relPtr.parentBag);
        }

        public ImportPropertyBag getParentForEdges(String name)
        {
            return m_edgeParents.get(name);
        }
        
        public Set<String> getEdgeBagNames()
        {
            // Read-only view of the recorded edge bag names.
            return Collections.unmodifiableMap(m_edgeParents).keySet();
        }

        public final EndpointInfo endpoint;

        // Maps edge bag name to the ImportPropertyBag object into which
        // edges must be imported.
        private final Map<String, ImportPropertyBag> m_edgeParents;
    }

    /**
     * The mode comes from the child or parent side of relOpts depending on the endpoint; IGNORE
     * blocks import, otherwise import happens only if the endpoint owns its edges.
     */
    private boolean shouldImport(ImportOptions opts, 
            ImportOptions.RelationshipOptions relOpts, EndpointInfo endpoint)
    {
        RelationshipMode relMode;
        if (endpoint.isChildEndpoint())
            relMode = relOpts.getChildMode();
        else
            relMode = relOpts.getParentMode();
            
        if (relMode == RelationshipMode.IGNORE) return false;
            
        return endpoint.ownsEdges();
    }

    /**
     * The global add-relations-as-delta option forces merging regardless of mode; otherwise
     * merging happens only when this side's mode is MERGE.
     */
    private boolean shouldMerge(ImportOptions opts, 
            ImportOptions.RelationshipOptions relOpts,  EndpointInfo endpoint)
    {
        if (opts.isAddRelationsAsDelta()) return true;
        
        RelationshipMode relMode;
        if (endpoint.isChildEndpoint())
            relMode = relOpts.getChildMode();
        else
            relMode = relOpts.getParentMode();
                
        return relMode == RelationshipMode.MERGE;
    }

    /**
     * true selects the members side and false the groups side. For QUERY_ALL, user groups and
     * server groups prefer the groups side and all other objects the members side, falling back to
     * the other side when the preferred one has no updaters. Any other type throws Error.
     */
    public DeltaUpdaters chooseDeltaUpdaters(IInfoObject obj, 
            PropType queryType, EndpointInfo endpoint)
    {
        switch (queryType)
        {
            case QUERY_MEMBERS:
                return endpoint.getDeltaUpdaters(true);
                
            case QUERY_GROUPS:
                return endpoint.getDeltaUpdaters(false);
                
            case QUERY_ALL:

                boolean useMembersAsDefault = true;
                if (obj instanceof IUserGroup ||
                        obj instanceof IServerGroup)
                {
                    useMembersAsDefault = false;
                }
                DeltaUpdaters updaters = endpoint.
                        getDeltaUpdaters(useMembersAsDefault);
                if (updaters == null)
                {
                    return endpoint.getDeltaUpdaters(
                            !useMembersAsDefault);
                }
                else
                {
                    return updaters;
                }
                
            default:
                throw new Error("programming error.");
        }
    }

    /**
     * Same side selection as chooseDeltaUpdaters, applied to the explicit updater name.
     */
    public String chooseExplicitUpdater(IInfoObject obj, PropType queryType, 
            EndpointInfo endpoint)
    {
        switch (queryType)
        {
            case QUERY_MEMBERS:
                return endpoint.getExplicitUpdater(true);
                
            case QUERY_GROUPS:
                return endpoint.getExplicitUpdater(false);
                
            case QUERY_ALL:

                boolean useMembersAsDefault = true;
                if (obj instanceof IUserGroup || 
                        obj instanceof IServerGroup)
                {
                    useMembersAsDefault = false;
                }
                
                String updater = endpoint.
                        getExplicitUpdater(useMembersAsDefault);
                if (updater == null)
                {
                    return endpoint.getExplicitUpdater(
                            !useMembersAsDefault);
                }
                else
                {
                    return updater;
                }
                
            default:
                throw new Error("programming error.");
        }
    }

    /**
     * Pointers are matched by identity, and this must happen before updateRelationships so edges
     * land in the replacement bag.
     */
    public void updateToNewParentBag(ImportPropertyBag oldBag, 
            ImportPropertyBag newBag)
    {
        Iterator<RelationshipPointer> itr = m_relationshipPtrs.iterator();
        while (itr.hasNext())
        {
            RelationshipPointer ptr = itr.next();
            if (ptr.parentBag == oldBag)
            {
                ptr.parentBag = newBag;
            }
        }
    }

    /**
     * With existing IDs {1,2} and plain source edges {2,3}, the add bag gets 3 and, only when
     * overwriting, the delete bag gets 1; source edge 2 is also added if it carries attributes. An
     * empty list creates no bag.
     */
    private void updateByDifference(ImportPropertyBag parentBag,
            List<Object> existingEdges, Set<Integer> existingEdgeIDs,
            List<Object> sourceEdges, Set<Integer> sourceEdgeIDs,
            DeltaUpdaters deltas, boolean overwrite)
    {
        List<Object> addList = new ArrayList<Object>();
        for (Object r: sourceEdges)
        {
            if (relationHasAttributes(r) ||
                    !existingEdgeIDs.contains(getID(r)))
            {
                addList.add(r);
            }
        }

        if (addList.size() != 0)
        {
            addEdges(addRelationBag(parentBag, deltas.addName), addList);
        }

        if (overwrite)
        {
            List<Object> delList = new ArrayList<Object>();
            for (Object r: existingEdges)
            {
                if (!sourceEdgeIDs.contains(getID(r)))
                    delList.add(r);
            }

            if (delList.size() != 0)
            {
                addEdges(addRelationBag(parentBag, deltas.delName), delList);
            }
        }
    }

    /**
     * Creates an empty ImportPropertyBag marked with RELATION_ID collection attributes, stores it
     * under bagName and returns the bag held by the added property.
     */
    private ImportPropertyBag addRelationBag(PropertyBag parentBag, 
            String bagName)
    {
        ImportPropertyBag relBag = new ImportPropertyBag();
        relBag.setCollectionAttributes(XSDType.RELATION_ID);
        return (ImportPropertyBag)parentBag.addItem(bagName, 
                relBag, 0).getPropertyBag();
    }

    /**
     * Appends edges unchanged, without wrapping.
     */
    private void addEdges(ImportPropertyBag destBag, List<Object> edges)
    {
        PropertyArrayHelper<Object> destArray = 
                new PropertyArrayHelper<Object>(
                destBag, PropertyIDs.SI_TOTAL);
        for (Object e: edges)
        {
            destArray.add(e, 0);
        }
    }

    /**
     * Wraps plain PropertyBag edges so the set bag holds only ImportPropertyBag entries; Integer
     * edges are added as they are.
     */
    private void addEdge(PropertyArrayHelper<Object> destArray, Object edge)
    {
        if (edge instanceof PropertyBag && 
                !(edge instanceof ImportPropertyBag))
        {
            edge = new ImportPropertyBag((PropertyBag)edge);
        }
        destArray.add(edge, 0);
    }

    /**
     * Matching ID sets produce no bag and return false, so changed attributes on the same IDs do
     * not trigger a set. With existing {1,2} and source {2,3}, the set is {2,3} when overwriting
     * and {2,3,1} when merging.
     */
    private boolean updateByExplicit(ImportPropertyBag parentBag,
            List<Object> existingEdges, Set<Integer> existingEdgeIDs,
            List<Object> sourceEdges, Set<Integer> sourceEdgeIDs,
            String explicitSetName, boolean overwrite)
    {
        if (existingEdgeIDs.equals(sourceEdgeIDs)) return false;

        PropertyArrayHelper<Object> setArray = 
            new PropertyArrayHelper<Object>(addRelationBag(parentBag,
                explicitSetName), PropertyIDs.SI_TOTAL);

        for (Object r: sourceEdges)
        {
            addEdge(setArray, r);
        }

        if (!overwrite)
        {
            for (Object r: existingEdges)
            {
                if (!sourceEdgeIDs.contains(getID(r)))
                    addEdge(setArray, r);
            }
        }

        return true;
    }

    /**
     * parentBag is mutable so updateToNewParentBag can redirect a pending pointer.
     */
    private static class RelationshipPointer implements Serializable
    {
        private static final long serialVersionUID = 0l;
        
        public RelationshipPointer(ImportPropertyBag parentBag,
                String propertyName)
        {
            this.parentBag = parentBag;
            this.propertyName = propertyName;
        }

        ImportPropertyBag parentBag;
        String propertyName;
    }    

    /**
     * Pending pointers in the order they were added, drained by updateRelationships.
     */
    private List<RelationshipPointer> m_relationshipPtrs;

    private static final long serialVersionUID = 0l;
}
