package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Measure;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.multidimensional.data.result.DataAccessException;
import com.torvevia.multidimensional.data.result.MemberCursor;
import com.torvevia.multidimensional.data.result.MemberResultSet;
import com.torvevia.multidimensional.services.InvalidMemberException;
import com.torvevia.multidimensional.services.client.Query;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Synchronizes the selection state with the converted snapshot object.
 *
 */
public final class SelectionStateSynchronizer {
    /**
     * Matches query elements at any depth. The parent of each one must carry the query group id
     * that synchronizeQuery reads.
     */
    private static final String QUERY_ELEMENTS_XPATH = "//query"; //$NON-NLS-1$
    private static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
    private static final String CONNECTIONID_ATTRIBUTE = "connectionId"; //$NON-NLS-1$
    private static final String AXISHIERARCHY_ELEMENTS_XPATH = "AxisHierarchies/AxisHierarchy"; //$NON-NLS-1$
    private static final String AXIS_MEASURE_HIERARCHY_ELEMENTS_XPATH1 = "AxisHierarchies/AxisHierarchy[@Hierarchy='"; //$NON-NLS-1$
    private static final String ACTIVESLICE_ATTRIBUTE = "ActiveSlice"; //$NON-NLS-1$
    private static final String VIEW_MEMBERSET_LOCAL_XPATH = "ActiveView/MembersetProxy/Memberset"; //$NON-NLS-1$
    private static final String SLICE_MEMBERSET_LOCAL_XPATH = "ActiveSliceMemberSet/MembersetProxy/Memberset"; //$NON-NLS-1$
    private static final String HIERARCHY_ATTRIBUTE = "Hierarchy"; //$NON-NLS-1$
    private static final String AXIS_ELEMENTS_XPATH = "data/CubeView/Axes/Axis"; //$NON-NLS-1$
    private static final String AXIS_TYPE_ATTRIBUTE = "AxisType"; //$NON-NLS-1$
    private static final String AXIS_TYPE_VIEW = "View"; //$NON-NLS-1$
    private static final String IS_HIDDEN_ELEMENT_XPATH = "AxisProperties/AxisProperty[@Name='HIDDEN']"; //$NON-NLS-1$
    private static final String HIDDEN_VALUE_ATTRIBUTE = "Value"; //$NON-NLS-1$
    /**
     * Compared case-sensitively with the HIDDEN property value. Only exactly False marks a
     * non-View axis as active.
     */
    private static final String ACTIVE_SLICE_HIDDEN_VALUE = "False"; //$NON-NLS-1$
    private static final String CALCULATED_MEMBERS_XPATH = "data/CubeView/CalculatedMembers"; //$NON-NLS-1$

    private static final String CUSTOM_CALCULATION_ELEMENTS_XPATH_1 = "Calculation[@Hierarchy='"; //$NON-NLS-1$
    private static final String ELEMENT_XPATH_END = "']"; //$NON-NLS-1$
    private static final String CUSTOM_CALCULATION_UNIQUE_NAME_ATTRIBUTE = "UniqueName"; //$NON-NLS-1$

    private static final String DYNAMIC_CALCULATION_ELEMENTS_XPATH = "DynamicCalculations/DynamicCalculation"; //$NON-NLS-1$
    private static final String DYNAMIC_CALCULATION_GUID_ATTRIBUTE = "Guid"; //$NON-NLS-1$
    private static final String DYNAMIC_CALCULATION_DISABLED_ATTRIBUTE = "Disabled"; //$NON-NLS-1$
    /**
     * Lower-case and compared case-sensitively. Only a Disabled attribute of exactly false enables
     * a dynamic calculation, and a missing attribute leaves it out.
     */
    private static final String DYNAMIC_CALCULATION_DISABLED_VALUE_FALSE = "false"; //$NON-NLS-1$

    /**
     * Caption of the calculation that lists the active slice members. The XPath below matches it
     * literally, so it must equal the caption in the source XML character for character.
     */
    protected static final String ACTIVE_SLICE_MEMBERS_CALCULATION_CAPTION = "ACTIVE_SLICE_MEMBERS_CALCULATION[9EAA090-2FB1-4311-B0,4C,9B,EC,7D,50,B8,54]"; //$NON-NLS-1$
    /**
     * Also open-ended: callers append the hierarchy unique name and ELEMENT_XPATH_END, so both the
     * caption and the hierarchy must match.
     */
    protected static final String ACTIVE_SLICE_MEMBERS_CALCULATION_XPATH = "Calculation[@Caption='" + ACTIVE_SLICE_MEMBERS_CALCULATION_CAPTION + "' and @Hierarchy='"; //$NON-NLS-1$ //$NON-NLS-2$
    protected static final String CALCULATION_EXPRESSION_ATTRIBUTE = "Expression"; //$NON-NLS-1$

    private SelectionStateSynchronizer() {
    }

    /**
     * Synchronizes the selection state
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param queries the table of query ids to query objects.
     * @param cubes the table of connection ids to cubes.
     * @param memberSets the table of members sets.
     * @param guidCalculations the hashtable for mapping GUID values to Calculation IDs
     * @param serializedVisualization the ODA visualization XML document.
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs
     */
    public static void synchronize(final ApplicationSnapshot snapshot, final Map<String, Query> queries,
                                   final Map<String, Cube> cubes, final Map<String, MemberSet> memberSets,
                                   final Map<String, String> guidCalculations, Document serializedVisualization,
                                   final Map<String, Map<Query, String>> customCalculations) {
        // Queries are handled in document order. Each hierarchy that yields a slice member
        // overwrites the snapshot's active slice identifier, so the last one found wins.
        for (Element element : (List<Element>)serializedVisualization.selectNodes(QUERY_ELEMENTS_XPATH)) {
            synchronizeQuery(snapshot, element, queries, cubes, memberSets, guidCalculations, customCalculations);
        }
    }

    /**
     * Synchronizes the selection state
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param queryElement the current query element in the ODA XML visualization.
     * @param queries the table of query ids to query objects.
     * @param cubes the table of connection ids to cubes.
     * @param memberSets the table of members sets.
     * @param guidCalculations the hashtable for mapping GUID values to Calculation IDs
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs
     */
    private static void synchronizeQuery(ApplicationSnapshot snapshot, Element queryElement,
                                         Map<String, Query> queries, Map<String,Cube> cubes,
                                         final Map<String, MemberSet> memberSets,
                                         final Map<String, String> guidCalculations,
                                         Map<String, Map<Query, String>> customCalculations) {
        String queryId = queryElement.attributeValue(ID_ATTRIBUTE);
        String queryGroupId = queryElement.getParent().attributeValue(ID_ATTRIBUTE);
        // Query map keys are built by SynchronizerUtil.queryKey from the group id and the query id.
        Query query = queries.get(SynchronizerUtil.queryKey(queryGroupId, queryId));
        Cube cube = cubes.get(queryElement.attributeValue(CONNECTIONID_ATTRIBUTE));
        // A query with no mapped query object, or no cube for its connectionId, is skipped without
        // error.
        if (query != null && cube != null) {
            synchronizeQuery(snapshot, queryElement, query, cube, memberSets, guidCalculations, customCalculations);
        }
    }

    /**
     * Synchronizes the selection state
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param queryElement the current query element in the ODA XML visualization.
     * @param query the query DTO object to synchronize
     * @param cube the cube object associated with the query to synchronize
     * @param memberSets the table of members sets.
     * @param guidCalculations the hashtable for mapping GUID values to Calculation IDs
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs
     */
    private static void synchronizeQuery(ApplicationSnapshot snapshot, Element queryElement, Query query,
                                         Cube cube, final Map<String, MemberSet> memberSets,
                                         final Map<String, String> guidCalculations,
                                         Map<String, Map<Query, String>> customCalculations) {
        List axes = queryElement.selectNodes(AXIS_ELEMENTS_XPATH);
        Element customCalculationsEl = (Element)queryElement.selectSingleNode(CALCULATED_MEMBERS_XPATH);
        // Becomes true only for a View axis that holds the measure hierarchy, and then stays true
        // for the remaining axes.
        boolean isSliceSet = false;

        //should be the first member of the Measure hierarchy, this is the one we use when storing the active slice in the query
        Hierarchy measureHierarchy = cube.getMeasures().get(0).getHierarchy();

        for (Object obj : axes) {
            Element axis = (Element) obj;
            // Hidden axes are skipped entirely, so neither their members nor their dynamic
            // calculations reach the query.
            if (isActiveAxis(axis)) {
                synchronizeAxis(snapshot, axis, query, cube, memberSets, guidCalculations, customCalculationsEl,
                        customCalculations);
                
                //remember whether an active view axis contains the measure hierarchy; only then the
                //custom calculations of the measure hierarchy are added to the query.
                if (!isSliceSet) {
                    isSliceSet = (isAxisView(axis) && doesAxisContainMeasures(axis, measureHierarchy.getUniqueName()));
                }
            }
        }
        // Runs once, after every active axis is synchronized. These custom calculations are
        // therefore added on top of whatever member lists the axes set, however many View axes
        // held the measures.
        if (isSliceSet) {
            synchronizeCustomCalculation(customCalculationsEl, query, cube, measureHierarchy, customCalculations);
        }
    }

    private static void synchronizeCustomCalculation(Element customCalculationsEl, Query query, Cube cube,
                                                     final Hierarchy measureHierarchy,
                                                     Map<String, Map<Query, String>> customCalculations) {
        try {
            List members = new ArrayList();
            String hierarchy = measureHierarchy.getUniqueName();
            // Only calculations defined on the measure hierarchy are collected. Without a
            // CalculatedMembers element this call fails, and the catch below leaves the query
            // unchanged.
            List cc = customCalculationsEl.selectNodes(CUSTOM_CALCULATION_ELEMENTS_XPATH_1 + hierarchy + ELEMENT_XPATH_END);
            for (Object obj : cc) {
                Element calculationDefEl = (Element)obj;
                // Two-level lookup: the unique name, then this query, gives the calc ID. A
                // calculation with no ID for this query is ignored.
                Map queryCalcMap = customCalculations.get(calculationDefEl.attributeValue(CUSTOM_CALCULATION_UNIQUE_NAME_ATTRIBUTE));
                if (queryCalcMap != null) {
                    String id = (String)queryCalcMap.get(query);
                    if (id != null) {
                    members.add(id);
                    }
                }
            }
            // The query hierarchy is opened only when at least one ID was found.
            if (members.size() > 0) {
                com.torvevia.multidimensional.services.client.Hierarchy queryHierarchy =
                    query.getHierarchy(MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(measureHierarchy));
                queryHierarchy.addMembers((String[])members.toArray(new String[members.size()]));
                queryHierarchy.close();
            }
        } catch (Exception exc) {
            //TODO handle this exception
        }
    }

    /**
     * Returns whether the axis type is View.
     *
     * @param axis the Axis element.
     * @return whether the axis type is View.
     */
    private static boolean isAxisView(final Element axis) {
        String axisType = axis.attributeValue(AXIS_TYPE_ATTRIBUTE);

        return AXIS_TYPE_VIEW.equals(axisType);
    }

    /**
     * Returns true if the view axis contains measures.
     *
     * @param axis the Axis element.
     * @return true if the view axis contains measures.
     */
    private static boolean doesAxisContainMeasures(final Element axis, final String measureHierarchyName) {
        // True when any AxisHierarchy of this axis names the given hierarchy.
        List list = axis.selectNodes(AXIS_MEASURE_HIERARCHY_ELEMENTS_XPATH1 + measureHierarchyName + ELEMENT_XPATH_END);

        return (list != null && list.size() > 0);
    }

    /**
     * Returns whether the axis is the active one or not. The active axis is the one displayed in the IV.
     *
     * @param axis the Axis element.
     * @return whether the axis is the active one or not
     */
    private static boolean isActiveAxis(final Element axis) {
        // View axes are always active. Other axes are active only when their HIDDEN property is
        // exactly False, and an axis without that property is treated as hidden.
        if (isAxisView(axis)) {
            return true;
        }
        Element hiddenProperty = (Element)axis.selectSingleNode(IS_HIDDEN_ELEMENT_XPATH);
        if (hiddenProperty != null) {
            String hiddenStr = hiddenProperty.attributeValue(HIDDEN_VALUE_ATTRIBUTE);
            return ACTIVE_SLICE_HIDDEN_VALUE.equals(hiddenStr);
        }

        return false;
    }

    /**
     * Synchronizes the selection state for an axis.
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param axisEl the axis element.
     * @param query the query DTO object to synchronize.
     * @param cube the cube object associated with the query to synchronize.
     * @param memberSets the table of members sets.
     * @param guidCalculations the hashtable for mapping GUID values to Calculation IDs
     * @param customCalculationsEl the xml element which stores the definitions of custom calculations.
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs.
     */
    private static void synchronizeAxis(ApplicationSnapshot snapshot, Element axisEl, Query query, Cube cube,
                                        final Map<String, MemberSet> memberSets,
                                        final Map<String, String> guidCalculations, Element customCalculationsEl,
                                        Map<String, Map<Query, String>> customCalculations) {
        Element axisHierarchyEl = null;
        // Hierarchies are synchronized before dynamic calculations. The calculations are therefore
        // appended to the measure hierarchy after any member list set for it here.
        for (Object obj : axisEl.selectNodes(AXISHIERARCHY_ELEMENTS_XPATH)) {
            axisHierarchyEl = (Element) obj;
            synchronizeAxisHierarchy(snapshot, axisHierarchyEl, query, cube, axisEl, memberSets, customCalculationsEl,
                    customCalculations);
        }
        Element dynamicCalculationEl = null;
        for (Object obj : axisEl.selectNodes(DYNAMIC_CALCULATION_ELEMENTS_XPATH)) {
            dynamicCalculationEl = (Element) obj;
            synchronizeDynamicCalculation(dynamicCalculationEl, query, cube, guidCalculations);
        }
    }

    /**
     * Synchronizes the selection state for one axis hierarchy. There are two somewhat different handlings:
     * <br>
     * (1) the axis is active and it contains measures. In the old DSW/IV the measure selection shouldn't be lost and
     * then be reflected in the active slice member of the new architecture.
     * <br>
     * (2) synchronizing normal state.
     *
     * @param snapshot the snapshot to modify. It is an input / output argument.
     * @param axisHierarchyEl the Axis Hierarchy element.
     * @param query the query DTO object to synchronize.
     * @param cube the cube object associated with the query to synchronize.
     * @param axisEl the axis element containing the axis hierarchy.
     * @param memberSets the table of members sets.
     * @param customCalculationsEl the Calculations element which stores the definitions of all Custom Calculations.
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs.
     */
    private static void synchronizeAxisHierarchy(ApplicationSnapshot snapshot, Element axisHierarchyEl, Query query,
                                                 Cube cube, Element axisEl,
                                                 final Map<String, MemberSet> memberSets, Element customCalculationsEl,
                                                 Map<String, Map<Query, String>> customCalculations) {
        //synchronize active slice
        String sliceMemberUniqueName = axisHierarchyEl.attributeValue(ACTIVESLICE_ATTRIBUTE);
        String hierarchyUniqueName = axisHierarchyEl.attributeValue(HIERARCHY_ATTRIBUTE);
        String newActiveSliceMemberIdentifier = null;
        Hierarchy hier = null;
        boolean isMeasureHierarchy = false;
        // Measure handling applies only to active axes other than View. On a View axis
        // isMeasureHierarchy stays false, and the measure hierarchy takes the normal path.
        if (!isAxisView(axisEl) && isActiveAxis(axisEl)) {
            // Assumes the cube has at least one measure; an empty measure list throws here.
            hier = cube.getMeasures().get(0).getHierarchy(); 
            if (hier != null) {
                String measuresHierarchyName = hier.getUniqueName();
                isMeasureHierarchy = measuresHierarchyName.equals(hierarchyUniqueName);
            }
        }
        // An ActiveSlice attribute takes precedence; member sets are read only when it is absent.
        if (sliceMemberUniqueName != null) {
            newActiveSliceMemberIdentifier = synchronizeSliceMember(query, cube, hierarchyUniqueName, sliceMemberUniqueName, isMeasureHierarchy, customCalculationsEl, customCalculations);
        } else {
            //otherwise synchronize active view
            //find a member set. Not sure whether the active view memberset is used in the new arch. but have to consider them as well.
            Node n = null;
            // The measure hierarchy reads only the slice member set. Other hierarchies prefer the
            // view member set and fall back to the slice one.
            if (isMeasureHierarchy) {
                n = axisHierarchyEl.selectSingleNode(SLICE_MEMBERSET_LOCAL_XPATH);
            } else {
                n = axisHierarchyEl.selectSingleNode(VIEW_MEMBERSET_LOCAL_XPATH);
                if (n == null) {
                    n = axisHierarchyEl.selectSingleNode(SLICE_MEMBERSET_LOCAL_XPATH);
                }
            }
            
            if (n != null) {
                synchronizeMemberset((Element)n, query, cube, memberSets);
            } else {
                // With neither an ActiveSlice attribute nor a member set, the measure hierarchy
                // falls back to its default member, so the slice is not left empty. hier is
                // non-null here because isMeasureHierarchy is only set when it is.
                if (isMeasureHierarchy) {
                    //synchronize based on default member 
                    newActiveSliceMemberIdentifier = synchronizeSliceMember(query, cube, hierarchyUniqueName, hier.getDefaultMember().getUniqueName(), isMeasureHierarchy, customCalculationsEl, customCalculations);
                }
            }
        }
        // A null result keeps the identifier set by an earlier hierarchy.
        if (newActiveSliceMemberIdentifier != null) {
            snapshot.setActiveSliceMemberIdentifier(newActiveSliceMemberIdentifier);
        }
    }

    /**
     * Adds one specific member to the slice.
     *
     * @param query the query DTO object to synchronize.
     * @param cube the cube object associated with the query to synchronize.
     * @param hierarchyUniqueName the Hierarchy Unique Name.
     * @param sliceMemberUniqueName the Slice Member Unique Name.
     * @param isMeasureHierarchy indicates if this is a measure hierarchy.
     * @param customCalculationsEl the Calculations element which stores the definitions of all Custom Calculations.
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs.
     * @return the first slice member identifier, or null if none was set.
     */
    private static String synchronizeSliceMember(Query query, Cube cube, String hierarchyUniqueName, String sliceMemberUniqueName, boolean isMeasureHierarchy, Element customCalculationsEl, Map<String, Map<Query, String>> customCalculations) {
        // An unknown hierarchy name yields null and leaves the query untouched.
        Hierarchy hier = HierarchySearcher.findOdaHierarchy(cube, hierarchyUniqueName);
        String[] sliceMemberIdentifiers = null;

        if (hier != null) {
            List sliceMembers = new ArrayList();
            List sliceCustomMeasureCaptions = new ArrayList();

            Element activeSliceMemberCalculation = null;

            //IV7 compatibility migration
            //if this is an active slice member with custom calculations build up the member set
            //by parsing the business rule
            activeSliceMemberCalculation = getActiveSliceMemberCalculationElement(customCalculationsEl, hierarchyUniqueName);
            
            // When an active slice calculation exists for this hierarchy, its members are used and
            // sliceMemberUniqueName is ignored.
            if ( activeSliceMemberCalculation != null) {
                addMemberToListFromActiveSliceMemberCalculation(query, hier, activeSliceMemberCalculation, customCalculations, isMeasureHierarchy, sliceMembers, sliceCustomMeasureCaptions);
            } else {
                addMemberToList(query, hier, sliceMemberUniqueName, customCalculations, isMeasureHierarchy, sliceMembers, sliceCustomMeasureCaptions);
            }

            MdasMetadataIdentifierGenerator idGen = MdasMetadataIdentifierGenerator.getInstance();
            com.torvevia.multidimensional.services.client.Hierarchy queryHier =
                query.getHierarchy(idGen.getHierarchyIdentifier(hier));
            // Sized for both lists, but captions are copied only for the measure hierarchy.
            // addMemberToList fills that list only in that case, so no slot is left null. For
            // example, 2 members and 1 caption put the members at 0-1 and the caption at 2.
            sliceMemberIdentifiers = new String[sliceMembers.size() + sliceCustomMeasureCaptions.size()];
            for (int i = 0; i < sliceMembers.size(); i++) {
                sliceMemberIdentifiers[i] = idGen.getMemberIdentifier((Member)sliceMembers.get(i));
            }
            if (isMeasureHierarchy) {
                for (int i = 0; i < sliceCustomMeasureCaptions.size(); i++) {
                    sliceMemberIdentifiers[i + sliceMembers.size()] = (String) sliceCustomMeasureCaptions.get(i);
                }
            }
            // When nothing was found there is no setMembers call, and null is returned.
            if (sliceMemberIdentifiers.length > 0) {
                try{
                    queryHier.setMembers(sliceMemberIdentifiers);
                } catch (InvalidMemberException imExc) {
                    // A rejected member discards the whole selection for this hierarchy and
                    // reports no active slice identifier.
                    sliceMemberIdentifiers = null;
                } finally {
                    queryHier.close();
                }
            } else {
                queryHier.close();
            }
        }
        // Plain members come first in the array, so a real member is returned ahead of a custom
        // measure ID.
        return (sliceMemberIdentifiers == null || sliceMemberIdentifiers.length == 0) ? null : sliceMemberIdentifiers[0];
    }
    
    /**
     * Looks up the active slice members calculation of a hierarchy.
     *
     * @param calculations the Calculations element.
     * @param measuresHierarchyName the unique name of the hierarchy.
     * @return the calculation element, or null if there is none.
     */
    public static Element getActiveSliceMemberCalculationElement(Element calculations, String measuresHierarchyName) {
        Element activeSliceMemberCalculation;
        String customXPath;
        if (calculations == null) {
            return null;
        }
        // For example, hierarchy [Measures] gives Calculation[@Caption='...' and
        // @Hierarchy='[Measures]'].
        customXPath = ACTIVE_SLICE_MEMBERS_CALCULATION_XPATH + measuresHierarchyName + ELEMENT_XPATH_END;
        activeSliceMemberCalculation = (Element)calculations.selectSingleNode(customXPath);
        return activeSliceMemberCalculation;
    }
    
    /**
     * Parses the expression of an active slice members calculation and adds each referenced member to the lists.
     *
     * @param query the query DTO object.
     * @param hier the hierarchy the members belong to.
     * @param activeSliceMemberCalculation the calculation element.
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs.
     * @param isMeasureHierarchy indicates if this is a measure hierarchy.
     * @param sliceMembers receives the members found in the hierarchy.
     * @param sliceCustomMeasureCaptions receives the custom calc IDs of custom measures.
     */
    public static void addMemberToListFromActiveSliceMemberCalculation(Query query, Hierarchy hier, Element activeSliceMemberCalculation, Map<String, Map<Query, String>> customCalculations, boolean isMeasureHierarchy, List<Member> sliceMembers, List<String> sliceCustomMeasureCaptions) {
        String memberSetExpr = activeSliceMemberCalculation.attributeValue(CALCULATION_EXPRESSION_ATTRIBUTE);
        String separator = "},";
        String[] memberNames;
        
        //IV7 seems to have two styles of writing this calculation 
        if (memberSetExpr.startsWith("AGGREGATE(") && memberSetExpr.endsWith(")") && memberSetExpr.length() > 11) {
            // Upper-case style: strip the 10-character AGGREGATE( prefix and the closing
            // parenthesis, then split on },. For example, AGGREGATE({[A]},{[B]}) leaves
            // {[A]},{[B]} and splits into {[A] and {[B]}. The length check keeps at least one
            // character.
            memberSetExpr = memberSetExpr.substring(10, memberSetExpr.length()-1);
        } else if (memberSetExpr.startsWith("Aggregate({") && memberSetExpr.endsWith("})") && memberSetExpr.length() > 13) {
            // Mixed-case style: strip the 11-character Aggregate({ prefix and the trailing }),
            // then split on ],. For example, Aggregate({[A],[B]}) leaves [A],[B] and splits into
            // [A and [B].
            memberSetExpr = memberSetExpr.substring(11, memberSetExpr.length()-2);
            separator = "],";
        } else {
            //there was a parsing failure do nothing
            return;
        }
       
        memberNames = memberSetExpr.split(separator);
        
        for (String memberName : memberNames) {
            // Restores the brackets lost in the split: {[A] becomes [A], {[B]} becomes [B], and [A
            // becomes [A].
            memberName = memberName.trim();
            //strip out the braces 
            if (memberName.startsWith("{") && memberName.endsWith("}") && memberName.length() > 2) {
                memberName = memberName.substring(1, memberName.length()-1);
            } else if (memberName.startsWith("{") && memberName.length() > 1) {
                memberName = memberName.substring(1,memberName.length());
            } else if (!memberName.endsWith("]"))  {
                memberName = memberName + "]";
            }
            // Names that do not resolve are dropped one at a time, so a partly unknown list still
            // yields the rest.
            addMemberToList(query, hier, memberName, customCalculations, isMeasureHierarchy, sliceMembers, sliceCustomMeasureCaptions);                
        }
    }

    /**
     * Adds a member either to the member list or, for custom measures, its custom calc ID to the caption list.
     *
     * @param query the query DTO object.
     * @param hier the hierarchy the member belongs to.
     * @param unqiueName the unique name of the member.
     * @param customCalculations the hashtable for mapping unique names to custom calc IDs.
     * @param isMeasureHierarchy indicates if this is a measure hierarchy.
     * @param sliceMembers receives the member found in the hierarchy.
     * @param sliceCustomMeasureCaptions receives the custom calc ID of a custom measure.
     */
    private static void addMemberToList(Query query, Hierarchy hier, String unqiueName, Map<String, Map<Query, String>> customCalculations, boolean isMeasureHierarchy, List<Member> sliceMembers, List<String> sliceCustomMeasureCaptions) {
                    
        //avoid the member search if the member is a custom measure 
        try {
            // Names without a custom calculation entry are looked up as real members, and an
            // IllegalArgumentException from the lookup drops only this name. A custom calculation
            // outside the measure hierarchy is dropped too.
            if (customCalculations.get(unqiueName) == null) {
                sliceMembers.add(hier.getMember(unqiueName));
            } else if (isMeasureHierarchy) {            
                //it is a custom member in the measure hierarchy
                String sliceCustomMeasureCaption = customCalculations.get(unqiueName).get(query);   
                // A custom measure with no ID for this query is skipped.
                if (sliceCustomMeasureCaption != null) {
                    sliceCustomMeasureCaptions.add(sliceCustomMeasureCaption);
                }
            }
        } catch (IllegalArgumentException exc) {
            //The member was not found
        }
    }
    
    /**
     * Synchronizes one specific memberset.
     *
     * @param membersetEl the Memberset element.
     * @param query the query DTO object to synchronize.
     * @param cube the cube object associated with the query to synchronize.
     * @param memberSets the table of members sets.
     */
    private static void synchronizeMemberset(Element membersetEl, Query query, Cube cube, Map<String, MemberSet> memberSets) {
        // Member sets without a MigrationMembersetId attribute are not migrated.
        String mbrsetId = membersetEl.attributeValue("MigrationMembersetId"); 
        if (mbrsetId != null) {
            MemberSet odaMbrset = memberSets.get(mbrsetId);
            // A null result after a server or data error leaves the hierarchy as is; an empty
            // array is still applied.
            String[] mbrset = getMemberIdentifiersForSelection(odaMbrset);
            if (mbrset != null) {
                MdasMetadataIdentifierGenerator idGen = MdasMetadataIdentifierGenerator.getInstance();
                com.torvevia.multidimensional.services.client.Hierarchy queryHier =
                    query.getHierarchy(idGen.getHierarchyIdentifier(odaMbrset.getHierarchy()));
                try {
                    queryHier.setMembers(mbrset);
                } catch (InvalidMemberException e) {
                    // Unlike the slice path, a rejected member here aborts the migration; the
                    // finally block still closes the hierarchy.
                    throw new RuntimeException (e);
                } finally {
                    queryHier.close();
                }
            }
        }
    }
    
    /**
     * Returns the member identifiers of the computed set after removeAncestors on
     * mbrSet.duplicate(), or null on ServerException or DataAccessException.
     */
    private static String[] getMemberIdentifiersForSelection(final MemberSet mbrSet) {
        String[] result;
        MemberResultSet mbrRS = null;
        try {
            MdasMetadataIdentifierGenerator idGen = MdasMetadataIdentifierGenerator.getInstance();
            MemberSet filteredMbrSet = mbrSet.duplicate();
            //remove the ancestors from the copy
            filteredMbrSet.removeAncestors(-1, true);

            //getting the computed member set
            mbrRS = filteredMbrSet.query();
            //get the selected members
            int numMbrs = mbrRS.getCount();
            // numMbrs only presizes the list; the cursor decides how many identifiers are
            // collected.
            MemberCursor selectedMbrsCursor = mbrRS.getSequence().getCursor();

            //build the up selected members array
            List mbrsList = new ArrayList(numMbrs);
            while (selectedMbrsCursor.next()) {
                mbrsList.add(idGen.getMemberIdentifier(selectedMbrsCursor));
            }
            result = (String[])mbrsList.toArray(new String[mbrsList.size()]);
        } catch (ServerException e) {
            result = null;
        } catch (DataAccessException e) {
            result = null;
        }

        return result;
    }

    /**
     * Synchronizes one specific dynamic calculation.
     *
     * @param dynamicCalculationEl the Dynamic Calculation element.
     * @param query the query DTO object to synchronize.
     * @param cube the cube object associated with the query to synchronize.
     * @param guidCalculations the hashtable for mapping GUID values to Calculation IDs
     */
    private static void synchronizeDynamicCalculation(Element dynamicCalculationEl, Query query, Cube cube,
                                                      final Map<String, String> guidCalculations) {
        String guid = dynamicCalculationEl.attributeValue(DYNAMIC_CALCULATION_GUID_ATTRIBUTE);
        String disabledValue = dynamicCalculationEl.attributeValue(DYNAMIC_CALCULATION_DISABLED_ATTRIBUTE);
        // Only enabled calculations whose GUID maps to a calculation ID are added.
        if (DYNAMIC_CALCULATION_DISABLED_VALUE_FALSE.equals(disabledValue) && guidCalculations.keySet().contains(guid)) {
            try {
                com.torvevia.multidimensional.services.client.Hierarchy queryHier =
                    query.getHierarchy(MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(cube.getMeasures().get(0).getHierarchy()));
                // Added to the first measure's hierarchy, whatever axis the calculation sat on.
                queryHier.addMembers(new String[] {guidCalculations.get(guid) });
                queryHier.close();
            } catch (Exception exc) {
                //TODO handle this exception properly.
            }

        }
    }

}
