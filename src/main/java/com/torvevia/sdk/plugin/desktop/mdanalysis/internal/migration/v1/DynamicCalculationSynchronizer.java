/*
 * Migrates the supported dynamic calculations (rank and percent contribution) described in an XML
 * document into the query snapshots of an application snapshot. synchronize walks each
 * calculations group, matches it by its connectionId to query snapshots and a cube, and then, for
 * each supported type, turns the matching calculation elements into analyzers. An analyzer is kept
 * only when its hierarchy is the cube's measure hierarchy. It is then added to each live Query for
 * those snapshots and recorded as a new calculation snapshot. The query snapshots' calculation
 * lists and voyagerUniqueNameToMdasUniqueNameMap are mutated in place, and most failures only skip
 * work rather than propagate.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation.DynamicCalculationSnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Measure;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.services.AxisType;
import com.torvevia.multidimensional.services.HierarchyConflictException;
import com.torvevia.multidimensional.services.InvalidExpressionException;
import com.torvevia.multidimensional.services.InvalidQueryStateException;
import com.torvevia.multidimensional.services.client.Query;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.dynamiccalculationanalyzers.DynamicCalculationAnalyzer;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.dynamiccalculationanalyzers.DynamicCalculationAnalyzerFactory;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Class that implement method used for synchronizing dynamic calculation
 *
 */
public class DynamicCalculationSynchronizer
    {   
    // Migration only common CVOM dynamic calculation
    public static enum SupportedDynamicCalculation
        {
        /**
         * Each constant's type string is compared with the type attribute of calculation elements;
         * values() yields RANK before PERCENTAGE_CONTRIBUTE, so rank calculations of a group are
         * always processed first.
         */
        RANK("dynamicrank"), PERCENTAGE_CONTRIBUTE("dynamicpercentcontribution");
        
        private String type;
        
        private SupportedDynamicCalculation(String type)
            {
            this.type = type;
            }
        
        /**
         * Although private, this is reachable from the enclosing class, which uses it to build the
         * element filter.
         */
        private String getType()
            {
            return type;
            }    
        }
    
    private static final String CALCULATION_ROOT_ELEMENT = "calculationRoot";
    private static final String CALCULATION_GROUP_ELEMENT = "calculations";
    private static final String CALCULATION_GROUP_CONNECTIONID_ATTRIBUTE = "connectionId";
    private static final String CALCULATION_ELEMENT = "calculation";
    private static final String CALCULATION_TYPE_ATTRIBUTE = "type";
    
    /**
     * Private so the class is used only through its static methods.
     */
    private DynamicCalculationSynchronizer()
        {
        // nothing to do
        }
    
    /**
     * Entry point: the "//" prefix finds calculations elements that are direct children of a
     * calculationRoot at any depth, and groups are handled in document order. If none are found,
     * nothing changes.
     */
    public static void synchronize(ApplicationSnapshot appSnapshot, 
                                   Map<String, Query> queryMap, 
                                   Map<String, Cube> cubeMap, 
                                   Map<String, String> voyagerUniqueNameToMdasUniqueNameMap, 
                                   Document xmlDoc,
                                   Map<String,Map<Query, String>> memberUniqueNameToMdasIdentifierMap)
        {    
        // foreach calculations node
        List<Element> calcGroupNodeList = (List<Element>)xmlDoc.selectNodes("//" + CALCULATION_ROOT_ELEMENT + "/" + CALCULATION_GROUP_ELEMENT);
        for (Element calcGroupElement : calcGroupNodeList)
            {
            // Each group is independent; a group with no matching queries or cube is skipped
            // without affecting the others.
            synchronizeCalcGroup(appSnapshot, queryMap, cubeMap, voyagerUniqueNameToMdasUniqueNameMap, calcGroupElement, memberUniqueNameToMdasIdentifierMap);
            }
        }

    /**
     * Synchronize a VOYAGER group: all calculations using the connection
     */
    private static void synchronizeCalcGroup(ApplicationSnapshot appSnapshot, 
                                             Map<String, Query> queryMap,
                                             Map<String, Cube> cubeMap,
                                             Map<String, String> voyagerUniqueNameToMdasUniqueNameMap, 
                                             Element calcGroupElement,
                                             Map<String,Map<Query, String>> memberUniqueNameToMdasIdentifierMap)
        {
        // The connection id ties the group both to query snapshots and to the cube map entry.
        String connectionId = calcGroupElement.attributeValue(CALCULATION_GROUP_CONNECTIONID_ATTRIBUTE);
        
        // search query using the connectionId
        List<QuerySnapshot> querySnapshotList = SynchronizerUtil.findQuerySnapshotsUsingSpecifiedConnection(appSnapshot, connectionId);
        // The cube supplies the metadata used to resolve hierarchies and members for every
        // calculation in this group.
        Cube cube = cubeMap.get(connectionId);
        // Both are needed: queries to receive the calculations and a cube to resolve their
        // hierarchy and measure.
        if ( querySnapshotList.isEmpty() || cube == null)
            {
            // no document to synchronize
            return;
            }
        
        // foreach supported dynamic calculation
        for (SupportedDynamicCalculation supportedDynamicCalc : SupportedDynamicCalculation.values())
            {
            // The filter is relative to the group element, so only calculation children of this
            // group with an exactly matching type attribute are selected.
            List<Element> sallVoyagerDynamicCalcNode = calcGroupElement.selectNodes(createFilterXpath(supportedDynamicCalc.getType()));
            synchronizeDynamicCalcs(supportedDynamicCalc, 
                                    sallVoyagerDynamicCalcNode, 
                                    querySnapshotList, 
                                    queryMap, 
                                    voyagerUniqueNameToMdasUniqueNameMap, 
                                    cube, 
                                    memberUniqueNameToMdasIdentifierMap);
            }
        }
    
    /**
     * Synchronize dynamic calculation of the same type
     */
    private static void synchronizeDynamicCalcs(SupportedDynamicCalculation supportedDynamicCalc, 
                                                List<Element> calcElementList, 
                                                List<QuerySnapshot> querySanpshotList, 
                                                Map<String, Query> queryMap,
                                                Map<String, String> voyagerUniqueNameToMdasUniqueNameMap,
                                                Cube cube,
                                                Map<String,Map<Query, String>> memberUniqueNameToMdasIdentifierMap)
        {     
        // create dynamic calculation analyzer
        try
            {
            // The try surrounds the whole loop, so an unchecked exception from one element ends
            // processing of the remaining elements of this type, while the next type is still
            // handled by a separate call.
            for (Element calcElement : calcElementList)
                {
                // A null analyzer means the element could not be analyzed, and it is skipped.
                DynamicCalculationAnalyzer dynamicCalcAnalyzer = DynamicCalculationAnalyzerFactory.getInstance().createAnalyzer(supportedDynamicCalc, calcElement);
                
                if (dynamicCalcAnalyzer != null)
                    {
                    // The hierarchy is looked up in the cube metadata from the dimension and
                    // hierarchy names read from the XML element.
                    Hierarchy hierarchy = SynchronizerUtil.getHierarchy(cube, dynamicCalcAnalyzer.getDimensionUniqueName(), dynamicCalcAnalyzer.getHierarchyUniqueName());
                    
                    // WARNING - DCA cannot be used as FixedMember other than those of the Measures Hierarchy
                    if (hierarchy != null && isAppliedOnMeasure(cube, hierarchy))
                        {
                        // Only reached when the hierarchy exists and is the measure hierarchy, per
                        // isAppliedOnMeasure.
                        createDynamicCalc(dynamicCalcAnalyzer, 
                                          hierarchy, 
                                          querySanpshotList, 
                                          queryMap, 
                                          voyagerUniqueNameToMdasUniqueNameMap,
                                          memberUniqueNameToMdasIdentifierMap);
                        }
                    }
                }
            }
        // just in case, beeing in BestEffort, the code should never throw exception
        catch (Exception e)
            {
            // nothing
            }
        }

    /**
     * Create the MDAS dynamic calculation and register it in MDAS snapshot
     */
    private static void createDynamicCalc(DynamicCalculationAnalyzer dynamicCalcAnalyzer, 
                                          Hierarchy hierarchy, 
                                          List<QuerySnapshot> querySnapshotList, 
                                          Map<String, Query> queryMap, 
                                          Map<String, String> voyagerUniqueNameToMdasUniqueNameMap,
                                          Map<String,Map<Query, String>> memberUniqueNameToMdasIdentifierMap)
        {
        // The hierarchy identifier is computed once and reused for every query of the group.
        String hierarchyUniqueName = MdasMetadataIdentifierGenerator.getInstance().getHierarchyIdentifier(hierarchy);

        // The member named in the calculation is treated as the measure the calculation is applied
        // to.
        String measureUniqueName = dynamicCalcAnalyzer.getMemberUniqueName();
        Member measure = null;
        try
            {
            // Any failure here leaves measure null, which switches the code below to the per-query
            // lookup in memberUniqueNameToMdasIdentifierMap.
            measure = hierarchy.getMember(measureUniqueName);
            } 
        catch (Exception e)
            {
            }
        // do that only once
        String measureMdasUniqueName = measure == null ? null : MdasMetadataIdentifierGenerator.getInstance().getMemberIdentifier(measure);
        // The caption stays null when the measure could not be resolved; it is stored as the
        // sibling caption of the snapshot.
        String measureCaption = measure == null ? null : measure.getCaption();
        // Each query snapshot may yield its own MDAS calculation; queries without a live Query or
        // without a resolved measure are skipped individually.
        for (QuerySnapshot querySnapshot : querySnapshotList)
            {
            // Search query from relative MDAS ResultView
            String mdasResultviewIdentifier = SynchronizerUtil.queryKey(querySnapshot.getQueryManagerSnapshot().getId(), querySnapshot.getId());
            // The map key combines the query manager id and query id through
            // SynchronizerUtil.queryKey.
            Query query = queryMap.get(mdasResultviewIdentifier);         
            
            // !!! Warning, the Query are converted because there is no Snapshot available for measure and dimension
            if (query != null)
                {
                // because measure can be converted differently in each document
                // so retrieving mdasUnique name form relative query
                String queryMeasureMdasUniqueName = measureMdasUniqueName;
                // Only when the cube lookup failed is the measure identifier taken from the
                // mapping built for each converted query.
                if (queryMeasureMdasUniqueName == null)
                    {
                    // That mapping is keyed first by the measure's unique name from the XML, then
                    // by the Query instance itself.
                    Map<Query, String> queryToUniqueNameMap = memberUniqueNameToMdasIdentifierMap.get(measureUniqueName);
                    if (queryToUniqueNameMap != null)
                        {
                        // A missing entry leaves the name null, so this query gets no calculation.
                        queryMeasureMdasUniqueName = queryToUniqueNameMap.get(query);
                        }
                        
                    }

                // Cannot migrate dynamic calculation that are applied to measures no more on the query
                if (queryMeasureMdasUniqueName != null)
                    {
                    // create MDAS dynamic calculation
                    String mdasCalcUniqueName = createMdasDynamicCalc(dynamicCalcAnalyzer, 
                                                                      query, 
                                                                      hierarchyUniqueName, 
                                                                      queryMeasureMdasUniqueName);
    
                    // failed to create MDAS dynamic calc => skip this query
                    if (mdasCalcUniqueName != null)
                        {
                        // register snapshot in MDAS snapshot
                        DynamicCalculationSnapshot newCalcSnapshot = createDynamicCalcSnapshot(dynamicCalcAnalyzer, 
                                                                                               hierarchyUniqueName, 
                                                                                               queryMeasureMdasUniqueName, 
                                                                                               measureCaption,
                                                                                               mdasCalcUniqueName);
        
                        // update calc snapshots map
                        querySnapshot.getCalculationSnapshots().add(newCalcSnapshot);
                        
                        // keep mapping between voyager Calc GUID and mdas unique name
                        // that keeps only the last created MDAS dynamic calc for each Voyager one
                        voyagerUniqueNameToMdasUniqueNameMap.put(dynamicCalcAnalyzer.getGuid(), mdasCalcUniqueName);
                        }
                    }
                }
            }
        }

    /**
     * Builds the snapshot that is stored on the query snapshot; the measure serves both as the
     * measure and as the sibling member, so both fields get the same unique name.
     */
    private static DynamicCalculationSnapshot createDynamicCalcSnapshot(DynamicCalculationAnalyzer dynamicCalcAnalyzer,
                                                                        String hierarchyUniqueName, 
                                                                        String measureUniqueName,
                                                                        String measureCaption, 
                                                                        String mdasDynamicCalcUniqueName)
        {
        // All descriptive fields come from the analyzer, while the names come from the MDAS
        // identifiers resolved by the caller.
        DynamicCalculationSnapshot newCalcSnapshot = DynamicCalculationSnapshot.getInstance();
        newCalcSnapshot.setCaption(dynamicCalcAnalyzer.getCaption());
        newCalcSnapshot.setHierarchyUniqueName(hierarchyUniqueName);
        newCalcSnapshot.setMeasureMemberUniqueName(measureUniqueName);
        newCalcSnapshot.setOperatorType(dynamicCalcAnalyzer.getOperator());
        newCalcSnapshot.setSiblingMemberCaption(measureCaption);
        newCalcSnapshot.setSiblingMemberUniqueName(measureUniqueName);
        newCalcSnapshot.setType(dynamicCalcAnalyzer.getCalculationType());
        newCalcSnapshot.setUniqueName(mdasDynamicCalcUniqueName);
        return newCalcSnapshot;
        }

    /**
     * Adds the calculation to the live Query and returns its MDAS unique name, or null when one of
     * the three caught query exceptions occurs. Other exceptions propagate to
     * synchronizeDynamicCalcs and end the loop for that type there.
     */
    private static String createMdasDynamicCalc(DynamicCalculationAnalyzer dynamicCalcAnalyzer,
                                                Query query,
                                                String hierarchyUniqueName, 
                                                String measureUniqueName)
        {
        String mdasDynamicCalcUniqueName = null;
        com.torvevia.multidimensional.services.client.Hierarchy mdasHierarchy = null;
        
        try
            {
            // The hierarchy must be placed on the query before getHierarchy can return it; it goes
            // on the column axis at position 0.
            query.moveHierarchyValidRepresentation(hierarchyUniqueName, AxisType.AXIS_COLUMN, 0);
            mdasHierarchy = query.getHierarchy(hierarchyUniqueName);
            
            try
                {
                // The analyzer builds the MDAS descriptor around the measure identifier chosen for
                // this particular query.
                mdasDynamicCalcUniqueName = mdasHierarchy.addDynamicCalculation(dynamicCalcAnalyzer.createMdasDescriptor(measureUniqueName));
                }
            finally
                {
                // the above method add the dynamic calc into the hierarchy
                // must remove the hierarchy to free the Query
                query.removeHierarchy(hierarchyUniqueName);
                
                // The hierarchy is removed from the query and closed whether or not the
                // calculation was added.
                mdasHierarchy.close();
                }
            } 
        catch (InvalidQueryStateException e)
            {
            // A null result tells createDynamicCalc to skip this query without registering a
            // snapshot.
            mdasDynamicCalcUniqueName = null;
            } 
        catch (HierarchyConflictException e)
            {
            // Same handling as above: the calculation is dropped for this query only.
            mdasDynamicCalcUniqueName = null;
            } 
        catch (InvalidExpressionException e)
            {
            // An expression rejected by MDAS is likewise dropped for this query only.
            mdasDynamicCalcUniqueName = null;
            }
        
        return mdasDynamicCalcUniqueName;
        }

    /**
     * The test compares unique names, not object identity. Every measure is assumed to share the
     * hierarchy of the first one. With an empty measure list, get(0) throws, and
     * synchronizeDynamicCalcs catches it.
     */
    private static boolean isAppliedOnMeasure(Cube cube, Hierarchy hierarchy)
        {
        List measureList = cube.getMeasures();
        
        Measure firstMeasure = (Measure)measureList.get(0);
        Hierarchy firstMeasureHierarchy = firstMeasure.getHierarchy();
        
        // DCA can only be applied on measure
        // DCA can only be applied on Measure Hierarchy
        // That is why we check if the Hierarchy is the same 
        return  (hierarchy.getUniqueName().equals(firstMeasureHierarchy.getUniqueName())); 
        }

    private static String createFilterXpath(String type)
        {
        return CALCULATION_ELEMENT  + "[@" + CALCULATION_TYPE_ATTRIBUTE + "='" + type + "']";
        }
    }
