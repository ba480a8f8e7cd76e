package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.sort.ValueSortSnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.sdk.framework.query.descriptor.QueryComponentAxisType;
import com.torvevia.multidimensional.sdk.framework.query.sort.SortType;
import com.torvevia.multidimensional.services.AxisType;
import com.torvevia.multidimensional.services.SortByValueBaseOnMeasure;
import com.torvevia.multidimensional.services.client.Query;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Synchronizes the sort state with the converted snapshot object.
 * <br>
 * The sort synchronization is much simpler and compact in the MDAS arch. There is no 'named sort' concept but just
 * 'sort descriptors' in form of (measure member in tuple, axis (ROW, COLUMN), isAscending, breakHierarchyWise) and it
 * is applicable for the entire query.
 * <br>
 * In other hand an MDAS AxisQueryComp of the snapshot doesn't contain any sort elements. They will be separated in the
 * query object.
 * <br>
 * The synchronization algorithm is roughly as indicated below:
 * <li> 1. scan through all named sorts per query
 * <li> 2. retrieve the underlying member descriptors
 * <li> 3. create the DTO per sort from the scanned details
 * <li> 4. register the DTO to the corresponding query component in the snapshot
 * <li> 5. create sort descriptor for the query from the DTO
 *
 */
public class SortSynchronizer {
    /**
     * Matches sort groups anywhere in the document; each one names its query by queryGroupId and
     * queryId.
     */
    private static final String SORT_GROUP_ELEMENTS_XPATH = "//sortGroup"; //$NON-NLS-1$
    private static final String QUERY_GROUP_ID_ATTRIBUTE = "queryGroupId"; //$NON-NLS-1$
    private static final String QUERY_ID_ATTRIBUTE = "queryId"; //$NON-NLS-1$
    private static final String SORT_ELEMENT = "sort"; //$NON-NLS-1$
    private static final String SORT_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
    private static final String SORT_AXIS_ATTRIBUTE = "axis"; //$NON-NLS-1$
    private static final String SORT_IS_ASCENDING_ATTRIBUTE = "isAscending"; //$NON-NLS-1$
    private static final String TUPLE_MEMBER_DESCRIPTORS_ELEMENT = "memberDescriptors"; //$NON-NLS-1$

    private SortSynchronizer() {
    }

    /**
     * Synchronizes the sort state
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param queries the table of query ids to query objects.
     * @param cubes the table of connection ids to cubes.
     * @param serializedVisualization the ODA visualization XML document.
     */
    public static void synchronize(final ApplicationSnapshot snapshot, final Map<String, Query> queries,
                                   final Map<String, Cube> cubes, final Document serializedVisualization) {
        for (Element element : (List<Element>)serializedVisualization.selectNodes(SORT_GROUP_ELEMENTS_XPATH)) {
            synchronizeSortGroup(snapshot, queries, cubes, element, serializedVisualization);
        }
    }

    /**
     * Synchronizes the sort state
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param queries the table of query ids to query objects.
     * @param cubes the table of connection ids to cubes.
     * @param sortGroupElement the current sort group element in the ODA XML visualization.
     * @param serializedVisualization the ODA visualization XML document.
     */
    private static void synchronizeSortGroup(final ApplicationSnapshot snapshot, final Map<String, Query> queries,
                                             Map<String, Cube> cubes, final Element sortGroupElement,
                                             final Document serializedVisualization) {
        String queryGroupId = sortGroupElement.attributeValue(QUERY_GROUP_ID_ATTRIBUTE);
        String queryId = sortGroupElement.attributeValue(QUERY_ID_ATTRIBUTE);

        // The connection is looked up from the visualization by the two ids, not read from the
        // sort group.
        String connectionId = ConnectionIdFetcher.getConnectionIdForQuery(queryGroupId, queryId,
                serializedVisualization);
        // Query keys are built by SynchronizerUtil.queryKey from the two ids. Groups missing either
        // id, the query or the cube are skipped.
        if (queryGroupId != null && queryId != null && queries.containsKey(SynchronizerUtil.queryKey(queryGroupId, queryId))
                && connectionId != null && cubes.containsKey(connectionId)) {
            QuerySnapshot querySnapshot = SynchronizerUtil.findQuerySnapshot(queryGroupId, queryId,
                    snapshot);
            Query query = queries.get(SynchronizerUtil.queryKey(queryGroupId, queryId));
            Cube cube = cubes.get(connectionId);
            // Reads the active slice identifier that SelectionStateSynchronizer stores, so
            // selection must be synchronized first. Otherwise the identifier is null here, and
            // sorts without a measure in their tuple are dropped.
            synchronizeSortsForQuery(querySnapshot, query, cube, sortGroupElement,
                    snapshot.getActiveSliceMemberIdentifier());
        }
    }

    /**
     * Synchronizes the sort state for one query.
     *
     * @param querySnapshot the query snapshot.
     * @param query the query DTO object
     * @param cube the cube object associated with the query to synchronize.
     * @param sortGroupElement the sort group element in the ODA XML visualization.
     * @param sliceIdentifier the current active slice identifier
     */
    private static void synchronizeSortsForQuery(final QuerySnapshot querySnapshot, final Query query, Cube cube,
                                                 Element sortGroupElement, String sliceIdentifier) {
        // Only direct sort children of the group, in document order; each becomes its own
        // descriptor.
        for (Element sortElement : (List<Element>)sortGroupElement.elements(SORT_ELEMENT)) {
            synchronizeSort(querySnapshot, query, cube, sortElement, sliceIdentifier);
        }
    }

    /**
     * Synchronizes the sort state for one "named sort"
     *
     * @param querySnapshot the query snapshot.
     * @param query the query DTO object
     * @param cube the cube object associated with the query to synchronize.
     * @param sortElement the sort element in the ODA XML visualization.
     * @param sliceIdentifier the current active slice identifier
     */
    private static void synchronizeSort(final QuerySnapshot querySnapshot, final Query query,
                                        final Cube cube, final Element sortElement, final String sliceIdentifier) {
        List tuple = SynchronizerUtil.extractTuple(sortElement.element(TUPLE_MEMBER_DESCRIPTORS_ELEMENT), cube);
        MdasTupleCreator creator = MdasTupleCreator.getInstance(cube, sliceIdentifier);
        // A value sort needs a measure: either the active slice supplies one or the tuple holds
        // one. Otherwise the sort is not migrated.
        if (sliceIdentifier != null || creator.findMeasureInTuple(tuple) != null) {
            ValueSortSnapshot snapshot = ValueSortSnapshot.getInstance();
            // The axis attribute must be an integer; a missing or non-numeric value throws
            // NumberFormatException.
            snapshot.setAxis(QueryComponentAxisType.getEnum(Integer.valueOf(sortElement.attributeValue(
                    SORT_AXIS_ATTRIBUTE))));
            // Only "true" in any letter case sorts ascending; a missing attribute sorts
            // descending.
            snapshot.setAscending(Boolean.valueOf(sortElement.attributeValue(SORT_IS_ASCENDING_ATTRIBUTE)));
            // Migrated sorts never break the hierarchy.
            snapshot.setBreakHierarchy(false);
            snapshot.setSortType(SortType.SORT_BY_VALUE);
            snapshot.getTuple().addAll(tuple);
            querySnapshot.getSortSnapshots().add(snapshot);

            SortByValueBaseOnMeasure sortByValueBaseOnMeasure =
                createMdasSortDescriptor(cube, snapshot, creator);
            // The ID returned by the query becomes the snapshot name, linking the snapshot to its
            // descriptor.
            String id = query.addSortByDescriptor(sortByValueBaseOnMeasure);
            snapshot.setName(id);
        }
    }

    /**
     * Does create a MDAS sort descriptor from the incoming {@link ValueSortSnapshot} object.
     * @param cube the cube underlying the query to synchronize.
     * @param sortSnapshot the sort descriptor in the new snapshot format.
     * @param creator the MDAS tuple creator used in the final conversion step.
     * @return the final MDAS sort object.
     */
    private static SortByValueBaseOnMeasure createMdasSortDescriptor(final Cube cube,
                                                                     final ValueSortSnapshot sortSnapshot,
                                                                     final MdasTupleCreator creator) {
        MdasTupleCreator.TupleInfo info = creator.createMdasTuple(sortSnapshot.getTuple());

        // ROW and COLUMN are exchanged when converting; any other axis passes through unchanged.
        com.torvevia.multidimensional.services.AxisType mdasAxis = sortSnapshot.getAxis().convert();
        if (mdasAxis == AxisType.AXIS_ROW) {
            mdasAxis = com.torvevia.multidimensional.services.AxisType.AXIS_COLUMN;
        } else if (mdasAxis == AxisType.AXIS_COLUMN) {
            mdasAxis = com.torvevia.multidimensional.services.AxisType.AXIS_ROW;
        }

        return new SortByValueBaseOnMeasure(info.getTupleMembers(),
                                            mdasAxis,
                                            info.getMeasureIdentifier().getStructureMemberUniqueName(),
                                            sortSnapshot.isAscending(),
                                            sortSnapshot.isBreakHierarchy());
    }
}
