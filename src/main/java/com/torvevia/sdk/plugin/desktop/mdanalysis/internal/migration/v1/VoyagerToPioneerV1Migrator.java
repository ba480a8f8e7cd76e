package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.saver.WorkspaceSaverImpl;
import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.connection.ConnectionSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.sdk.framework.query.descriptor.NullSuppressionType;
import com.torvevia.multidimensional.services.AxisType;
import com.torvevia.multidimensional.services.QueryDescriptor;
import com.torvevia.multidimensional.services.ServiceResponse;
import com.torvevia.multidimensional.services.XMLServiceResponse;
import com.torvevia.multidimensional.services.client.Cube;
import com.torvevia.multidimensional.services.client.Query;
import com.torvevia.multidimensional.services.viewspec.AxesViewSpec;
import com.torvevia.multidimensional.services.viewspec.PageAxisType;
import com.torvevia.multidimensional.services.viewspec.SliceAxisViewSpec;
import com.torvevia.multidimensional.services.viewspec.ViewAxisViewSpec;
import com.torvevia.sdk.plugin.desktop.MDAClientPropertyIDs;
import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessages;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.MDAnalysis;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.MigrationFileManager;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.MigrationResult;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.Migrator;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.SourceWorkspaceParser;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.components.ComponentSynchronizer;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.parser.AxisInfoParser;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.parser.DocumentParser;
import com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup.ConnectionLookupService;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasCubeParameterValidator;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.xml.sax.SAXException;

/**
 * Migrates a Voyager analysis to a Pioneer analysis
 */
public class VoyagerToPioneerV1Migrator implements Migrator {

    private static final int INITIAL_CONNECTION_ID_COUNT = 1;
    private static final String CONNECTIONS_XPATH = "//connection";
    private static final String QUERYMANAGERS_XPATH = "//querygroup";
    private static final String ACTIVE_ATTRIBUTE = "active";
    private static final String ID_ATTRIBUTE = "id";
    private static final String TRUE = "true";
    private static final String CAPTION_ATTRIBUTE = "caption";
    private static final String CONNECTIONID_ATTRIBUTE = "connectionId";
    private static final String SUPPRESS_NULL_ATTRIBUTE = "suppressNull";
    private static final String FALLBACK_DESCRIPTION_ATTRIBUTE = "description";
    private static final String FALLBACK_CATALOG_ID_ATTRIBUTE = "catalogid";
    private static final String FALLBACK_CAPTION_ATTRIBUTE = "fallback_caption";
    private static final String FALLBACK_SERVER_ATTRIBUTE = "fallback_server_name";
    private static final String FALLBACK_CUBE_ATTRIBUTE = "fallback_cube_name";
    private static final String ACTIVE_XPATH_START = "//activeState[@queryGroupId='";
    private static final String ACTIVE_XPATH_END = "']";

    /**
     * Constructor
     */
    private VoyagerToPioneerV1Migrator() {
    }

    /**
     * Gets an instance
     * 
     * @return the instance
     */
    public static VoyagerToPioneerV1Migrator getInstance() {
        // Each call returns a new instance. The class holds only constants, so no state carries
        // over between analyses.
        return new VoyagerToPioneerV1Migrator();
    }

    /**
     * Performs the migration of a single analysis
     * 
     * @param mdAnalysis
     *            the meta data of the analysis being migrated
     * @param migrationSource
     *            information about the analysis migrated by the previous Migrator. Must be used to load to workspace if this migrator requires it.
     * @param migrationDestination
     *            the migration destination information. Should be used to save the final version of the workspace when the migration is complete.
     * @param migrationStore
     *            the migration store
     * @param metaDataStore
     *            the meta data store
     * @param migrationResult
     *            the migration result. This should be updated to indicate the success of the migration
     * @throws SDKException
     *             when an unrecoverable error has occurred
     */
    public void migrate(MDAnalysis mdAnalysis, IMigrationSource migrationSource, IMigrationDestination migrationDestination,
            IMigrationStore migrationStore, IInternalInfoStore metaDataStore, MigrationResult migrationResult) throws SDKException {

        // Migrate the InfoObject properties. This must occur before migration of
        // the workspace
        migrateInfoObjectProperties(mdAnalysis, metaDataStore, migrationResult);
        // The workspace is rewritten only when every referenced connection was mapped to a
        // destination connection. Otherwise replaceWorkspace is never reached and the stored file
        // is left as it was.
        if (!migrationResult.hasErrors()) {
            migrateWorkspaceXml(mdAnalysis, migrationSource, migrationDestination, migrationStore, metaDataStore, migrationResult);
        }
    }

    /**
     * Performs the migration of the workspace xml file
     * @param analysis the meta data of the analysis being migrated
     * @param migrationSource the migration source
     * @param migrationDestination the migration destination
     * @param migrationStore the migration store
     * @param metaDataStore the meta data store
     * @param migrationResult the migration result
     * @throws SDKException when an unrecoverable error has occurred
     */
    private void migrateWorkspaceXml(MDAnalysis analysis, IMigrationSource migrationSource, IMigrationDestination migrationDestination, IMigrationStore migrationStore,
            IInternalInfoStore metaDataStore, IMigrationUpdateResult migrationResult) throws SDKException {

        // Parse the document and fetch things we need for converting connection information
        DocumentParser parser = DocumentParser.getInstance(analysis, ConnectionLookupService.getInstance(metaDataStore));
        try {
            parser.parse();
        } catch (Throwable ex) {
            // Stop parsing
            migrationResult.addError(ex);
            // Parsing failed before any cube map was read, so only the parser is cleaned up here.
            parser.cleanup();
            return;
        }
        Map<String, Cube> mdasCubeMap = parser.getMdasCubeMap();
        Map<String, com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap = parser.getOdaCubeMap();
        Map odaViewMemberSetMap = parser.getOdaViewMemberSetMap();
        Document document = parser.getDocument();

        // Initialize connection snapshots and QueryManagerSnapshots
        ApplicationSnapshot applicationSnapshot = ApplicationSnapshot.getInstance();
        List<ConnectionSnapshot> connectionSnapshots = createConnectionSnapshots(document);
        applicationSnapshot.getConnectionSnapshots().addAll(connectionSnapshots);
        
        Map<String, Query> queries = new HashMap<String, Query>();
        try {
            queries.putAll(createInitialQuerySnapshotsAndMdasQueries(applicationSnapshot, document, mdasCubeMap, odaCubeMap));
        } catch (Exception e) {
            // When query creation fails the workspace is left unchanged, but cubes and the parser
            // are still released.
            migrationResult.addError(e);
            closeMdasAndOdaConnections(queries, mdasCubeMap, odaCubeMap, parser);
            return;
        }

		// Synchronize calculations and dynamics.
        try {
        Map calculations = new HashMap();
        // The calculations map starts empty and is handed on to the dynamic calculation and
        // selection state synchronizers. Keep these calls ahead of SelectionStateSynchronizer.
        CalculationSynchronizer.synchronize(applicationSnapshot, queries, odaCubeMap, document, calculations);
        Map dynamicMapWithRepaintQueries = new HashMap();
        // dynamicMapWithRepaintQueries is also passed on to SelectionStateSynchronizer, which runs
        // later.
        DynamicCalculationSynchronizer.synchronize(applicationSnapshot, queries, odaCubeMap, dynamicMapWithRepaintQueries, document, calculations);

        PagesSynchronizer.synchronize(applicationSnapshot, document);
        SizeSynchronizer.synchronize(applicationSnapshot, document);
        ComponentSynchronizer.synchronize(applicationSnapshot, document);
        LayoutSynchronizer.synchronize(applicationSnapshot, document);

        // Synchronize axis selection
        AxisSynchronizer.synchronize(applicationSnapshot, queries, odaCubeMap, document);
		
		// Synchronize member selection
        SelectionStateSynchronizer.synchronize(applicationSnapshot, queries, odaCubeMap, odaViewMemberSetMap, dynamicMapWithRepaintQueries, document, calculations);
		
		// Synchronize sort
        SortSynchronizer.synchronize(applicationSnapshot, queries, odaCubeMap, document);
		
		// Synchronize exceptions
    	ExceptionSynchronizer.synchronize(applicationSnapshot, queries, odaCubeMap, document);
		
        // Saves MDAS queries in snapshots
        pushMdasQueryXmlToSnapshots(applicationSnapshot, queries);

        // By this point every synchronizer has run and the query XML has been pushed into the
        // snapshots. The workspace is therefore serialized from its final state.
        String workspaceXml = WorkspaceSaverImpl.getInstance().saveWorkspace(applicationSnapshot).asXML();
        replaceWorkspace(analysis, workspaceXml);
        } finally {
            // Connections are closed after the workspace has been saved and written back, or when a step fails.
            closeMdasAndOdaConnections(queries, mdasCubeMap, odaCubeMap, parser);
        }
    }

    /**
     * Closes MDAS queries, cubes and ODA cubes
     * @param queries MDAS queries to close
     * @param mdasCubeMap MDAS cubes to close
     * @param odaCubeMap ODA cubes to close
     * @param parser DocumentParser
     */
    private void closeMdasAndOdaConnections(Map<String, Query> queries, Map<String, Cube> mdasCubeMap,
            Map<String, com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap, DocumentParser parser) {
        //Close MDAS queries, MDAS cubes and ODA cubes
        for (Query query : queries.values()) {
            // Queries are closed before the cubes they were created from, and the parser is
            // cleaned up last.
            query.close();
        }
        
        for (Cube mdasCube : mdasCubeMap.values()) {
            mdasCube.close();
        }
        
        for (com.torvevia.multidimensional.data.metadata.Cube odaCube : odaCubeMap.values()) {
            odaCube.close();
        }
        
        parser.cleanup();
    }

    /**
     * Saves query XMLs generated out of MDAS queries to suitable QuerySnapshots
     * @param applicationSnapshot ApplicationSnapshot/publisher
     * @param queries List of MDAS queries
     */
    private static void pushMdasQueryXmlToSnapshots(ApplicationSnapshot applicationSnapshot, Map<String, Query> queries) {
        List<QueryManagerSnapshot> queryManagerSnapshots = applicationSnapshot.getQueryManagerSnapshots();
        for (QueryManagerSnapshot queryManagerSnapshot : queryManagerSnapshots) {
            List<QuerySnapshot> querySnapshots = queryManagerSnapshot.getQuerySnapshots();
            for (QuerySnapshot querySnapshot : querySnapshots) {
                // Keys are built by SynchronizerUtil.queryKey from the query manager id and the
                // query id, as createInitialQuerySnapshotsAndMdasQueries builds them. Snapshots
                // without an MDAS query get no query XML.
                if (queries.containsKey(SynchronizerUtil.queryKey(queryManagerSnapshot.getId(), querySnapshot.getId()))) {
                    querySnapshot.setMdasQueryXml(queries.get(SynchronizerUtil.queryKey(queryManagerSnapshot.getId(), querySnapshot.getId())).toXml());
                }
            }
        }
    }

    /**
     * Parses and creates ConnectionSnapshots based on @param document The query connection XMLs looks like:
     * 
     * <mn:connection fallback_server_name="203.0.113.10:6400" fallback_cube_name="Sample Cube" description="--Not Found-- : default@server.example:6400" fallback_caption="--Not Found--" catalogid="default" id="1" connectionString=
     * "mdas:sdh=203.0.113.10:6400;db=default;cell=Sample Cube;use-uid=false;use-pwd="/>
     * 
     * @param document
     *            Document to be parsed/migrated
     * @return List<ConnectionSnapshot> lookup connections XML in the @document and returs them as a list of ConnectionSnapshots
     */
    private List<ConnectionSnapshot> createConnectionSnapshots(Document document) {
        List<ConnectionSnapshot> connectionSnapshots = new LinkedList<ConnectionSnapshot>();
        List<Element> connectionElements = document.selectNodes(CONNECTIONS_XPATH);
        for (Element connectionElement : connectionElements) {
            connectionSnapshots.add(createConnectionSnapshot(connectionElement));
        }
        return connectionSnapshots;
    }

    /**
     * @param connectionElement
     *            XML element specifing connectionSnapshot
     * @return ConnectionSnapshot fetched from the @connectionElement
     */
    private ConnectionSnapshot createConnectionSnapshot(Element connectionElement) {
        ConnectionSnapshot result = ConnectionSnapshot.getInstance();
        // Only id, description and the fallback attributes are copied; connectionString is not
        // read. Absent attributes leave the matching fields null.
        result.setId(connectionElement.attributeValue(ID_ATTRIBUTE));
        result.setCaption(connectionElement.attributeValue(FALLBACK_CAPTION_ATTRIBUTE));
        result.setCatalogName(connectionElement.attributeValue(FALLBACK_CATALOG_ID_ATTRIBUTE));
        result.setCubeName(connectionElement.attributeValue(FALLBACK_CUBE_ATTRIBUTE));
        result.setDescription(connectionElement.attributeValue(FALLBACK_DESCRIPTION_ATTRIBUTE));
        result.setServerName(connectionElement.attributeValue(FALLBACK_SERVER_ATTRIBUTE));
        return result;
    }

    /**
     * Gets the QuerySnapshot ID associated with a QueryManagerSnapshot ID.
     * 
     * @param queryManagerSnapshotId
     *            QueryManagerSnapshot ID
     * @param document
     *            Document to be parsed and migrated
     * @return QuerySnapshot ID
     */
    private String getDefaultQueryId(String queryManagerSnapshotId, Document document) {
        // For example, manager id "3" gives //activeState[@queryGroupId='3']. The queryId
        // attribute of that element names the default query.
        String xPath = ACTIVE_XPATH_START + queryManagerSnapshotId + ACTIVE_XPATH_END;
        Element element = (Element) document.selectSingleNode(xPath);
        return element.attributeValue("queryId");
    }

    /**
     * Creates QueryManagerSnapshots and QuerySnapshots based on XML elemetents passed as @document
     * 
     * @param applicationSnapshot
     *            ApplicationSnapshot who contains QueryManagerSnapshots
     * @param document
     *            Document to be parsed and migrated
     * @param mdasCubeMap
     *            Map storing MDAS cubes
     * @param odaCubeMap
     *            Map storing ODA cubes
     * @return Map<String, Query> MDAS queries keyed by QueryManagerSnapshot ID followed by QuerySnapshot ID
     * @throws IOException
     * @throws SAXException
     */
    private Map<String, Query> createInitialQuerySnapshotsAndMdasQueries(ApplicationSnapshot applicationSnapshot, Document document, Map<String, Cube> mdasCubeMap,
            Map<String, com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap) throws IOException, SAXException {
        Map<String, Query> queries = new HashMap<String, Query>();
        boolean created = false;
        try {
        List<Element> queryManagers = document.selectNodes(QUERYMANAGERS_XPATH);
        for (Element queryManagerElement : queryManagers) {
            // Migrate query manager elements from XML to snapshot
            QueryManagerSnapshot querymanagerSnapshot = createQueryManagerSnapshot(queryManagerElement);
            applicationSnapshot.getQueryManagerSnapshots().add(querymanagerSnapshot);
            
            // Every child element of a querygroup is treated as a query, whatever its element
            // name.
            List<Element> queryElements = queryManagerElement.elements();
            for (Element queryElement : queryElements) {
                QuerySnapshot querySnapshot = createQuerySnapshot(queryElement, querymanagerSnapshot, odaCubeMap);
                querymanagerSnapshot.getQuerySnapshots().add(querySnapshot);
                Query mdasQuery = createMdasQuery(querySnapshot.getConnectionId(), mdasCubeMap);
                // A null query means the connection has no MDAS cube, or its cube has undefined
                // mandatory parameters. Such snapshots are still kept, but get no MDAS query,
                // hierarchies or query XML.
                if (mdasQuery != null) {
                    // Collects MDAS Queries to process hierachy and null suppression synchronizations  
                    queries.put(SynchronizerUtil.queryKey(querySnapshot.getQueryManagerSnapshot().getId(), querySnapshot.getId()), mdasQuery);
                    // The direction of null suppression depends on the cube type. For MDAS cubes
                    // the query is the source and the snapshot is filled from it. For ODA cubes
                    // the snapshot value, read from the suppressNull attribute in
                    // createQuerySnapshot, is pushed into the query.
                    if (!odaCubeMap.containsKey(querySnapshot.getConnectionId())) {
                        // For MDAS cubes, loads hierarchies and null suppression to QuerySnapshot from MDAS query
                        loadHierarchiesFromMdasQuery(querySnapshot, mdasQuery);
                        loadNullSuppressionFromMdasQuery(querySnapshot, mdasQuery);
                    } else {
                        // For ODA cubes NullSuppression Snapshot<=> MDAS query
                        setNullSuppressionToMdasQuery(querySnapshot, mdasQuery);
                    }
                }
            }
            
            //Loads information about the default Query to QueryManagerSnapshot based on active query ID 
            querymanagerSnapshot.setDefaultQueryComponentId(getDefaultQueryId(querymanagerSnapshot.getId(), document));
        }

        created = true;
        return queries;
        } finally {
            if (!created) {
                for (Query query : queries.values()) {
                    query.close();
                }
            }
        }
    }

    /**
     * Load null suppression to a QuerySnapshot from an MDAS query.
     * 
     * @param querySnapshot
     *            QuerySnapshot
     * @param mdasQuery
     *            MDAS Query
     */
    private void loadNullSuppressionFromMdasQuery(QuerySnapshot querySnapshot, Query mdasQuery) {
        boolean column = mdasQuery.getFilterNullTuples(AxisType.AXIS_COLUMN);
        boolean row = mdasQuery.getFilterNullTuples(AxisType.AXIS_ROW);
        NullSuppressionType nullSuppressionType;
        // Both axes filtered maps to COLUMN_ROW, a single filtered axis maps to that axis alone,
        // and neither maps to OFF.
        if (column && row)
            nullSuppressionType = NullSuppressionType.NULL_SUPPRESSION_COLUMN_ROW;
        else if (column)
            nullSuppressionType = NullSuppressionType.NULL_SUPPRESSION_COLUMN;
        else if (row)
            nullSuppressionType = NullSuppressionType.NULL_SUPPRESSION_ROW;
        else
            nullSuppressionType = NullSuppressionType.NULL_SUPPRESSION_OFF;
        querySnapshot.setNullSuppressionType(nullSuppressionType);
    }

    /**
     * Load members to a QuerySnapshot from an MDAS query.
     * 
     * @param querySnapshot
     *            QuerySnapshot
     * @param mdasQuery
     *            MDAS Query
     * @throws IOException
     * @throws SAXException
     */
    private void loadHierarchiesFromMdasQuery(QuerySnapshot querySnapshot, Query mdasQuery) throws IOException, SAXException {
        AxesViewSpec axesViewSpec = new AxesViewSpec();
        axesViewSpec.setRowAxisViewSpec(new ViewAxisViewSpec(PageAxisType.PAGE_AXIS_ROW, 0, 0, true));
        axesViewSpec.setColumnAxisViewSpec(new ViewAxisViewSpec(PageAxisType.PAGE_AXIS_COLUMN, 0, 0, true));
        axesViewSpec.setSliceAxisViewSpec(new SliceAxisViewSpec());

        ServiceResponse serviceResponse;
        serviceResponse = mdasQuery.getRepresentation(axesViewSpec);
        if (serviceResponse instanceof XMLServiceResponse) {
            // Any response other than an XMLServiceResponse leaves the snapshot's hierarchies
            // unchanged.
            AxisInfoParser.parseDocument(((XMLServiceResponse)serviceResponse).getXmlData(), querySnapshot);
        }
    }

    /**
     * Loads null suppression from a QuerySnapshot to an MDAS query
     * 
     * @param querySnapshot
     *            QuerySnapshot
     * @param mdasQuery
     *            MDAS Query
     */
    private void setNullSuppressionToMdasQuery(QuerySnapshot querySnapshot, Query mdasQuery) {
        NullSuppressionType nullSuppressionType = querySnapshot.getNullSuppressionType();
        if (NullSuppressionType.NULL_SUPPRESSION_COLUMN.equals(nullSuppressionType)) {
            // Flags are only ever switched on. NULL_SUPPRESSION_OFF or a null type leaves whatever
            // the query already had.
            mdasQuery.setFilterNullTuples(AxisType.AXIS_COLUMN, true);
        } else if (NullSuppressionType.NULL_SUPPRESSION_ROW.equals(nullSuppressionType)) {
            mdasQuery.setFilterNullTuples(AxisType.AXIS_ROW, true);
        } else if (NullSuppressionType.NULL_SUPPRESSION_COLUMN_ROW.equals(nullSuppressionType)) {
            mdasQuery.setFilterNullTuples(AxisType.AXIS_COLUMN, true);
            mdasQuery.setFilterNullTuples(AxisType.AXIS_ROW, true);
        }
    }

    /**
     * Produces an MDAS Query on an MDAS cube if that one exists in a map of cubes that are successfully fetched. Otherwise returns null.
     * 
     * @param connectionId
     *            connection ID specifing the Query
     * @param mdasCubeMap
     *            Map of cubes used in the document
     * @return Query specified by a @connectionID if it exists. Returns null otherwise
     */
    private Query createMdasQuery(String connectionId, Map<String, Cube> mdasCubeMap) {
        Cube currentCube = mdasCubeMap.get(connectionId);
        // Cubes absent from the map, or with undefined mandatory parameters, get no query, so
        // callers must handle null.
        if (currentCube != null && !MdasCubeParameterValidator.getInstance(currentCube).hasUndefinedMandatoryParameters()) {
            return currentCube.createQuery(new QueryDescriptor(2, 1));
        }
        return null;
    }

    /**
     * Creates a single QuerySnapshot fetching information from the passed @element. The QuerySnapshot is created with residing @querymanagerSnapshot and connectionID is used to set its suppress null behavior
     * 
     * @param element
     *            XML element to migrate
     * @param querymanagerSnapshot
     *            QueryManagerSnapshot that references this QuerySnapshot
     * @param odaCubeMap
     *            Map of Oda Cubes used in the workspace
     * @return QuerySnapshot fetched from @element
     */
    private QuerySnapshot createQuerySnapshot(Element element, QueryManagerSnapshot querymanagerSnapshot, Map<String, com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap) {
        QuerySnapshot result = QuerySnapshot.getInstance(querymanagerSnapshot);
        String value;
        value = element.attributeValue(ID_ATTRIBUTE);
        result.setId(value);
        value = element.attributeValue(CAPTION_ATTRIBUTE);
        result.setCaption(value);
        value = element.attributeValue(CONNECTIONID_ATTRIBUTE);
        result.setConnectionId(value);
        // Null suppression is read from the XML only for ODA connections; MDAS connections take it
        // from the query afterwards.
        if (odaCubeMap.containsKey(result.getConnectionId())) {
            try {
                value = element.attributeValue(SUPPRESS_NULL_ATTRIBUTE);
                // A missing suppressNull attribute reaches parseInt as null, which throws
                // NumberFormatException just like a non-numeric value. Both cases fall back to
                // NULL_SUPPRESSION_OFF.
                result.setNullSuppressionType(NullSuppressionType.getEnum(Integer.parseInt(value)));
            } catch (NumberFormatException ex) {
                result.setNullSuppressionType(NullSuppressionType.NULL_SUPPRESSION_OFF);
            }
        }
        return result;
    }

    /**
     * Creates querymanagerSnapshots for the QuerySnapshots.
     * 
     * @param element
     *            that needs to bemigrated/parsed
     * @return QueryManagerSnapshot with the active flag and ID read from @element
     */
    private static QueryManagerSnapshot createQueryManagerSnapshot(Element element) {
        QueryManagerSnapshot result = QueryManagerSnapshot.getInstance();
        boolean isActive = false;
        String value = element.attributeValue(ACTIVE_ATTRIBUTE);
        if (value != null) {
            // Only the exact, case-sensitive value "true" marks the manager active; a missing
            // attribute or "TRUE" leaves it inactive.
            isActive = value.equals(TRUE);
        }
        result.setActive(isActive);
        value = element.attributeValue(ID_ATTRIBUTE);
        result.setId(value);
        return result;
    }

    /**
     * Migrates the InfoObject properties
     * 
     * @param mdAnalysis
     *            the meta data of the analysis being migrated
     * @param metaDataStore
     *            the meta data store
     * @param migrationResult
     *            the migration result. This should be updated to indicate the success of the migration
     * @throws SDKException
     *             when an unrecoverable error has occurred
     */
    private void migrateInfoObjectProperties(MDAnalysis mdAnalysis, IInternalInfoStore metaDataStore, IMigrationUpdateResult migrationResult) throws SDKException {

        int index = 1;
        PropertyBag connections = (PropertyBag)mdAnalysis.getProperty(PropertyIDs.SI_CONNECTION).getValue();
        PropertyBag connectionBag = connections.getPropertyBag(index);

        // Parse the 1.x workspace to get the list of referenced connections
        SourceWorkspaceParser parser = null;
        try {
            // Read and parse failures are recorded and stop the migration before any connection
            // bag is changed.
            parser = getWorkspaceParser(mdAnalysis);
        } catch (IOException ex) {
            migrationResult.addError(ex);
            return;
        } catch (SAXException ex) {
            migrationResult.addError(ex);
            return;
        }
        List<String> connectionNames = parser.getConnectionNames();

        // Update connections
        ObjectRelatives relatives = createConnectionRelationship(mdAnalysis);
        // Property bags are numbered from 1 while connectionNames is zero based, hence index - 1.
        // The loop stops at the first missing bag or when the names run out, whichever comes
        // first.
        while (connectionBag != null && index <= connectionNames.size()) {
            // For each connection, get the Pioneer version based on the
            // name extracted from the workspace. This assumes that the ordering
            // of bags is the same as the ordering of the connection elements in
            // the workspace XML.

            // Check if the workspace references a connection that was not
            // in the list saved on the metadata. Flag as an error to stop
            // processing the workspace
            String connectionName = connectionNames.get(index - 1);
            IInfoObject connection = getDestinationConnection(metaDataStore, connectionName);
            if (connection != null) {
                // The bag value becomes the destination connection's CUID, while the relationship
                // records its ID.
                connectionBag.setProperty(PropertyIDs.SI_VALUE, connection.getCUID());

                // Update the connection relationship
                relatives.add(connection.getID());
            } else {
                String messageId = "migration_destination_connection_not_found";
                String errorMessage = PluginMessages.getMessage(messageId, connectionName);
                migrationResult.addError(errorMessage);
                // Bags updated before the unmatched name keep their new CUID. The recorded error
                // ends the loop and, through migrate, also prevents the workspace migration.
                return;
            }
            connectionBag = connections.getPropertyBag(++index);
        }
    }

    /**
     * Gets the destination connection for a given source connection.
     * 
     * @param metaDataStore
     *            meta data store
     * @param connectionName
     *            the name of the source connection
     * @return the destination connection for a given source connection
     * @throws SDKException
     *             when an unrecoverable error occurs
     */
    private IInfoObject getDestinationConnection(IInternalInfoStore metaDataStore, String connectionName) throws SDKException {
        return ConnectionLookupService.getInstance(metaDataStore).getDestinationConnection(connectionName);
    }

    /**
     * Creates the connection relationship for the 1.x analysis
     * 
     * @param mdAnalysis
     *            the meta data of the analysis being migrated
     * @return the connection relationship
     * @throws SDKException
     *             when an unrecoverable error occurs
     */
    private ObjectRelatives createConnectionRelationship(MDAnalysis mdAnalysis) throws SDKException {
        ObjectRelatives relatives = new ObjectRelatives();

        String relationship = IDHelper.idToName(MDAClientPropertyIDs.SI_COM_CONNECTION);
        String adminSREL = IDHelper.idToName(MDAClientPropertyIDs.SI_ADM_ADD_SI_COM_CONNECTION);
        String adminD = IDHelper.idToName(MDAClientPropertyIDs.SI_ADM_DEL_SI_COM_CONNECTION);
        String adminSET = IDHelper.idToName(MDAClientPropertyIDs.SI_ADM_SET_SI_COM_CONNECTION);
        relatives.initialize(mdAnalysis.properties(), relationship, adminSREL, adminD, adminSET, null, false, true, false, mdAnalysis.isNew());

        return relatives;
    }

    /**
     * Parses the current 1.x workspace file
     * 
     * @param mdAnalysis
     *            the meta data of the analysis being migrated
     * @return the parser
     * @throws SDKException
     *             when an unrecoverable error occurs
     * @throws IOException
     *             if an error occurs reading the content from the InfoStore
     * @throws SAXException
     *             if an error occurs parsing the workspace
     */
    private SourceWorkspaceParser getWorkspaceParser(MDAnalysis mdAnalysis) throws SDKException, IOException, SAXException {

        MigrationFileManager fileManager = MigrationFileManager.getInstance(mdAnalysis.getFiles());
        SourceWorkspaceParser parser = new SourceWorkspaceParser();
        parser.parseDocument(fileManager.getInputStream());
        return parser;
    }

    /**
     * Replaces the content of the workspace
     * 
     * @param mdAnalysis
     *            the meta data of the analysis being migrated
     * @param workspaceXml
     *            the migrated workspace XML
     * @throws SDKException
     *             when an unrecoverable error occurs
     */
    private void replaceWorkspace(MDAnalysis mdAnalysis, String workspaceXml) throws SDKException {
        MigrationFileManager fileManager = MigrationFileManager.getInstance(mdAnalysis.getFiles());
        // Without an existing workspace file nothing is written and no error is reported.
        if (fileManager.containsFile()) {
            fileManager.replaceFile(workspaceXml);
        }
    }
}
