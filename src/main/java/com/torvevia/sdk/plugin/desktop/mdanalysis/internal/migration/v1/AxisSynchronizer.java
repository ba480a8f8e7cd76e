package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.hierarchy.HierarchyInfoSnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.sdk.framework.query.descriptor.QueryComponentAxisType;
import com.torvevia.multidimensional.services.HierarchyConflictException;
import com.torvevia.multidimensional.services.InvalidQueryStateException;
import com.torvevia.multidimensional.services.client.Query;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Synchronizes the hierarchies described in the UiState document with the Query Panel Axes.
 */
public final class AxisSynchronizer
{
    // The UiState XPath to get all the querygroup
    private final static String QUERYMANAGERS_XPATH = "//querygroup";

    // The MultiCubeView XPath to get all the AxisHierarchies
    private final static String CUBEVIEW_HIERARCHY_XPATH = "data/CubeView/Axes/Axis[@AxisType='View']//AxisHierarchy";
    /**
     * Selects hierarchies only from slice axes whose HIDDEN property is 'False'. They are appended
     * after the view hierarchies, so the combined list holds view hierarchies first, then visible
     * slice hierarchies.
     */
    private final static String CUBEVIEW_SLICE_HIERARCHY_XPATH = "data/CubeView/Axes/Axis[@AxisType='Slice'][AxisProperties/AxisProperty[@Name='HIDDEN' and @Value='False']]//AxisHierarchy";

    // MultiCubeView XML attribute names
    private final static String CUBEVIEW_HIERARCHY_ATTRIBUTE = "Hierarchy";
    // Query group and query element attribute names
    private final static String ID_ATTRIBUTE = "id";
    private final static String CONNECTIONID_ATTRIBUTE = "connectionId";
    private final static String HIERARCHIES_ELEMENT = "hierarchies";
    // Hierarchy element attribute names
    private final static String AXIS_ATTRIBUTE = "axis";
    private final static String HIERARCHY_UNIQUENAME_ATTRIBUTE = "hierarchyUniqueName";

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private AxisSynchronizer()
    {
    }

    /**
     * Public entry method to perform the axis synchronization for every query group
     * of the UiState document.
     * 
     * @param application
     *            The application snapshot
     * @param queries
     *            The MDAS queries, keyed by query manager id followed by query id
     * @param cubes
     *            The cubes, keyed by connection id
     * @param uiStateDocument
     *            The UiState Document
     */
    public static void synchronize(ApplicationSnapshot application, 
                                   Map<String, Query> queries, 
                                   Map<String, Cube> cubes, 
                                   Document uiStateDocument)
    {
        // dom4j returns an untyped List, hence the double cast. Every querygroup element anywhere
        // in the document is visited.
        for (Element queryGroupElement : (List<Element>) (List) uiStateDocument.selectNodes(QUERYMANAGERS_XPATH))
        {
            synchronizeQueryGroup(application, queries, cubes, queryGroupElement);
        }
    }

    /**
     * Synchronize the source system Hierarchies with the query panel axes for the
     * specified query group
     * 
     * @param application
     *            The application snapshot
     * @param queries
     *            The MDAS queries
     * @param cubes
     *            The cubes, keyed by connection id
     * @param queryGroupElement
     *            A query group element
     */
    private static void synchronizeQueryGroup(ApplicationSnapshot application,
                                              Map<String, Query> queries, 
                                              Map<String, Cube> cubes,
                                              Element queryGroupElement)
    {
        // Get the query manager snapshot
        QueryManagerSnapshot queryManagerSnapshot = 
            application.getQueryManagerSnapshotById(queryGroupElement.attributeValue(ID_ATTRIBUTE));

        // Loop over the query elements under the QueryManager
        for(Element queryElement : (List<Element>) (List) queryGroupElement.elements())
        {
            // Now execute the query object synchronization process
            synchronizeQuery(queryManagerSnapshot, queries, cubes, queryElement);
        }
    }

    /**
     * Looks up the MDAS query by the manager id and the query id joined with no separator. For
     * example, "qm1" and "q2" give the key "qm1q2". The cube comes from the query element's
     * connectionId.
     */
    private static void synchronizeQuery(QueryManagerSnapshot queryManagerSnapshot, 
                                         Map<String, Query> queries, 
                                         Map<String, Cube> cubes, 
                                         Element queryElement)
    {
        // Get the query snapshot
        QuerySnapshot querySnapshot = queryManagerSnapshot.getQuerySnapshotById(queryElement.attributeValue(ID_ATTRIBUTE));
        
        // Get the mdas query
        Query query = queries.get(SynchronizerUtil.queryKey(queryManagerSnapshot.getId(), querySnapshot.getId()));

        // Get the cube of the query's connection
        Cube cube = cubes.get(queryElement.attributeValue(CONNECTIONID_ATTRIBUTE));
        // A query that has no MDAS query or no cube for its connection is left untouched.
        if (query != null && cube != null)
        {
            // Get the hierarchy elements from the CubeView element
            List<Node> hierarchyList = queryElement.selectNodes(CUBEVIEW_HIERARCHY_XPATH);
            // The order of this combined list matters, because the loop below walks it backwards
            // and inserts each hierarchy at position 0.
            hierarchyList.addAll(queryElement.selectNodes(CUBEVIEW_SLICE_HIERARCHY_XPATH));

            // Synchronize the positions of each hierarchy
            synchronizeHierarchies(querySnapshot, query, cube, queryElement.element(HIERARCHIES_ELEMENT), hierarchyList);
        }
    }

    /**
     * Synchronizes the hierarchies that are part of the query with the
     * CubeView hierarchy list
     * 
     * @param querySnapshot
     *            The query snapshot
     * @param query
     *            An MDAS Query object
     * @param cube
     *            The cube of the query
     * @param hierarchiesElement
     *            The element holding the axis of each hierarchy
     * @param hierarchyList
     *            A list of CubeView hierarchy elements
     */
    private static void synchronizeHierarchies(QuerySnapshot querySnapshot, Query query, Cube cube,
                                               Element hierarchiesElement, List<Node> hierarchyList)
    {
        // Populate a hash map of axis info for the hierarchies
        Map<String, QueryComponentAxisType> hierarchyAxisMap = new HashMap<String, QueryComponentAxisType>();
        // A hierarchy listed twice keeps the axis of its last entry. A non-numeric axis attribute
        // makes Integer.valueOf throw NumberFormatException.
        for(Element hierarchyElement : (List<Element>) (List) hierarchiesElement.elements())
        {
            hierarchyAxisMap.put(hierarchyElement.attributeValue(HIERARCHY_UNIQUENAME_ATTRIBUTE),
                                 QueryComponentAxisType.getEnum(Integer.valueOf(hierarchyElement.attributeValue(AXIS_ATTRIBUTE))));
        }

        // Iterate the CubeView hierachies in reverse order and syncronize them with the Query Panel
        for (int i = hierarchyList.size() - 1; i >= 0; i--)
        {
            // The hierarchy uniquename
            String hierarchyUniqueName = ((Element)(hierarchyList.get(i))).attributeValue(CUBEVIEW_HIERARCHY_ATTRIBUTE);

            // Find the Pioneer odaid for each hierarchy
            String odaId = getHierarchyId(cube, hierarchyUniqueName);

            // Recover the axis from the hierarchy axis map
            QueryComponentAxisType axis = hierarchyAxisMap.get(hierarchyUniqueName);
            // A CubeView hierarchy with no entry in the hierarchies element goes to the slice
            // axis.
            if (axis == null)
            {
                axis = QueryComponentAxisType.AXIS_SLICE;
            }

            // Move the hierarchy to its axis at position 0
            if (odaId != null)
            {
                // The MDAS query is updated before the snapshot. If the move throws, no snapshot
                // entry is added for that hierarchy.
                try
                {
                    syncMdasState(query, odaId, axis);
                    syncClientState(querySnapshot, odaId, axis);
                }
                catch(InvalidQueryStateException qse)
                {
                    // Both checked MDAS failures are wrapped as unchecked, which aborts the
                    // synchronization of all remaining groups.
                    throw new RuntimeException(qse);
                }
                catch(HierarchyConflictException hce)
                {
                    throw new RuntimeException(hce);
                }
            }
        }
    }

    private static void syncMdasState(Query query, String hierarchyId, QueryComponentAxisType axis)
    throws InvalidQueryStateException, HierarchyConflictException
    {
        // Each hierarchy is inserted at position 0. Because the caller walks the list in reverse,
        // the CubeView order is kept: for [A, B, C] on one axis, C, then B, then A are inserted,
        // which ends as A, B, C.
        query.moveHierarchyValidRepresentation(hierarchyId, axis.convert(), 0);
    }

    /**
     * Appends a new entry on every call. The stored unique name is the MDAS hierarchy identifier,
     * not the CubeView name.
     */
    private static void syncClientState(QuerySnapshot querySnapshot, String hierarchyId, QueryComponentAxisType axis)
    {
        HierarchyInfoSnapshot hierarchyInfo = HierarchyInfoSnapshot.getInstance();
        hierarchyInfo.setHierarchyUniqueName(hierarchyId);
        hierarchyInfo.setAxis(axis);
        querySnapshot.getHierarchyInfoSnapshots().add(hierarchyInfo);
    }

    /**
     * Get the Hierarchy ID for the specified hierarchy uniquename
     * 
     * @param cube
     *            The cube
     * @param hierarchyUniquename
     *            A Pioneer Hierarchy Uniquename
     * @return A hierarchy ID, or null if the hierarchy is not found
     */
    private static String getHierarchyId(Cube cube, String hierarchyUniquename)
    {
        // Returns null when the cube has no matching hierarchy, and the caller then skips that
        // hierarchy.
        Hierarchy hierarchy = HierarchySearcher.findOdaHierarchy(cube, hierarchyUniquename);

        if (hierarchy != null)
        {
            return MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(hierarchy);
        }
        return null;
    }
}
