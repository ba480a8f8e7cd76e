package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ArchiveParser;
import com.torvevia.sdk.biar.internal.IParserCallback;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.Importer;
import com.torvevia.sdk.biar.internal.XMLImportPropertyBag;
import com.torvevia.sdk.biar.internal.XSDManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.ThrowableSink;
import com.torvevia.sdk.biar.om.internal.concurrent.Barrier;
import com.torvevia.sdk.biar.om.internal.concurrent.BarrierBrokenException;
import com.torvevia.sdk.biar.om.internal.concurrent.Concurrent;
import com.torvevia.sdk.biar.om.internal.concurrent.ReaderThread;
import com.torvevia.sdk.biar.om.internal.concurrent.WriterThread;
import com.torvevia.sdk.biar.om.internal.db.AnnotatedObjectDatabase;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.torvevia.sdk.biar.om.internal.io.CountingInputStream;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OMImporter extends Importer {

    private static final ILogger LOG = LoggerManager.getLogger(OMImporter.class);

    /** The {@link IEnterpriseSession} */
    private IEnterpriseSession m_enSession;

    /** The {@link IInfoStore} */
    private IInfoStore m_infoStore;

    /** The {@link IInternalInfoStore} */
    private IInternalInfoStore m_internalInfoStore;

    /** The {@link AnnotatedObjectDatabase} */
    private AnnotatedObjectDatabase m_odb;

    //options
    private ImportOptions m_options;


    private ParserThread m_parser;

    private ReaderThread m_reader;

    private WriterThread m_writer;

    /** [Set gets cleared after each importObjects call] */
    private BatchImporter[] m_batchImporters;

    /** [Set gets cleared after each importObjects call] */
    private Barrier m_barrier;

    private TopologyGraph m_topology;

    /**
     * Contains the IDs of {@link ImportObject}s which have associated files. Synchronized because
     * multiple batch importers add to it. The list is swapped for a new one when importObjects
     * returns. [set gets cleared after each importObjects call]
     */
    private List m_objectsWithFiles = Collections.synchronizedList(new LinkedList());

    /**
     * Contains the {@link String CUID}s of all {@link ImportObject}s which need to be removed
     * from the import because we don't have the right plug-in. [set gets cleared after each
     * importObjects call]
     */
    private List m_removedObjects = Collections.synchronizedList(new LinkedList());

    /**
     * Informed by the parser thread (and batch importers).
     */
    private ThrowableSink m_sink = new ThrowableSink(LOG) {

        // Called once a throwable has been posted. It stops every stage that exists so far, and
        // each field is null-checked because a failure can happen before the later stages are
        // created. Finishing a batch importer also breaks the barrier, so nothing keeps waiting on
        // it.
        public void notifyThrowable() {
            if (m_parser != null) {
                m_parser.finish();
            }
            if (m_reader != null) {
                m_reader.finish();
            }
            if (m_batchImporters != null) {
                for (int i = 0; i < m_batchImporters.length; ++i) {
                    if (m_batchImporters[i] != null) {
                        m_batchImporters[i].finish();
                    }
                }
            }
            if (m_eventPump != null) {
                m_eventPump.finish();
            }
        }

    };

    /**
     * The total count. Incremented by the parser callback for each parsed object. [set gets reset
     * to zero after each importObjects call]
     */
    private int m_totalCount;

    /**
     * The completed count. Each batch importer contributes to this number.
     */
    private AtomicInteger m_completedCount = new AtomicInteger(0);

    /**
     * Event
     */
    private EventPump m_eventPump;

    /**
     * Constructor
     */
    public OMImporter(IEnterpriseSession enSession) throws SDKException {
        m_enSession = enSession;
        m_infoStore = (IInfoStore) enSession.getService("InfoStore");
        m_internalInfoStore = (IInternalInfoStore) enSession.getService("InternalInfoStore");
    }

    /**
     * Import the objects of an archive.
     * 
     * @param archive is the path of the archive
     * @param odb is the database holding the records during the import
     * @param options are the import options
     * @return the IDs of the imported objects which have associated files
     * @throws OMException
     */
    public List importObjects(String archive, AnnotatedObjectDatabase odb, IImportOptions options) throws OMException {
        try {
            m_options = (ImportOptions)options;
            // Unsupported options are rejected before the archive is opened or any thread starts.
            if (m_options.isCalculateHash() || m_options.isOutputIDs() || m_options.getDefaultFolderCUID() != null) {
                throw new IllegalArgumentException("Use of unsupported options.");
            }
            m_odb = odb;
            m_zip = new ZipFile(archive);

            //create parser
            ArchiveParser parser = new ArchiveParser(new XSDManager(m_enSession, (IInfoStore) m_enSession.getService("InfoStore")));

            // The archive must contain this entry. All objects are parsed from it.
            final ZipEntry xmlEntry = m_zip.getEntry("BusinessObjects.xml"); 
            if (xmlEntry == null)
                throw new java.io.FileNotFoundException("Couldn't find entry 'BusinessObjects.xml'.");
            InputStream in = m_zip.getInputStream(xmlEntry);
            if (m_options.getCallback() != null) {
                IImportCallback cb = m_options.getCallback();
                m_eventPump = new EventPump(cb);
                m_eventPump.start();
                final CountingInputStream counter = new CountingInputStream(in);
                in = counter;
                parser.addCallback(new IParserCallback() {
                    private long m_entrySize = xmlEntry.getSize();

                    public void onParsed(ImportObject obj) {
                        m_eventPump.fireOnProgressUpdate(
                            ((float) (counter.getCurrentPos()) / m_entrySize) / 2.0f);
                        ++m_totalCount;
                    }
                });
            }
            // The thread fields are assigned and started while holding the monitor of the same
            // sink whose notifyThrowable finishes them.
            synchronized (m_sink) {
                m_parser = new ParserThread(m_sink, new InputStreamReader(in, "UTF-8"), parser,
                    m_options);
                m_parser.start();
                m_writer = new WriterThread(m_sink, m_odb, ImportParameters.CHUNK_CAPACITY);
                m_writer.start();
                m_barrier = new Barrier(Thread.currentThread(), ImportParameters.NUM_CONCURRENT_BATCHES);
                m_topology = new TopologyGraph();
                m_batchImporters = new BatchImporter[ImportParameters.NUM_CONCURRENT_BATCHES];
                for (int i = 0; i < m_batchImporters.length; ++i) {
                    m_batchImporters[i] = new BatchImporter();
                    m_batchImporters[i].start();
                }
            }

            //pass 1
            m_barrier.awaitBarrierReached();
            m_writer.finish();

            //assign ordinals
            m_topology.assignOrdinals();

            //pass 2
            Concurrent.join(m_writer);
            // Runs before the reader starts, so records of removed subtrees are never read or
            // updated in pass 2.
            removeUnimportableObjects();
            synchronized (m_sink) {
                m_writer = new WriterThread(m_sink, m_odb, ImportParameters.CHUNK_CAPACITY);
                m_writer.start();
                m_reader = new ReaderThread(
                    m_sink,
                    m_odb.readAll(true),
                    ImportParameters.CHUNK_CAPACITY);
                m_reader.start();
            }
            // Lets the batch importers waiting in awaitNextGeneration start pass 2.
            m_barrier.release();
        } catch (IOException ioe) {
            m_sink.postThrowable(new OMException.ArchiveException(ioe));
        } catch (XSDException.CESDKException sdke) {
            // Unwraps the SDKException carried as the cause of the XSD wrapper.
            m_sink.postThrowable(new OMException.CESDKException((SDKException) sdke.getCause()));
        } catch (BarrierBrokenException bbe) {
            //already an assigned throwable
        } catch (Throwable t) {
            m_sink.postThrowable(t);
        }
        try {
            try {
                if (m_zip != null) {
                    m_zip.close();
                    m_zip = null;
                }
            } catch (IOException ioe) {
                m_sink.postThrowable(new XSDException.InputOutputException(ioe));
            }

            // Producers and consumers are joined before the writer is finished, so the last
            // updates from the batch importers still reach the writer.
            Concurrent.join(m_parser);
            Concurrent.join(m_reader);
            if (m_batchImporters != null) {
                for (int i = 0; i < m_batchImporters.length; ++i) {
                    Concurrent.join(m_batchImporters[i]);
                }
            }
            if (m_writer != null) {
                //no throwable, just quit
                m_writer.finish();
            }
            Concurrent.join(m_writer);

            if (m_eventPump != null) {
                m_eventPump.finish();
            }
            Concurrent.join(m_eventPump);

            // Runs only after every thread has been joined, so no thread can post a throwable
            // afterwards.
            m_sink.rethrowExceptions();

            // The list is swapped out before clear() empties m_objectsWithFiles, so the caller
            // keeps the IDs.
            List retVal = m_objectsWithFiles;
            m_objectsWithFiles = new LinkedList();
            return retVal;
        } finally {
            clear();
        }
    }

    /**
     * Clear
     */
    private void clear() {
        // Resets the per-call state so the same importer can run importObjects again.
        m_odb = null;
        m_parser = null;
        m_reader = null;
        m_writer = null;
        m_batchImporters = null;
        m_barrier = null;
        m_topology = null;
        m_sink.clear();
        m_objectsWithFiles.clear();
        m_removedObjects.clear();
        m_totalCount = 0;
        m_completedCount.set(0);
        m_eventPump = null;
    }

    /**
     * Query IInfoObject instances based on CUID.
     * 
     * @param cuids is the list of CUIDs to query
     * @param projection is the query projection
     * @return the {@link IInfoObjects} resulting from the query
     */
    private IInfoObjects cuidQuery(Collection cuids, String projection) throws SDKException {
        // An empty list would build "TOP 0" with an empty IN list, so callers must check the size
        // first.
        if (cuids.size() == 0) {
            throw new IllegalArgumentException();
        }

        //select
        StringBuffer query = new StringBuffer("SELECT TOP ").append(cuids.size()).append(" ").append(
            projection).append(
            " FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS WHERE SI_CUID IN (");

        //IN list
        Iterator itr = cuids.iterator();
        for (;;) {
            query.append('\'').append(quoteLiteral(String.valueOf(itr.next()))).append('\''); // the CUIDs are delimited with single quotes in the IN list
            if (!itr.hasNext()) {
                break;
            }
            query.append(", ");
        }
        // Hidden objects are included, so both the values 0 and 1 match.
        query.append(") AND SI_HIDDEN_OBJECT IN (0, 1)");

        //execute
        return m_infoStore.query(query.toString());
    }

    /**
     * Doubles single quotes so that the value stays a single string literal in a query.
     * 
     * @param value is the literal value
     * @return the value with each single quote doubled
     */
    private static String quoteLiteral(String value) {
        // Example: a'b becomes a''b.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Query IInfoObject instances based on ID.
     * 
     * @param ids is a list of id's to be queries.
     * @param projection which properties to fetch from each object.
     * @return the {@link IInfoObject}s resulting from the query
     */
    private IInfoObjects idQuery(Collection ids, String projection) throws SDKException {
        // An empty list would build an empty IN list, so callers must check the size first.
        if (ids.size() == 0) {
            throw new IllegalArgumentException();
        }

        //select
        StringBuffer query = new StringBuffer("SELECT TOP ").append(ids.size()).append(" ").append(
            projection).append(
            " FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS WHERE SI_ID IN (");

        //IN list
        Iterator itr = ids.iterator();
        for (;;) {
            // IDs are appended without quotes, because they are numbers.
            query.append(itr.next());
            if (!itr.hasNext()) {
                break;
            }
            query.append(", ");
        }
        query.append(") AND SI_HIDDEN_OBJECT IN (0, 1)");

        //execute
        return m_infoStore.query(query.toString());
    }

    /**
     * Notify this {@link OMImporter} that some of its {@link BatchImporter} have been finished
     * processing a number of {@link ObjectRecord}s.
     * 
     * @param num is the number of {@link ObjectRecord ObjectRecords} that have been finished
     */
    private void onCompleted(int num) {
        if (m_eventPump != null) {
            int x = m_completedCount.addAndGet(num);
            // Writing fills the second half of the progress range. For example, 100 completed out
            // of 200 parsed gives 0.5 + 0.5 / 2 = 0.75. m_totalCount is only counted when a
            // callback exists, which is the same condition that creates m_eventPump.
            m_eventPump.fireOnProgressUpdate(0.5f + ((float) x / m_totalCount / 2.0f));
        }
    }

    /**
     * Removes the {@link ImportObject}s whose plug-in is missing on the CMS, together with all of
     * their descendants in the current {@link TopologyGraph}, from the import process, and warns
     * about it.
     */
    private void removeUnimportableObjects() throws OMException.StorageException {
        Iterator itr = m_removedObjects.iterator();
        while (itr.hasNext()) {
            String cuid = (String) itr.next();
            LOG.warn(
                new StringBuffer().append("Removing object with CUID=").append(cuid).append(
                    " and all descendants from the import because there is no associated plug-in on the CMS").toString());
            // removeSubtree takes the node and everything beneath it out of the graph and returns
            // their CUIDs; their IDs leave the list of objects with files, and their records the
            // database.
            Set removed = m_topology.removeSubtree(cuid);
            Iterator records = m_odb.readAllCuids(removed.iterator(), false).iterator();
            while (records.hasNext()) {
                m_objectsWithFiles.remove(new Integer(((ObjectRecord) records.next()).getId()));
            }
            m_odb.deleteAllCuids(removed.iterator());
        }
    }

    /**
     * Resolve {@link String CUID}s to {@link Integer ID}s. It will only query those CUIDs that are
     * neither fixed nor already inside the {@link TopologyGraph}, and will not query the objects,
     * only the SI_CUID and SI_ID properties. CUIDs that cannot be found are left out of the result.
     * 
     * @param cuids is the {@link String CUID}s to be resolved
     * @return a map of {@link String} to {@link Integer}s
     */
    private Map resolveCUIDs(Collection cuids) throws OMException {
        // Returns an empty map without querying, because cuidQuery rejects an empty collection.
        if (cuids.size() == 0) {
            return new HashMap();
        }
        HashMap resolved = new HashMap(cuids.size());
        Set missing = new HashSet(cuids.size());
        m_topology.getReadLock().lock();
        try {
            //step 1: search unchangeable and existing IDs
            Iterator itr = cuids.iterator();
            while (itr.hasNext()) {
                String cuid = (String) itr.next();
                // Fixed CUIDs are checked first, then nodes already in the graph. Only the
                // remaining CUIDs cost a query, and the query runs after the read lock is
                // released.
                Integer id = (Integer) s_fixedCUIDToID.get(cuid);
                if (id == null) {
                    TopologyGraph.Node n = m_topology.get(cuid);
                    if (n != null) {
                        id = new Integer(n.getID());
                    }
                }
                if (id != null) {
                    resolved.put(cuid, id);
                } else {
                    missing.add(cuid);
                }
            }
        } finally {
            m_topology.getReadLock().unlock();
        }

        //step 2: perform query on missing IDs
        try {
            if (missing.size() > 0) {
                IInfoObjects objs = cuidQuery(missing, "SI_ID, SI_CUID");
                for (int i = 0; i < objs.size(); ++i) {
                    IInfoObject obj = (IInfoObject) objs.get(i);
                    // CUIDs with no match are simply missing from the map, so callers find them by
                    // comparing sizes.
                    resolved.put(obj.getCUID(), new Integer(obj.getID()));
                }
            }
            return resolved;
        } catch (SDKException sdke) {
            throw new OMException.CESDKException(sdke);
        }
    }

    /**
     * Resolves external {@link Integer ID}s to their value of a specified target property. It
     * first looks for values in the "odb" and falls back on querying the {@link IInfoObject}s if
     * that cannot be found. IDs in the "referrants" that do not resolve are returned as unresolved
     * along with the resolved ones.
     * 
     * @param referrants are the {@link Integer ID}s that reference an "target" external
     * @param target is the name of the property whose value is wanted
     * @return the resolved and unresolved references ({@link Externals}).
     */
    private Externals resolveExternals(Collection referrants, String target) throws OMException {
        try {

            //find the record and annotation
            List hits = m_odb.readAllIds(referrants.iterator(), true);
            HashMap resolved = new HashMap(referrants.size());
            // Starts with every referrant and shrinks as values are found. Duplicate IDs collapse
            // here, so each one is queried at most once.
            Set missing = new HashSet(referrants);
            Iterator itr = hits.iterator();
            while (itr.hasNext()) {
                ObjectRecord record = (ObjectRecord) itr.next();

                Annotation a = (Annotation) record.getAnnotation();

                //find the value of the property
                Object value = null;
                // The parsed annotation takes precedence over the stored object for the property
                // value.
                if (a != null && a.m_parsed != null) {
                    Property prop = a.m_parsed.properties().getItem(target);
                    if (prop != null) {
                        value = prop.getValue();
                    }
                }

                //if we couldnt find it in the annotation, look in the record
                if (value == null) {
                    IInfoObject obj = record.getObject();
                    if (obj != null) {
                        IProperty prop = obj.properties().getProperty(target);
                        if (prop != null) {
                            value = prop.getValue();
                        }
                    }
                }

                //mark the reference as resolved
                if (value != null) {
                    Integer id = new Integer(record.getId());
                    resolved.put(id, value);
                    missing.remove(id);
                }
            }

            //if there are still IDs not resolved, query for them
            if (missing.size() > 0) {
                // Only IDs that the database could not supply are queried. Those the CMS cannot
                // resolve either stay in missing and come back as unresolved.
                IInfoObjects objs = idQuery(missing, new StringBuffer().append("SI_ID, ").append(target).toString());
                for (int i = 0; i < objs.size(); ++i) {
                    IInfoObject obj = (IInfoObject) objs.get(i);
                    IProperty prop = obj.properties().getProperty(target);
                    if (prop != null) {
                        Integer id = new Integer(obj.getID());
                        resolved.put(id, prop.getValue());
                        missing.remove(id);
                    }
                }
            }

            return new Externals(resolved, missing);
        } catch (SDKException sdke) {
            throw new OMException.CESDKException(sdke);
        }
    }

    /**
     * BatchImporter
     */
    private class BatchImporter extends Thread {

        private boolean m_finish;

        private RecordChunk m_records = new RecordChunk(ImportParameters.CHUNK_CAPACITY);

        private AnnotationChunk m_annotations = new AnnotationChunk(ImportParameters.CHUNK_CAPACITY);

        private HashMap m_objectsByCUID = new HashMap(ImportParameters.CHUNK_CAPACITY);

        /**
         * Constructor
         */
        public BatchImporter() {
            super("Business Objects - OM batch importer");
        }

        /**
         * Stop this {@link BatchImporter}.
         */
        public void finish() {
            // Breaking the barrier wakes every thread waiting on it, so a stop request also ends a
            // wait between passes.
            m_finish = true;
            m_barrier.breakBarrier();
        }

        /**
         * Thread run method. Runs the first pass, waits at the barrier for the next generation,
         * then runs the second pass.
         */
        public void run() {
            try {
                firstPass();
                m_barrier.awaitNextGeneration();
                secondPass();
            } catch (BarrierBrokenException bbe) {
                //m_sink already has throwable assigned
            } catch (Throwable t) {
                m_sink.postThrowable(t);
            }

        }

        /**
         * Assign object IDs. This method reads chunks from the parser ({@link #m_parser}), drops
         * objects without a plug-in on the CMS, binds objects to existing {@link IInfoObject}s or
         * new {@link ObjectID_Ex ID}s, adds them to the topology and inserts the records into the
         * {@link AnnotatedObjectDatabase}.
         */
        private void firstPass() throws OMException {
            try {
                // getParsedChunk refills and returns the chunk it is given. An empty chunk means
                // the parser has no more objects.
                while (!m_finish && (m_annotations = m_parser.getParsedChunk(m_annotations)).size() > 0) {

                    //Check to ensure all objects being processed have the required fields
                    //and that the plug-in exists in the system

                    MESSAGE_LOOP: for (int i = m_annotations.size() - 1; i >= 0; --i) {
                        ImportObject parsed = m_annotations.get(i).m_parsed;
                        checkForRequiredProperties(parsed);
                        try {

                            //check that a plug-in for this kind exists on the CMS
                            m_internalInfoStore.getPluginMgr().getPluginInfo(parsed.getKind());
                        } catch (SDKException.PluginNotFoundAtCMS pnfe) {
                            // With this option set, a missing plug-in fails the import instead of
                            // dropping the object.
                            if (m_options.isEnforceUnimportable()) {
                                throw new XSDException.ImportObjectNotInfoObject(
                                    parsed.getKind());
                            }

                            // Removal is deferred until pass 1 ends, because the descendants of a
                            // dropped object may still arrive in later chunks or be handled by
                            // other batch importers.
                            m_removedObjects.add(parsed.getCUID());

                            m_annotations.remove(i);
                            continue MESSAGE_LOOP;
                        }
                    }

                    //bind to existing IDs and query for new IDs
                    if (m_annotations.size() > 0) {
                        // fetchExistingObjects returns how many objects matched a CUID of this
                        // chunk, so only the objects that are not on the CMS need a freshly issued
                        // ID.
                        int numIDs = m_annotations.size() - fetchExistingObjects();
                        ObjectID_Ex[] ids = null;
                        if (numIDs > 0) {
                            ids = m_internalInfoStore.getNewIDs(numIDs);
                        }

                        //build the records and add the objects to the topology
                        m_topology.getWriteLock().lock();
                        try {
                            int i = 0;
                            for (; i < m_annotations.size(); ++i) {
                                Annotation a = m_annotations.get(i);
                                String CUID = a.m_parsed.getCUID();

                                IInfoObject existing = (IInfoObject) m_objectsByCUID.get(CUID);
                                boolean isExisting = existing != null;

                                int id;
                                if (isExisting) {
                                    id = existing.getID();
                                } else {
                                    // Takes new IDs from the end of the array. numIDs counts the
                                    // annotations with no existing object, so each new object uses
                                    // exactly one ID. For example, with 5 annotations of which 2
                                    // exist, numIDs is 3 and the new objects get ids[2], ids[1]
                                    // and ids[0] in that order.
                                    id = ids[--numIDs].id;
                                }

                                //add to topology
                                if (m_topology.add(CUID, id, a.m_parsed.getParentCUID(), isExisting)) {
                                    //topology says that this is an already added object. ignore it.
                                    LOG.warn(
                                        new StringBuffer().append("Duplicate entry in archive for object with CUID=").append(
                                            CUID).append(" will be ignored.").toString());
                                } else {

                                    ObjectRecord record = isExisting ? m_odb.newRecord(existing) : m_odb.newRecord(
                                        CUID,
                                        id);
                                    // Objects for which prepareForTwoStep returns true are
                                    // reported in the list that importObjects returns.
                                    if (prepareForTwoStep(id, a.m_parsed, existing)) {
                                        m_objectsWithFiles.add(new Integer(id));
                                    }

                                    record.setAnnotation(a);
                                    m_records.add(record);
                                }
                            }
                        } finally {
                            m_topology.getWriteLock().unlock();
                        }

                        //insert the records (IDs and CUIDs)
                        m_records = m_writer.insert(m_records);
                    }

                    //clear for the next chunk
                    m_objectsByCUID.clear();
                }
            } catch (SDKException sdke) {
                throw new OMException.CESDKException(sdke);
            } catch (XSDException xsde) {
                throw new OMException.BIAREngineException(xsde);
            }
        }

        /**
         * Resolve and write. This method reads the {@link ObjectRecord}s written in the first pass,
         * resolves parents, CUIDs, owners and processing files, creates or updates the {@link
         * IInfoObject}s, applies security, and writes the records back with their ordinals.
         */
        private void secondPass() throws OMException, XSDException {

            while (!m_finish && (m_records = m_reader.read(m_records)).size() > 0) {

                //(re)bind the annotations and objects
                for (int i = 0; i < m_records.size(); ++i) {
                    ObjectRecord record = m_records.get(i);
                    m_annotations.add((Annotation) record.getAnnotation());
                    // The value is the stored object, or null for an object that is new on the
                    // CMS. A null value makes createAndUpdateObjects create the object.
                    m_objectsByCUID.put(record.getCUID(), record.getObject());
                }

                //resolves
                resolveParents();
                resolveCUIDs();
                resolveOwners();
                resolveProcessingFiles();

                //progress update for resolve operations
                onCompleted(m_records.size() / 2);

                //obtain and update the IInfoObject instances
                applySecurity(createAndUpdateObjects());

                //update the ObjectRecords with the annotated IInfoObjects
                for (int i = 0; i < m_records.size(); ++i) {
                    ObjectRecord record = m_records.get(i);
                    record.setObject((IInfoObject) m_objectsByCUID.get(record.getCUID()));

                    //update the annotation with the old files info
                    Annotation a = m_annotations.get(i);
                    // A new object keeps no annotation. An existing object keeps its annotation
                    // only to carry the old SI_FILES bag.
                    if (a.m_oldFilesBag == null) {
                        record.setAnnotation(null);
                    } else {
                        //unset the parsed object
                        a.m_parsed = null;
                        record.setAnnotation(a);
                    }
                }

                //update the ObjectRecords with the ordinals
                m_topology.getReadLock().lock();
                try {
                    for (int i = 0; i < m_records.size(); ++i) {
                        ObjectRecord record = m_records.get(i);
                        // Every record's CUID has a node in the graph, and its ordinal was
                        // assigned between the two passes.
                        record.setOrdinal(m_topology.get(record.getCUID()).getOrdinal());
                    }
                } finally {
                    m_topology.getReadLock().unlock();
                }

                //progress update for update operations
                onCompleted((m_records.size() + 1) / 2);

                //update the infoobjects
                m_records = m_writer.update(m_records);

                //reset
                m_annotations.clear();
                m_objectsByCUID.clear();
            }
        }

        /**
         * @param annotations a list of {@link Annotation}s whose objects need a security update
         */
        private void applySecurity(List annotations) throws OMException, XSDException {

            //make sure all ancestors are in the topology
            ensureAncestors(annotations);

            try {
                Iterator itr = annotations.iterator();
                while (itr.hasNext()) {
                    Annotation annotation = (Annotation) itr.next();

                    IInternalInfoObject obj = (IInternalInfoObject) m_objectsByCUID.get(annotation.m_parsed.getCUID());

                    //set security
                    TopologyGraph.Node n;
                    m_topology.getReadLock().lock();
                    try {
                        n = m_topology.get(obj.getCUID());
                    } finally {
                        m_topology.getReadLock().unlock();
                    }
                    // The surrogate is the nearest ancestor that already exists on the CMS.
                    // ensureAncestors has just made sure the chain of nodes reaches one.
                    obj.setSecuritySurrogate(n.getClosestExistingAncestor().getID());
                    if (isLegacySecurity(annotation.m_securityInfo)) {
                        OMImporter.this.applySecurity(obj, obj.isNew(), annotation.m_securityInfo);
                    } else {
                        applySecurity2(obj, annotation.m_securityInfo);
                    }

                }
            } catch (SDKException sdke) {
                throw new OMException.CESDKException(sdke);
            }
        }

        /**
         * Transform the annotated records from the parser/reader into their proper form.
         * 
         * @return the {@link Annotation}s whose objects need a security update
         */
        private List createAndUpdateObjects() throws OMException, XSDException {

            List securityUpdateList = new LinkedList();
            int i = 0;
            try {
                while (i < m_annotations.size()) {
                    Annotation annotation = m_annotations.get(i);
                    ImportObject parsed = annotation.m_parsed;

                    IInfoObject obj = (IInfoObject) m_objectsByCUID.get(parsed.getCUID());

                    if (obj == null) {
                        //new object. create with ID
                        ObjectID_Ex objID = new ObjectID_Ex();
                        // Records and annotations share the index i, because they were added in
                        // the same order when the chunk was read.
                        objID.id = m_records.get(i).getId();
                        objID.uid = parsed.getCUID();
                        obj = m_internalInfoStore.newInfoObject(parsed.getKind(), objID);
                        m_objectsByCUID.put(obj.getCUID(), obj);
                    } else {
                        // old object
                        // copy old files structure and remove files prop.
                        m_annotations.get(i).m_oldFilesBag =
                            (SDKPropertyBag) obj.properties().getProperties(PropertyIDs.SI_FILES);
                        obj.properties().removeLocal(PropertyIDs.SI_FILES);
                    }
                    //extract the security info of the parsed object
                    annotation.m_securityInfo = parsed.extractSecurityInfo();
                    if (needsSecurityUpdate(
                        obj,
                        ((IInternalInfoObject) obj).isNew(),
                        annotation.m_securityInfo)) {
                        //mean we need to update security
                        if (m_options.isIncludeSecurity()) {
                            securityUpdateList.add(annotation);
                        }
                    }

                    //set all possible out-of-box properties 
                    parsed.updateRelations(m_enSession, obj, m_options);
                    parsed.copyToIInfoObject(obj, m_infoStore);

                    //set PROG_ID, PARENT, AND CHILDREN
                    obj.properties().setProperty(
                        PropertyIDs.SI_PROGID,
                        getProgidForKind(m_infoStore, parsed.getKind()));
                    obj.properties().setProperty(
                        PropertyIDs.SI_PARENTID,
                        parsed.properties().getInt(PropertyIDs.SI_PARENTID));

                    m_topology.getReadLock().lock();
                    try {
                        // SI_CHILDREN is taken from the number of children the node has in the
                        // graph.
                        obj.properties().setProperty(
                            PropertyIDs.SI_CHILDREN,
                            m_topology.get(obj.getCUID()).getChildren().size());
                    } finally {
                        m_topology.getReadLock().unlock();
                    }

                    ++i;
                }
            } catch (SDKException sdke) {
                throw new OMException.CESDKException(sdke);
            }
            return securityUpdateList;
        }

        /**
         * Walk the annotations and find, for each object, the nearest ancestor whose parent is not
         * in the topology graph. Resolve those parents and add them to the topology graph, thus
         * creating full paths to an existing ancestor.
         */
        private void ensureAncestors(List annotations) throws OMException {
            HashSet cuids = new HashSet();

            //find closest existing ancestor on all unexisting nodes
            m_topology.getReadLock().lock();
            try {
                Iterator itr = annotations.iterator();
                while (itr.hasNext()) {
                    String cuid = ((Annotation) itr.next()).m_parsed.getCUID();
                    // After resolveParents every parent is in the graph, so this node is never
                    // null.
                    TopologyGraph.Node n = m_topology.get(cuid).getParent();
                    // Climbs while nodes are not existing. When a non-existing node has no parent
                    // in the graph, its parent CUID still has to be resolved.
                    while (!n.isExisting()) {
                        if (n.getParent() == null) {
                            cuids.add(n.getParentCUID());
                            break;
                        }
                        n = n.getParent();
                    }
                }
            } finally {
                m_topology.getReadLock().unlock();
            }

            //binds them and adds to the graph
            fillTopology(OMImporter.this.resolveCUIDs(cuids));
        }

        /**
         * Fetch existing objects from the system by CUID for merge
         * 
         * @return the number of existing infoobjects
         */
        private int fetchExistingObjects() throws SDKException {
            //CUID -> InfoObject (null until found)
            for (int i = 0; i < m_annotations.size(); ++i) {
                // Each CUID starts with a null value, so the key set lists every CUID of the
                // chunk, with duplicates collapsed. Objects that are not found stay null.
                m_objectsByCUID.put(m_annotations.get(i).m_parsed.getCUID(), null);
            }
            IInfoObjects objs = cuidQuery(
                m_objectsByCUID.keySet(),
                m_options.isMinimalMerge()
                    ? "SI_ID, SI_CUID, SI_KIND, SI_INSTANCE, SI_SCHEDULE_STATUS, SI_FILES, RELATIONSHIPS"
                    : "*");
            for (int i = 0; i < objs.size(); ++i) {
                IInfoObject obj = (IInfoObject) objs.get(i);
                m_objectsByCUID.put(obj.getCUID(), obj);
            }
            // The number of CUIDs that matched an object already on the CMS.
            return objs.size();
        }

        /**
         * Update the {@link TopologyGraph} using a CUID -> ID map.
         * 
         * @param roots is the CUID -> ID map
         */
        private void fillTopology(Map roots) throws OMException {
            m_topology.getWriteLock().lock();
            try {
                Iterator itr = roots.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry e = (Map.Entry) itr.next();
                    String CUID = (String) e.getKey();
                    // CUIDs already in the graph keep their node. Only unknown CUIDs are added.
                    if (m_topology.get(CUID) == null) {
                        m_topology.add(CUID, ((Integer) e.getValue()).intValue());
                    }
                }
            } finally {
                m_topology.getWriteLock().unlock();
            }
        }

        /**
         * Resolve all CUIDs that have been unresolved in the {@link AnnotationChunk}.
         * 
         * @throws XSDException
         * @throws OMException
         */
        private void resolveCUIDs() throws OMException, XSDException {
            Set cuids = new HashSet();
            for (int i = 0; i < m_annotations.size(); ++i) {
                cuids.addAll(m_annotations.get(i).m_parsed.getUnresolvedCuids());
            }
            Map idMap = resolveCUIDs(cuids);

            // Check if we have not resolved some cuid
            if (idMap.size() < cuids.size() && m_options.isFailUnresolvedCUIDs()) {
                cuids.removeAll(idMap.keySet());
                if (cuids.size() > 0) {
                    throw new XSDException.MissingDependencies(cuids.toString());
                }
            }
            for (int i = 0; i < m_annotations.size(); ++i) {
                ImportObject parsed = m_annotations.get(i).m_parsed;
                parsed.resolveCuids(idMap);

                // drop the CUIDs that are still unresolved
                parsed.removeUnresolvedCuids();
            }
        }

        /**
         * Resolve CUIDs, using the records of the current chunk for the objects in this chunk.
         * 
         * @param cuids are the CUIDs to resolve
         * @return a map of CUID to ID
         * @throws OMException
         */
        private Map resolveCUIDs(Set cuids) throws OMException {
            if (cuids.size() == 0) {
                return new HashMap();
            }
            LinkedList externalCuids = new LinkedList(cuids);
            // CUIDs of objects in this chunk are not queried externally. Their IDs come from the
            // records of the chunk instead.
            externalCuids.removeAll(m_objectsByCUID.keySet());
            Map idMap = OMImporter.this.resolveCUIDs(externalCuids);
            for (int i = 0; i < m_records.size(); ++i) {
                ObjectRecord record = m_records.get(i);
                if (cuids.contains(record.getCUID())) {
                    idMap.put(record.getCUID(), new Integer(record.getId()));
                }
            }
            return idMap;
        }

        /**
         * Resolve owner IDs to owner names.
         * 
         * @throws OMException
         */
        private void resolveOwners() throws OMException {
            //resolve owner ID's to owner names
            Set ids = new HashSet();
            for (int i = 0; i < m_annotations.size(); ++i) {
                int ownerID = m_annotations.get(i).m_parsed.properties().getInt(PropertyIDs.SI_OWNERID);
                // An owner ID of 0 is skipped.
                if (ownerID != 0) {
                    ids.add(new Integer(ownerID));
                }
            }

            //the System Account (ID 10) is named without a lookup
            Integer systemAccountID = new Integer(10);
            ids.remove(systemAccountID);

            //executes name lookup query
            Map nameMap = ids.size() > 0 ? resolveExternals(ids, "SI_NAME").resolved() : new HashMap();
            nameMap.put(systemAccountID, "System Account");

            //correct the owners in the annotation properties
            for (int i = 0; i < m_annotations.size(); ++i) {
                PropertyBag props = m_annotations.get(i).m_parsed.properties();
                int ownerID = props.getInt(PropertyIDs.SI_OWNERID);
                String owner = (String) nameMap.get(new Integer(ownerID));
                // The SI_OWNER property is left unchanged when the owner ID is 0 or no name was
                // found.
                if (ownerID != 0 && owner != null) {
                    props.setProperty(PropertyIDs.SI_OWNER, owner);
                }
            }
        }

        /**
         * Resolve parents of the {@link ImportObject}s. After setting the parent ID as a property, it
         * adds the parents to the topology graph.
         * 
         * @throws XSDException
         */
        private void resolveParents() throws OMException, XSDException {
            //query for the parent IDs
            HashSet cuids = new HashSet(m_annotations.size());
            for (int i = 0; i < m_annotations.size(); ++i) {
                cuids.add(m_annotations.get(i).m_parsed.getParentCUID());
            }
            Map parents = resolveCUIDs(cuids);

            // Check if we have resolved all the possible parents
            if (parents.size() < cuids.size()) {
                cuids.removeAll(parents.keySet());
                if (cuids.size() > 0) {
                    throw new XSDException.MissingDependencies(cuids.toString());
                }
            }
            for (int i = 0; i < m_annotations.size(); ++i) {
                ImportObject obj = m_annotations.get(i).m_parsed;
                obj.properties().setProperty(
                    PropertyIDs.SI_PARENTID,
                    parents.get(obj.getParentCUID()));
            }
            //add the parents to the graph
            fillTopology(parents);
        }

        /**
         * Resolve external processing files references.
         */
        private void resolveProcessingFiles() throws OMException, XSDException {
            // Keyed by instance, so each object keeps its own entry even if two objects compare
            // equal.
            Map objToFilesID = new IdentityHashMap();
            for (int i = 0; i < m_annotations.size(); ++i) {
                ImportObject obj = m_annotations.get(i).m_parsed;
                Integer processingFilesID = obj.extractProcessingFiles();
                if (processingFilesID != null) {
                    objToFilesID.put(obj, processingFilesID);
                }
            }

            Externals externs = resolveExternals(objToFilesID.values(), "SI_FILES");
            // A processing files reference that cannot be resolved always fails the import.
            if (externs.unresolved().size() > 0) {
                throw new OMException.BIAREngineException(
                    new XSDException.MissingDependencies(externs.unresolved().toString()));
            }
            for (int i = 0; i < m_annotations.size(); ++i) {
                ImportObject obj = m_annotations.get(i).m_parsed;
                Integer processingFilesID = (Integer) objToFilesID.get(obj);
                if (processingFilesID != null) {
                    PropertyBag files = (PropertyBag) externs.resolved().get(processingFilesID);
                    PropertyBag processingInfo =
                        obj.properties().getPropertyBag(PropertyIDs.SI_PROCESSINFO);
                    processingInfo.setProperty(PropertyIDs.SI_FILES, new XMLImportPropertyBag(files));

                    //update the main body if we're importing to a pending instance
                    if (isPendingInstance(obj, (IInfoObject) m_objectsByCUID.get(obj.getCUID()))) {
                        obj.properties().setProperty(PropertyIDs.SI_FILES, new XMLImportPropertyBag(files));
                    }
                }
            }
        }

    }

    /**
     * Resolved and unresolved external references.
     */
    private static class Externals {

        /** Read-only */
        private final Map m_resolved;

        /** Read-only */
        private final Set m_unresolved;

        /**
         * Constructor
         * 
         * @param resolved
         * @param unresolved
         */
        public Externals(Map resolved, Set unresolved) {
            m_resolved = resolved;
            m_unresolved = unresolved;
        }

        /**
         * @return the resolved
         */
        public Map resolved() {
            return m_resolved;
        }

        /**
         * @return the unresolved
         */
        public Set unresolved() {
            return m_unresolved;
        }

    }

}
