package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation.CalculationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation.CustomCalculationSnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.sdk.framework.query.calculation.CalculationTypeEnum;
import com.torvevia.multidimensional.services.AxisType;
import com.torvevia.multidimensional.services.CalculationDescriptor;
import com.torvevia.multidimensional.services.HierarchyConflictException;
import com.torvevia.multidimensional.services.InvalidExpressionException;
import com.torvevia.multidimensional.services.InvalidQueryStateException;
import com.torvevia.multidimensional.services.client.Query;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions.ExpressionExtractor;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Synchronizes the calculations described in the UiState document with the Query Panel Calculations.
 */
public class CalculationSynchronizer
{
    private final static String CALCULATION_ROOT_ELEMENT = "calculationRoot";
    private final static String CALCULATION_GROUP_ELEMENT = "calculations";
    private final static String CALCULATION_GROUP_CONNECTIONID_ATTRIBUTE = "connectionId";
    private final static String CALCULATION_ELEMENT = "calculation";
    private final static String CALCULATION_CAPTION_ATTRIBUTE = "caption";
    private final static String CALCULATION_UNIQUE_NAME_ATTRIBUTE = "uniqueName";
    private final static String CALCULATION_DIMENSION_UNIQUE_NAME_ATTRIBUTE = "dimensionUniqueName";
    private final static String CALCULATION_HIERARCHY_UNIQUE_NAME_ATTRIBUTE = "hierarchyUniqueName";
    private final static String CALCULATION_MEMBER_UNIQUE_NAME_ATTRIBUTE = "memberUniqueName";

    /**
     * These build the group XPath "//calculationRoot/calculations".
     */
    private final static char FORWARD_SLASH = '/';
    private final static String DOUBLE_FORWARD_SLASH = "//";

    /**
     * Private constructor disables object instantiation
     */
    private CalculationSynchronizer()
    {
    }

    /**
     * Creates the custom calcs of every calculation group and develops a mapping
     * of Voyager calc uniquenames to the created Pioneer calc uniquenames per query.
     * The sibling members of the calcs are then synchronized.
     * 
     * @param application
     *          The application snapshot
     * @param queries
     *          The MDAS queries
     * @param cubes
     *          The cubes, keyed by connection id
     * @param document
     *          The UiState XML Document Object
     * @param newCalcIdentifiers
     *          Receives the Voyager to Pioneer calc uniquename mapping
     */
    public static void synchronize(ApplicationSnapshot application, 
                                   Map<String, Query> queries,
                                   Map<String, Cube> cubes, 
                                   Document document, 
                                   Map<String, Map<Query, String>> newCalcIdentifiers)
    {
        // Collect the calculation groups
        List calcGroupList = document.selectNodes(DOUBLE_FORWARD_SLASH + CALCULATION_ROOT_ELEMENT + FORWARD_SLASH
            + CALCULATION_GROUP_ELEMENT);

        // First pass creates the calcs and remaps Voyager calc uniquenames to
        // MDAS identifiers in the case of the new calcs
        for (int i = 0; i < calcGroupList.size(); ++i)
        {
            // All groups finish this first pass before any sibling work starts. The sibling pass
            // looks up names in newCalcIdentifiers, which holds calcs from every group only after
            // this loop completes.
            Element calculationGroupElement = ((Element) calcGroupList.get(i));
            synchronizeCalcGroup(application, queries, cubes, calculationGroupElement, newCalcIdentifiers);
        }
        // Now, add any sibling members back into the affected dimension(s)
        for (int i = 0; i < calcGroupList.size(); ++i)
        {
            Element calculationGroupElement = ((Element) calcGroupList.get(i));
            // This runs only after newCalcIdentifiers has been filled by the first pass.
            synchronizeSiblingMembers(application, queries, cubes, calculationGroupElement, newCalcIdentifiers);
        }
    }

    /**
     * Synchronize calculation definitions for the specified calculation group.
     * The calcs are created and a Voyager Calc Uniquename -> Pioneer
     * Calc Uniquename mapping is kept for use in calc expression derivations.
     * @param application
     *          The application snapshot
     * @param queries
     *          The MDAS queries
     * @param cubes
     *          The cubes, keyed by connection id
     * @param calculationGroupElement
     *          A calculation group xml element
     * @param newCalcIdentifiers
     *          Receives the Voyager to Pioneer calc uniquename mapping
     */
    private static void synchronizeCalcGroup(ApplicationSnapshot application, 
                                             Map<String, Query> queries, 
                                             Map<String, Cube> cubes, 
                                             Element calculationGroupElement,
                                             Map<String, Map<Query, String>> newCalcIdentifiers)
    {
        // Get the connection ID from the calculation group
        String connectionId = calculationGroupElement.attributeValue(CALCULATION_GROUP_CONNECTIONID_ATTRIBUTE);

        // Find the query snapshots using the connection ID
        List<QuerySnapshot> querySnapshots = SynchronizerUtil.findQuerySnapshotsUsingSpecifiedConnection(application, connectionId);

        // Get the universe
        Cube cube = cubes.get(connectionId);
        // A group is skipped when no query snapshot uses its connection or when no cube exists for
        // that connection.
        if (!querySnapshots.isEmpty() && cube != null)
        {
            // Create a new calc name map for this group
            VoyagerToPioneerCalcNameMap calcNameMap = VoyagerToPioneerCalcNameMap.getInstance();

            // Keep track of elements that have been added
            List<Element> calcList = new LinkedList<Element>(calculationGroupElement.elements(CALCULATION_ELEMENT));

            // Sync up the elements in the list
            boolean noProgress = false;
            // Elements whose expression cannot be extracted yet stay in calcList and are retried
            // after the known calc names have grown. Each pass removes at least one element or
            // ends the loop, so n elements need at most n passes.
            do
            {
                List<Element> addedElements = tryToSyncElements(calcList, querySnapshots, queries, cube, calcNameMap);
                // Remove added elements from calcList
                calcList.removeAll(addedElements);
                // Exit loop when no progress is being made
                if (addedElements.isEmpty() || calcList.isEmpty())
                {
                    noProgress = true;
                }
            }
            while(!noProgress);
            // A Voyager unique name already present from an earlier group has the per-query
            // mappings of this group added to its map.
            for (Map.Entry<String, Map<Query, String>> entry : calcNameMap.getNewCalcIdentifiers().entrySet())
            {
                Map<Query, String> idMap = newCalcIdentifiers.get(entry.getKey());
                if (idMap == null)
                {
                    newCalcIdentifiers.put(entry.getKey(), entry.getValue());
                }
                else
                {
                    idMap.putAll(entry.getValue());
                }
            }
        }
    }

    /**
     * Try to synchronize elements in the calcList. Keep track of the successfully
     * synchronized elements.
     * 
     * @param calcList
     *          List of calculation expressions to synchronize.
     * @param querySnapshots
     *          Query snapshots that use the calculation.
     * @param queries
     *          MDAS query objects ODA.
     * @param cube
     *          A ODA universe object.
     * @param calcNameMap
     *          Map of pioneer calc uniquename to voyager calc with query context.
     * @return List of successfully added elements.
     */
    private static List<Element> tryToSyncElements(List<Element> calcList, List<QuerySnapshot> querySnapshots,
                                                   Map<String, Query> queries, Cube cube, VoyagerToPioneerCalcNameMap calcNameMap)
    {
        // This is a read-only copy. It is refetched after each creation so that later elements in
        // the same pass can reference calcs created earlier in it.
        List<String> allVoyagerCalcNames = calcNameMap.getVoyagerCalcNames();
        List<Element> addedElements = new LinkedList<Element>();

        // An exception ends this pass. Elements added before it are still returned, and the rest
        // stay in calcList.
        try
        {
            for(Element calculationElement : calcList)
            {
                // Get the hierarchy from the universe
                Hierarchy hierarchy = 
                    SynchronizerUtil.getHierarchy(cube, 
                                                  calculationElement.attributeValue(CALCULATION_DIMENSION_UNIQUE_NAME_ATTRIBUTE),
                                                  calculationElement.attributeValue(CALCULATION_HIERARCHY_UNIQUE_NAME_ATTRIBUTE));

                // An element whose hierarchy is not in the cube is never added, so it remains in
                // calcList until the loop stops.
                if (hierarchy == null)
                {
                    continue;
                }
                             
                // Get the Pioneer calc expression from the input calc element
                String pioneerCalcExpression = ExpressionExtractor.extractPioneerExpression(calculationElement, hierarchy,
                                                                                                                allVoyagerCalcNames);
                
                // A null expression leaves the element for a later pass. A non-null one counts as
                // added even if no query accepted the calc.
                if (pioneerCalcExpression != null)
                {
                    // If there is something to create a calc for, then do so
                    createCalc(calculationElement, pioneerCalcExpression, hierarchy, querySnapshots, queries, calcNameMap);
        
                    // Update the list of calc names to include the new calc
                    allVoyagerCalcNames = calcNameMap.getVoyagerCalcNames();
                    
                    // Store the reference to the added element
                    addedElements.add(calculationElement);
                }
            }
        }
        catch(Exception e)
        {            
        }
        
        return addedElements;
    }

    /**
     * Create the custom calculation from the specified calc element in every query using it.
     * 
     * @param calculationElement
     *          A calculation element from the group
     * @param pioneerCalcExpression
     *          A Pioneer calculation expression
     * @param hierarchy
     *          A ODA hierarchy object
     * @param querySnapshots
     *          The query snapshots using the connection
     * @param queries
     *          The MDAS queries
     * @param calcNameMap
     *          Map of Voyager calc uniquenames to Pioneer calc uniquenames
     */
    private static void createCalc(Element calculationElement, 
                                   String pioneerCalcExpression,
                                   Hierarchy hierarchy,
                                   List<QuerySnapshot> querySnapshots,
                                   Map<String, Query> queries,
                                   VoyagerToPioneerCalcNameMap calcNameMap)
    {
        String calculationCaption = calculationElement.attributeValue(CALCULATION_CAPTION_ATTRIBUTE);
        String uniqueName = calculationElement.attributeValue(CALCULATION_UNIQUE_NAME_ATTRIBUTE);
    
        // Convert the hierarchy object into a MDAS uniquename
        String hierarchyUniqueName = MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(hierarchy);
                                
        // One calc is created per query snapshot on the connection, since each query gets its own
        // Pioneer unique name.
        for(QuerySnapshot querySnapshot : querySnapshots)
        {
            // This uses the same key as the query map, SynchronizerUtil.queryKey.
            Query query = queries.get(SynchronizerUtil.queryKey(querySnapshot.getQueryManagerSnapshot().getId(), querySnapshot.getId()));
        
            if (query != null)
            {
                // Replace Voyager calc uniquenames with corresponding custom Pioneer calcs
                String modifiedCalcExpr = 
                    replaceKnownVoyagerCalcUniqueNames(pioneerCalcExpression, calcNameMap, query);
                
                // Create a Pioneer Calculation
                String pioneerCalculationUniqueName = 
                    createMdasCalc(calculationCaption, modifiedCalcExpr, hierarchyUniqueName, query);
                
                // The mapping and the snapshot are recorded only for queries where MDAS created
                // the calc, so the two stay consistent per query.
                if (pioneerCalculationUniqueName != null)
                {
                    // Store the VoyagerToPioneerCalcMap
                    calcNameMap.putCalcName(uniqueName, query, pioneerCalculationUniqueName);
        
                    // Add the calculation snapshot
                    CustomCalculationSnapshot calculationSnapshot =
                        createCalcSnapshot(calculationCaption, modifiedCalcExpr, hierarchyUniqueName, pioneerCalculationUniqueName);
                    
                    querySnapshot.getCalculationSnapshots().add(calculationSnapshot);
                }
            }
        }           
    }

    /**
     * Creates a custom calc and return the calc uniquename.
     * 
     * @param calculationCaption
     *          A calculation caption
     * @param pioneerCalcExpression
     *          A Pioneer calculation expression
     * @param hierarchyUniqueName
     *          A Pioneer hierarchy uniquename
     * @param query
     *          A MDAS query object
     * @return A calculation uniquename, or null if the MDAS layer failed
     */
    private static String createMdasCalc(String calculationCaption,
                                         String pioneerCalcExpression, 
                                         String hierarchyUniqueName, 
                                         Query query)
    {
        String pioneerCalcUniqueName = null;

        // Catch any errors from the MDAS layer
        com.torvevia.multidimensional.services.client.Hierarchy hierarchy = null;
        // The hierarchy is moved to the column axis so that the query can return it for adding the
        // calc, then it is removed from the query again.
        try
        {
            // Will convert Hierarchy UniqueName to hierarchyID for the CalculationDescriptor
            query.moveHierarchyValidRepresentation(hierarchyUniqueName, AxisType.AXIS_COLUMN, 0);
            hierarchy = query.getHierarchy(hierarchyUniqueName);
                
            // Create a calculation
            try
            {
                pioneerCalcUniqueName = hierarchy.addCalculation(new CalculationDescriptor(calculationCaption, pioneerCalcExpression));
            }
            finally
            {
        
                // Remove the hierarchy update from the Query
                query.removeHierarchy(hierarchyUniqueName);
                // The hierarchy is closed only after it has been removed from the query.
                hierarchy.close();
            }
        }
        catch(InvalidQueryStateException iqe)
        {
            // Each of the three MDAS failures yields null, so the caller records nothing for this
            // query.
            pioneerCalcUniqueName = null;
        }
        catch(HierarchyConflictException hce)
        {
            pioneerCalcUniqueName = null;
        }
        catch(InvalidExpressionException iee)
        {
            pioneerCalcUniqueName = null;
        }
        
        return pioneerCalcUniqueName;
    }
    
    /**
     * Type CUSTOM and the MDAS hierarchy identifier are the values that
     * getCustomCalculationSnapshot later matches on.
     */
    private static CustomCalculationSnapshot createCalcSnapshot(String caption, String expression,
                                                                String hierarchyUniqueName, String uniqueName)
    {
        CustomCalculationSnapshot snapshot = CustomCalculationSnapshot.getInstance();
        snapshot.setCaption(caption);
        snapshot.setExpression(expression);
        snapshot.setHierarchyUniqueName(hierarchyUniqueName);
        snapshot.setType(CalculationTypeEnum.CUSTOM);
        snapshot.setUniqueName(uniqueName);
        return snapshot;
    }

    /**
     * Replace the Voyager calc uniquenames in the pioneerCalcExpression with the
     * corresponding Pioneer calculation uniquename.
     * @param pioneerCalcExpression
     *          A Pioneer calculation expression
     * @param calcNameMap
     *          Map of pioneer calc uniquename to voyager calc with query context
     * @param query
     *          A MDAS query object
     * @return Pioneer calculation containing Pioneer Calc Uniquenames
     */
    private static String replaceKnownVoyagerCalcUniqueNames(String pioneerCalcExpression, VoyagerToPioneerCalcNameMap calcNameMap,
                                                             Query query)
    {    
        // Get a list of the Voyager calc names
        List<String> voyagerCalcNames = calcNameMap.getVoyagerCalcNames();
    
        // Check for dependencies
        for (String voyagerCalcUniqueName : voyagerCalcNames)
        {
            // Check for dependency on this calculation
            if (pioneerCalcExpression.contains(voyagerCalcUniqueName))
            {
                // Replacement is per query, because the same Voyager calc maps to a different
                // Pioneer name in each query.
                String pioneerCalcUniqueName = calcNameMap.getCalcName(voyagerCalcUniqueName, query);
                // A Voyager name with no calc in this query is left unchanged in the expression.
                if (pioneerCalcUniqueName != null)
                {
                    // Replace all occurrances of the Voyager calc name with the Pioneer calc name
                    pioneerCalcExpression = pioneerCalcExpression.replace(voyagerCalcUniqueName, pioneerCalcUniqueName);
                }
            }
        }
        return pioneerCalcExpression;
    }

    /**
     * Second pass: only calcs that received a Pioneer name in the first pass, as recorded in
     * newCalcIdentifiers, get their sibling member set.
     */
    private static void synchronizeSiblingMembers(ApplicationSnapshot application, 
                                                  Map<String, Query> queries, 
                                                  Map<String, Cube> cubes,
                                                  Element calculationGroupElement, 
                                                  Map<String, Map<Query, String>> newCalcIdentifiers)
    {
        // Get the connection ID from the calculation group
        String connectionId = calculationGroupElement.attributeValue(CALCULATION_GROUP_CONNECTIONID_ATTRIBUTE);

        // Find the query snapshots using the connection ID
        List<QuerySnapshot> querySnapshots = SynchronizerUtil.findQuerySnapshotsUsingSpecifiedConnection(application, connectionId);
    
        // Get the universe
        Cube cube = cubes.get(connectionId);
        if (!querySnapshots.isEmpty() && cube != null)
        {
            // Loop over all the calculation elements in the group
            for(Object object : calculationGroupElement.elements(CALCULATION_ELEMENT))
            {
                Element calculationElement = (Element) object;
                    
                String voyagerCalculationUniqueName = calculationElement.attributeValue(CALCULATION_UNIQUE_NAME_ATTRIBUTE);
    
                Map<Query, String> idMap = newCalcIdentifiers.get(voyagerCalculationUniqueName);
                // No entry means creation failed in every query, so there is nothing to update.
                if (idMap != null)
                {
                    // Synchronize this Voyager calcuation against all the calculations in the different queries
                    synchronizeCalculationSiblingMembers(querySnapshots, calculationElement, voyagerCalculationUniqueName,
                                                         queries, cube, idMap, newCalcIdentifiers);
                }
            }
        }
    }

    /**
     * Synchronize sibling members for the specified caluclation
     * 
     * @param querySnapshots
     *          The query snapshots using the connection
     * @param calculationElement
     *          A calculation element
     * @param voyagerCalculationUniqueName
     *          A Voyager calculation uniquename
     * @param queries
     *          The MDAS queries
     * @param cube
     *          The cube of the connection
     * @param queryToPioneerCustomCalcUniquenames
     *          Pioneer calculation uniquenames per query for this calculation
     * @param newCalcIdentifiers
     *          Voyager to Pioneer calc uniquename mapping
     */
    private static void synchronizeCalculationSiblingMembers(List<QuerySnapshot> querySnapshots, 
                                                             Element calculationElement, 
                                                             String voyagerCalculationUniqueName,
                                                             Map<String, Query> queries,
                                                             Cube cube, 
                                                             Map<Query, String> queryToPioneerCustomCalcUniquenames,
                                                             Map<String, Map<Query, String>> newCalcIdentifiers)
    {
        // Each query holds its own copy of the calc and is updated separately.
        for(QuerySnapshot querySnapshot : querySnapshots)
        {
            Query query = queries.get(SynchronizerUtil.queryKey(querySnapshot.getQueryManagerSnapshot().getId(), querySnapshot.getId()));
            
            String pioneerCustomCalculationUniqueName =
                queryToPioneerCustomCalcUniquenames.get(query);
            // This query has no Pioneer calc for this Voyager calc, so it is skipped.
            if (pioneerCustomCalculationUniqueName == null)
            {
                continue;
            }
    
            // Confirm that the hierarchy is valid
            Hierarchy hierarchy = SynchronizerUtil.getHierarchy(cube,
                                                                calculationElement.attributeValue(CALCULATION_DIMENSION_UNIQUE_NAME_ATTRIBUTE),
                                                                calculationElement.attributeValue(CALCULATION_HIERARCHY_UNIQUE_NAME_ATTRIBUTE));
            if (hierarchy == null)
            {
                continue;
            }
            
            // Get the sibling member unique name
            String memberUniqueName = calculationElement.attributeValue(CALCULATION_MEMBER_UNIQUE_NAME_ATTRIBUTE);
    
            // Try the added calculations first, then the ODA hierarchy
            String uniqueName = getUniqueNameFromAddedCalculations(memberUniqueName, query, newCalcIdentifiers);
            // The sibling is first resolved as a calc created for this same query. Only if that
            // fails is it resolved as a real member of the hierarchy.
            if (uniqueName == null)
            {
                uniqueName = getUniqueNameFromODAHierarchy(memberUniqueName, hierarchy, cube);
            }
            
            // Neither lookup succeeded, so the calc keeps its current definition.
            if (uniqueName == null)
            {
                continue;
            }
                
            // The lookup uses the Pioneer name and the MDAS hierarchy identifier, as stored by
            // createCalcSnapshot.
            CustomCalculationSnapshot calculationSnapshot = 
                getCustomCalculationSnapshot(querySnapshot, pioneerCustomCalculationUniqueName,
                                             MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(hierarchy));
            
            // Call the MDAS modify calculation method
            updateMdasCalculation(query, hierarchy, calculationSnapshot, uniqueName);
        }
    }

    /**
     * Retrieve the uniquename created for the specified calc in the specified query
     *          
     * @param memberUniqueName
     *              A Voyager calc uniquename
     * @param query
     *              A MDAS query object
     * @param newCalcIdentifiers
     *              Voyager to Pioneer calc uniquename mapping
     * @return The Pioneer calc uniquename, or null if there is none
     */
    private static String getUniqueNameFromAddedCalculations(String memberUniqueName, Query query, Map<String, Map<Query, String>> newCalcIdentifiers)
    {
        String uniqueName = null;
        Map<Query, String> idMap = newCalcIdentifiers.get(memberUniqueName);
        if (idMap != null)
        {
            uniqueName = idMap.get(query);
        }
        return uniqueName;
    }

    /**
     * Recover the uniquename from ODA hierarchy
     * 
     * @param memberUniqueName
     *              A member uniquename
     * @param hierarchy
     *              A ODA hierarchy object
     * @param cube
     *              The cube
     * @return The MDAS member identifier, or null if the member is not found
     */
    private static String getUniqueNameFromODAHierarchy(String memberUniqueName, Hierarchy hierarchy, Cube cube)
    {
        // Any exception from getMember is treated as the member not being found.
        String uniqueName = null;
        
        // Try and recover the unique name from ODA hierarchy
        Member member;
        try
        {
            member = hierarchy.getMember(memberUniqueName);
        }
        catch(Exception e)
        {
            member = null;
        }
        if (member != null)
        {
            uniqueName = MdasMetadataIdentifierGenerator.getInstance().getMemberIdentifier(member);
        }
        return uniqueName;
    }

    /**
     * Update the calculation with a new sibling member
     * 
     * @param query
     *              A MDAS query object
     * @param hierarchy
     *              A ODA hierarchy object
     * @param calcSnapshot
     *              A calculation snapshot object
     * @param memberUniqueName
     *              The sibling member uniquename
     */
    private static void updateMdasCalculation(Query query,
                                              Hierarchy hierarchy,
                                              CustomCalculationSnapshot calcSnapshot,
                                              String memberUniqueName)
    {
        // Catch any errors from the MDAS layer
        try
        {
            // Get the hierarchy from the query - use the converted hierarchy uniquename
            String hierarchyUniqueName = MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(hierarchy);

            // Will convert Hierarchy UniqueName to hierarchyID for the CalculationDescriptor
            query.moveHierarchyValidRepresentation(hierarchyUniqueName, AxisType.AXIS_COLUMN, 0);     
            // This is the same temporary column placement as in createMdasCalc, removed again
            // below.
            com.torvevia.multidimensional.services.client.Hierarchy mdasHierarchy = query.getHierarchy(hierarchyUniqueName);
                
            // Set the sibling member on the calculation
            CalculationDescriptor calculationDescriptor =
                new CalculationDescriptor(calcSnapshot.getCaption(), calcSnapshot.getExpression(), memberUniqueName, true);
            // Caption and expression are taken unchanged from the snapshot, so only the sibling
            // member changes.
            try
            {
                mdasHierarchy.modifyCalculation(calcSnapshot.getUniqueName(), calculationDescriptor);
            }
            finally
            {
        
                // Remove the hierarchy update from the Query
                query.removeHierarchy(hierarchyUniqueName);
                mdasHierarchy.close();
            }
        }
        catch(InvalidQueryStateException iqe)
        {
        }
        catch(HierarchyConflictException hce)
        {
        }
        catch(InvalidExpressionException iee)
        {
        }
    }
                    
    /**
     * Find and return the calculation snapshot matching the unique name and hierarchy unique name
     *                    
     * @param querySnapshot
     *              The query snapshot
     * @param calculationUniqueName
     *              A calculation uniquename
     * @param hierarchyUniqueName
     *              A hierarchy uniquename
     * @return The matching custom calculation snapshot, or null if there is none
     */
    private static CustomCalculationSnapshot getCustomCalculationSnapshot(QuerySnapshot querySnapshot, 
                                                                          String calculationUniqueName,
                                                                          String hierarchyUniqueName)
    {
        for(CalculationSnapshot snapshot : (List<CalculationSnapshot>) (List) querySnapshot.getCalculationSnapshots())
        {
            // Only entries of type CUSTOM are considered, matching the type set by
            // createCalcSnapshot.
            if (snapshot.getType() == CalculationTypeEnum.CUSTOM &&
                snapshot.getUniqueName().equals(calculationUniqueName) &&
                snapshot.getHierarchyUniqueName().equals(hierarchyUniqueName)) 
            {
                return (CustomCalculationSnapshot) snapshot;
            }
        }
        return null;
    }

    /**
     * Helper class for tracking calculation mappings.
     */
    private static final class VoyagerToPioneerCalcNameMap
    {
        /**
         * Maps Voyager calculation uniquenames to query specific Pioneer calculation uniquenames.
         */
        final Map<String, Map<Query, String>> newCalcIdentifiers = new HashMap<String, Map<Query, String>>();        

        /**
         * Returns a new, empty instance.
         *
         * @return A new calc name map
         */
        public static VoyagerToPioneerCalcNameMap getInstance()
        {
            // A new instance is created per calculation group, so mappings never carry over
            // between groups.
            return new VoyagerToPioneerCalcNameMap();
        }
        
        /**
         * Puts a Voyager-Pioneer ID mapping.
         *
         * @param voyagerCalcName
         * @param query
         * @param pioneerCalcName
         */
        public void putCalcName(String voyagerCalcName, Query query, String pioneerCalcName)
        {
            // The inner map is created on the first mapping for a name. A second mapping for the
            // same name and query overwrites the first.
            if (!newCalcIdentifiers.containsKey(voyagerCalcName))
            {
                newCalcIdentifiers.put(voyagerCalcName, new HashMap<Query, String>());
            }
            newCalcIdentifiers.get(voyagerCalcName).put(query, pioneerCalcName);
        }
        
        /**
         * Returns the Pioneer ID for a query specific Voyager ID.
         *
         * @param voyagerCalcName Voyager calculation unique name.
         * @param query MDAS query.
         * @return Pioneer calculation uniquename for the query, or null if there is no mapping.
         */
        public String getCalcName(String voyagerCalcName, Query query)
        {
            if (!newCalcIdentifiers.containsKey(voyagerCalcName))
            {
                return null;
            }
            return newCalcIdentifiers.get(voyagerCalcName).get(query);
        }

        /**
         * Returns the list of Voyager calculation uniquenames.
         *
         * @return List of Voyager calculation uniquenames.
         */
        public List<String> getVoyagerCalcNames()
        {
            // The names are copied into a new list, so names added later do not appear in a list
            // already returned.
            List<String> allVoyagerCalcNames = new LinkedList<String>();
            allVoyagerCalcNames.addAll(newCalcIdentifiers.keySet());
            return Collections.<String>unmodifiableList(allVoyagerCalcNames);
        }
        
        /**
         * Returns the newCalcIdentifiers map.
         *
         * @return The Voyager to Pioneer calc uniquename mapping
         */
        public Map<String, Map<Query, String>> getNewCalcIdentifiers()
        {
            // This is the live map rather than a copy. The caller shares the inner
            // per-query maps.
            return newCalcIdentifiers;
        }
    }
}
