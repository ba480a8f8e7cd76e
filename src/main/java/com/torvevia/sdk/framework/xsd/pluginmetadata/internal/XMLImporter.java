/*
 * Imports objects described in an XML export into the info store. ImportFromXML reads
 * BusinessObjects.xml, either from a zip archive when no file location was given or from a plain
 * file, and XMLSAXParser collects one property holder per object. buildImportTree groups the
 * holders by parent CUID and links children under their parents. resolveImportTree then settles
 * parent folders through the shared RelationResolver, loads repository objects with the same
 * CUIDs, creates or copies an info object per holder, applies the imported properties and commits
 * everything in one call. importingCUIDs is shared state across these steps, so they must run in
 * that order.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * - XMLImporter -------------------------------------------------------------
 * <p>
 * 
 * This class handles all the Import routines, using the XMLSAXParser
 * implementation to fill a data structure from file and then writing it into
 * repository.
 * <p>
 * To manage the association among CUID of objects in file and in repository it
 * uses a RelationResolver auxiliary class that works on SI_IDs.
 * ---------------------------------------------------------------------------
 */

class XMLImporter
{
	// parameters
    IEnterpriseSession m_enSession = null;
    IInfoStore m_infoStore = null;
    /**
     * Set from the rootFolderCUID argument of ImportFromXML, and may be null. Parents that cannot
     * be found are replaced by this folder.
     */
    String m_rootFolderCUID = null;
    /**
     * Stays null when the constructor gets no location. ImportFromXML then opens its fileName
     * argument as a zip archive.
     */
    String m_fileLocation = null;
    XSDManager m_xsdFileHelper = null;
    /**
     * Keys are the CUIDs found in the file. A value is null until loadExistingInfoObjects finds a
     * repository object. createInfoObjects then replaces it with the object placed in the commit
     * collection.
     */
    HashMap importingCUIDs = null;
    /**
     * Built anew by each ImportFromXML call and handed to the parser, which records references
     * that are resolved later against SI_IDs.
     */
    RelationResolver relations = null;
    /**
     * Opened only in ImportFromXML, and closed in that method's finally block.
     */
    ZipFile m_zip = null;
    /**
     * Bit set tested through the XMLOptions helpers, for example for FRS file import and ID
     * output.
     */
    long m_options = 0;

    /**
     * Ctor for XMLImporter class.
     * 
     * @param enSession enterprise session to use for the operations.
     * @param infoStore IInfoStore parent store for all infoObjects.
     * @param xsdFileHelper XSDManager to handle all files opertions.
     * @param fileLocation location of physical files that should be imported into FRS.
     * @param options operations options as defined in XMLOptions.
     */
    XMLImporter(
        IEnterpriseSession enSession,
        IInfoStore infoStore,
        XSDManager xsdFileHelper,
        String fileLocation,
        long options)
    {
        this.m_enSession = enSession;
        this.m_infoStore = infoStore;
        this.m_xsdFileHelper = xsdFileHelper;
        if (fileLocation != null)
        {
            this.m_fileLocation = fileLocation;
            // The slash lets addFileToFRS concatenate entry names directly. For example, "/data"
            // becomes "/data/", and entry "x.rpt" resolves to "/data/x.rpt".
            if (!fileLocation.endsWith("/"))
                this.m_fileLocation += "/";
        }
        this.m_options = options;

        // initialize other parameters
        importingCUIDs = new HashMap();
    }

    /**
     * Used by ImportFromXML and addFileToFRS to choose between reading archive entries and reading
     * files under m_fileLocation.
     */
    private boolean isZipSource()
    {
        return (this.m_zip != null);
    }

    /**
     * Parses the export and imports its objects, optionally under rootFolderCUID. Returns Integer
     * SI_IDs only when OUTPUT_IDS is set, and an empty set otherwise. Parser, encoding and I/O
     * failures are wrapped in ImportParsingException. Failures during the import itself come from
     * the helpers as other XSDException types.
     */
    HashSet ImportFromXML(String fileName, String rootFolderCUID) throws XSDException
    {
        SAXParserFactory parserFactory;
        SAXParser parser;
        XMLSAXParser contentHandler;
        InputStream inpStream = null;
        XMLImportInfoObjects infoObjectsToImport;
        HashSet importedIds = new HashSet();

        try
        {
            // With no file location, fileName names the archive itself, and the XML is read from
            // its BusinessObjects.xml entry.
            if (m_fileLocation == null)
                m_zip = new ZipFile(fileName);

            // The same resolver is handed to the content handler and later used by
            // resolveImportTree and commitImport, so relations recorded during parsing can be
            // resolved there.
            relations = new RelationResolver(m_infoStore);
            // instantiate the parser and set up handlers
            contentHandler =
                new XMLSAXParser(m_enSession, m_infoStore, m_xsdFileHelper, relations, rootFolderCUID, m_options);
            m_rootFolderCUID = rootFolderCUID;

            // create the parser and parse the input file
            parserFactory = SAXParserFactory.newInstance();
            // do not resolve external entities from the imported file
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            infoObjectsToImport = new XMLImportInfoObjects();
            parser = parserFactory.newSAXParser();

            inpStream = null;
            if (isZipSource())
                inpStream = m_zip.getInputStream(m_zip.getEntry("BusinessObjects.xml"));
            else
                inpStream = new FileInputStream(fileName);

            // The content is decoded explicitly as UTF-8 through a Reader, so the platform default
            // encoding never affects parsing.
            parser.parse(new InputSource(new InputStreamReader(inpStream, "UTF-8")), contentHandler);

            // data structure to hold returned info objects in import operation
            infoObjectsToImport = contentHandler.getInfoObjectPropertiesHolder();
            // The tree is built only after parsing has finished, because grouping needs every
            // holder.
            importedIds = buildImportTree(infoObjectsToImport);
        }
        catch (ParserConfigurationException e)
        {
            throw new XSDException.ImportParsingException(e);
        }
        catch (SAXException e)
        {
            throw new XSDException.ImportParsingException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new XSDException.ImportParsingException(e);
        }
        catch (FileNotFoundException e)
        {
            throw new XSDException.ImportParsingException(e);
        }
        catch (IOException e)
        {
            throw new XSDException.ImportParsingException(e);
        }
        finally
        {
            // Each close is attempted separately and its failures are swallowed. This way a close
            // error never replaces the result or the exception of the try block.
            try
            {
                if (inpStream != null)
                    inpStream.close();
            }
            catch (IOException e)
            {
            }
            try
            {
                if (m_zip != null)
                    m_zip.close();
            }
            catch (IOException e)
            {
            }
        }
        return importedIds;
    }

    /**
     * Groups holders by parent CUID and registers every imported CUID with a null value. For
     * example, holders A (parent R), B (parent A) and C (parent A) give {R:[A], A:[B,C]}. Every
     * holder needs a non-null parent CUID, because Hashtable rejects null keys.
     */
    private HashSet buildImportTree(XMLImportInfoObjects infoObjectsToImport) throws XSDException
    {
        // build objects tree from relation specified into file
        Hashtable importTable = new Hashtable();
        int infoObjectsSize = infoObjectsToImport.size();
        for (int i = 0; i < infoObjectsSize; i++)
        {
            InfoObjectStructureHelper infoObjectInStructure = infoObjectsToImport.getHolder(i);

            ArrayList holdersList = (ArrayList) importTable.get(infoObjectInStructure.getParentCUID());
            if (holdersList == null)
                holdersList = new ArrayList();
            holdersList.add(infoObjectInStructure);

            importTable.put(infoObjectInStructure.getParentCUID(), holdersList);
            // A null value means "imported but no object yet". Later code therefore tests
            // membership with containsKey, not get.
            importingCUIDs.put(infoObjectInStructure.getMyCUID(), null);
        }
        return resolveImportTree(importTable);
    }

    /**
     * The order matters. markTrees turns nested groups into markers. resolveParentFolders removes
     * those markers and fixes orphans. Existing objects must be loaded before commitImport so that
     * createInfoObjects can copy them instead of creating duplicates.
     */
    private HashSet resolveImportTree(Hashtable importTable) throws XSDException
    {
        // mark trees and get top level
        markTrees(importTable);

        // resolve all relative relations based on parent folder
        relations.updatePropertiesForImport();

        // check relation with parent folder if not present in current import
        resolveParentFolders(importTable);

        // load objects to be updated
        loadExistingInfoObjects();

        // create objects and commit them
        return commitImport(importTable);
    }

    /**
     * Fetches repository objects whose CUIDs are being imported with one IN query, including
     * hidden ones, and stores them in importingCUIDs. For example, CUIDs a and b'c give SI_CUID IN
     * ('a','b''c'). CUIDs that are not found keep a null value and become new objects.
     */
    private void loadExistingInfoObjects() throws XSDException
    {
        try
        {
            String query = null;

            // Returning early avoids sending a query with an empty IN list.
            if (importingCUIDs.isEmpty())
                return;

            StringBuffer cuidsBuffer = new StringBuffer();
            for (Iterator iter = importingCUIDs.keySet().iterator(); iter.hasNext();)
            {
                String cuid = (String) iter.next();
                if (cuidsBuffer.length() > 0)
                    cuidsBuffer.append(',');
                cuidsBuffer.append('\'');
                cuidsBuffer.append(quoteLiteral(cuid));
                cuidsBuffer.append('\'');
            }
            query =
                "SELECT * FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS,CI_APPOBJECTS" + " WHERE SI_HIDDEN_OBJECT IN (0,1)"
                    + " AND SI_CUID IN (" + cuidsBuffer + ")";

            IInfoObjects foundIos = m_infoStore.query(query);

            for (Iterator iter = foundIos.iterator(); iter.hasNext();)
            {
                IInfoObject io = (IInfoObject) iter.next();
                importingCUIDs.put(io.getCUID(), io);
            }
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }

    /**
     * Doubling single quotes keeps a CUID inside its literal. For example, b'c becomes b''c, and
     * null becomes an empty string.
     */
    private static String quoteLiteral(String value)
    {
        if (value == null)
            return "";
        return value.replace("'", "''");
    }

    /**
     * Attaches each group's holders to their parent holder and replaces the absorbed groups with
     * Integer(0) markers. For example, {R:[A], A:[B]} becomes {R:[A], A:0}, with B set as A's
     * child.
     */
    private void markTrees(Hashtable importTable)
    {
        for (Iterator iter = importTable.keySet().iterator(); iter.hasNext();)
        {
            String keyCUID = (String) iter.next();
            ArrayList holders = parseTree(importTable, keyCUID);
            if (holders == null)
                importTable.put(keyCUID, new Integer(0));
            else
                importTable.put(keyCUID, holders);
        }
    }

    /**
     * Returns null for an entry already marked, otherwise its holder list. Along the way, each
     * unparsed holder that is itself a parent gets its own group attached as children, depth
     * first.
     */
    private ArrayList parseTree(Hashtable importTable, String keyCUID)
    {
        InfoObjectStructureHelper holder = null;
        ArrayList holders = null;
        ArrayList children = null;

        Object importTableEntry = importTable.get(keyCUID);
        if (importTableEntry instanceof Integer)
            return null;
        else
            holders = (ArrayList) importTableEntry;

        if (holders != null)
        {
            for (int i = 0; i < holders.size(); i++)
            {
                holder = (InfoObjectStructureHelper) holders.get(i);
                String myCUID = holder.getMyCUID();

                // The parsed flag makes sure each holder is expanded at most once, even when
                // several groups reach it.
                if (!holder.isParsed())
                {
                    holder.setParsed(true);
                    if ((children = (ArrayList) importTable.get(myCUID)) != null)
                    {
                        holder.setChildrenObjects(parseTree(importTable, myCUID));
                        // Once nested under its parent holder, the child group is marked, so
                        // commitImport does not walk it a second time as a top-level group.
                        importTable.put(myCUID, new Integer(0));
                    }
                }
            }
            return holders;
        }
        return holders;
    }

    /**
     * Makes sure every top-level group hangs under a folder that exists. The first pass drops
     * markers and queues for lookup those parent CUIDs that are not part of the import. Groups
     * whose parent is neither imported nor found are moved to the root folder, or the import fails
     * with ImportFolderNotFoundException.
     */
    private void resolveParentFolders(Hashtable importTable) throws XSDException
    {
        for(Iterator iter = importTable.keySet().iterator(); iter.hasNext();)
        {
            String cuid = (String) iter.next();
            if (importTable.get(cuid) instanceof Integer)
                iter.remove();
            else
                if (!importingCUIDs.containsKey(cuid))
                    relations.addCuidToResolve(cuid);
        }
        if (m_rootFolderCUID != null)
            // import explicitly in root folder
            relations.addCuidToResolve(m_rootFolderCUID);
        relations.resolveCuids();

        // As used here, findIdFromCuid returns -1 for a CUID that was not resolved, so a value of
        // zero or more means the root folder was found.
        boolean rootFolderExist = (relations.findIdFromCuid(m_rootFolderCUID) >= 0);
        for (Iterator tableIter = importTable.keySet().iterator(); tableIter.hasNext();)
        {
            String cuid = (String) tableIter.next();
            ArrayList holders = (ArrayList) importTable.get(cuid);

            if (!importingCUIDs.containsKey(cuid) && relations.findIdFromCuid(cuid) == -1)
            {
                // For example, a group under parent P, with P neither in the file nor in the
                // repository and root folder R present, has every holder's parent set to R.
                if (rootFolderExist)
                {
                    // import globally applies in root folder
                    for (int i = 0; i < holders.size(); i++)
                        ((InfoObjectStructureHelper) holders.get(i)).setParentCUID(m_rootFolderCUID);
                }
                else
                    throw new XSDException.ImportFolderNotFoundException(m_rootFolderCUID);
            }
        }
    }

    /**
     * Runs in two passes over the top-level groups. All objects are created first so that every
     * imported CUID has an ID before references are rewritten. If any reference stays unresolved,
     * MissingDependencies is thrown before any property is applied or anything is committed.
     */
    private HashSet commitImport(Hashtable importTable) throws XSDException
    {
        ArrayList infoObjectHolders = null;
        HashSet importedIds = new HashSet();

        IInfoObjects infoObjects = m_infoStore.newInfoObjectCollection();
        // Create InfoObjects
        for (Iterator iter = importTable.keySet().iterator(); iter.hasNext();)
        {
            String key = (String) iter.next();
            infoObjectHolders = (ArrayList) importTable.get(key);
            createInfoObjects(infoObjectHolders, infoObjects);
        }
        // fetch dependencies and update references
        HashSet cuidsToResolve = relations.updateAndRemovePropertiesForImport();
        if (!cuidsToResolve.isEmpty())
        {
            StringBuffer sb = new StringBuffer();
            for (Iterator i = cuidsToResolve.iterator(); i.hasNext();)
                sb.append((String) i.next()).append(' ');
            throw new XSDException.MissingDependencies(sb.toString());
        }
        // Apply properties
        for (Iterator iter = importTable.keySet().iterator(); iter.hasNext();)
        {
            String key = (String) iter.next();
            infoObjectHolders = (ArrayList) importTable.get(key);
            applyProperties(infoObjectHolders);
        }
        // output ids if needed
        if (XMLOptions.isOutputIds(m_options))
            for (Iterator iter = infoObjects.iterator(); iter.hasNext();)
            {
                IInfoObject infoObject = (IInfoObject) iter.next();
                importedIds.add(new Integer(infoObject.getID()));
            }
        try
        {
        	// The whole collection, new objects and copies alike, is written in one commit call.
        	this.m_infoStore.commit(infoObjects);
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
        return importedIds;
    }

    /**
     * Walks holders depth first. A repository object is copied into the collection. A new object
     * is added by kind and given the CUID from the file as SI_CUID. The map entry is then pointed
     * at the collection member, so applyHelperProperties writes to the object that gets committed,
     * and its ID is registered with the resolver.
     */
    private void createInfoObjects(ArrayList infoObjectHolders, IInfoObjects infoObjects) throws XSDException
    {
        try
        {
            for (int i = 0; i < infoObjectHolders.size(); i++)
            {
                InfoObjectStructureHelper holder = (InfoObjectStructureHelper) infoObjectHolders.get(i);
                String myCUID = holder.getMyCUID();
                IInfoObject infoObject = (IInfoObject) importingCUIDs.get(myCUID);
                if (infoObject == null)
                {
                    infoObject = infoObjects.add(holder.getKind());
                    infoObject.properties().add(IDHelper.nameToID("SI_CUID"), myCUID, 0);
                }
                else
                    infoObject = infoObjects.copy(infoObject, 0);
                importingCUIDs.put(myCUID, infoObject);
                relations.addId(infoObject);
                
                ArrayList children = holder.getChildrenObjects();
                if (children != null)
                    createInfoObjects(children, infoObjects);
            }
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }

    /**
     * Uses the same depth-first walk as createInfoObjects, so every object created there also
     * receives its properties.
     */
    private void applyProperties(ArrayList infoObjectHolders) throws XSDException
    {
        for (int i = 0; i < infoObjectHolders.size(); i++)
        {
            InfoObjectStructureHelper holder = (InfoObjectStructureHelper) infoObjectHolders.get(i);
            applyHelperProperties(holder);

            ArrayList children = holder.getChildrenObjects();
            if (children != null)
                applyProperties(children);
        }
    }

    /**
     * Property names are compared without regard to case. Processing and scheduling info are
     * written into the object's sub-property sets. The files bag first goes through importFiles,
     * and every other value is set directly on the object.
     */
    private void applyHelperProperties(InfoObjectStructureHelper holder) throws XSDException
    {
        IInfoObject infoObj = (IInfoObject) importingCUIDs.get(holder.getMyCUID());
        for (Iterator iter = holder.getInfoObjectProperties().keySet().iterator(); iter.hasNext();)
        {
            String propertyName = IDHelper.idToName((Integer) iter.next());
            Object propertyValue = holder.getInfoObjectProperties().get(propertyName).getValue();
            if (propertyName.equalsIgnoreCase("SI_PROCESSINFO"))
                applyProcessingInfo(infoObj, (PropertyBag) propertyValue);
            else
            	if (propertyName.equalsIgnoreCase("SI_SCHEDULEINFO"))
                    applySchedulingInfo(infoObj, (PropertyBag) propertyValue);
            else
            {
                if (propertyName.equalsIgnoreCase(InfoObjectPropertyList.files))
                    propertyValue = importFiles(infoObj, (PropertyBag) propertyValue, holder.getMyCUID());
                setPropertyByName(infoObj.properties(), propertyName, propertyValue);
            }
        }
    }

    /**
     * Each entry goes through setPropertyByName, so null values and values equal to the current
     * one are not written.
     */
    private void applyProcessingInfo(IInfoObject infoObject, PropertyBag processingInfoBag)
    {
        for (Iterator iter = processingInfoBag.keySet().iterator(); iter.hasNext();)
        {
            String propertyName = IDHelper.idToName((Integer) iter.next());
            Object propertyValue = processingInfoBag.get(propertyName).getValue();
            setPropertyByName(infoObject.getProcessingInfo().properties(), propertyName, propertyValue);
        }
    }
    
    /**
     * Uses the same rules as applyProcessingInfo, but writes into the scheduling info properties.
     */
    private void applySchedulingInfo(IInfoObject infoObject, PropertyBag schedulingInfoBag)
    {
        for (Iterator iter = schedulingInfoBag.keySet().iterator(); iter.hasNext();)
        {
            String propertyName = IDHelper.idToName((Integer) iter.next());
            Object propertyValue = schedulingInfoBag.get(propertyName).getValue();
            setPropertyByName(infoObject.getSchedulingInfo().properties(), propertyName, propertyValue);
        }
    }

    /**
     * Merges the bag into the target property one value at a time. Values that are absent from the
     * imported bag are kept. Property.CONTAINER is the same bit that XMLOptions.isBag tests.
     */
    private boolean mergeBag(IProperties infoObject, Integer propertyID, PropertyBag propertyBag)
    {
        // Returns true when any nested value changed. When the property is missing, an empty
        // container property is created first. Nested bags merge recursively through
        // setPropertyValue.
        boolean bAddedProps = false;
        IProperty targetProp = null;
        if (((Map) infoObject).containsKey(propertyID))
            targetProp = infoObject.getProperty(propertyID);
        else
            targetProp = infoObject.add(propertyID, "", Property.CONTAINER);

        IProperties destProps = (IProperties) targetProp.getValue();

        for(Iterator iter = propertyBag.allIterator(); iter.hasNext();)
        {
            Property prop = (Property) iter.next();
            bAddedProps |= setPropertyValue(destProps, prop.getID(), prop.getValue());
        }
        return bAddedProps;
    }

    private boolean setPropertyByName(IProperties infoObject, String propertyName, Object propertyValue)
    {
        return setPropertyValue(infoObject, IDHelper.nameToID(propertyName), propertyValue);
    }

    /**
     * Null values are never written, and a value equal to the current one is skipped with a false
     * result. For example, if SI_NAME is "A", the value "A" returns false and "B" is set and
     * returns true. Bags are merged into the existing container instead of replacing it.
     */
    private boolean setPropertyValue(IProperties infoObject, Integer propertyID, Object propertyValue)
    {
        if (propertyValue != null
            && !(((Map) infoObject).containsKey(propertyID) && infoObject.getProperty(propertyID).getValue().equals(propertyValue)))
        {
            if (propertyValue instanceof PropertyBag)
                return mergeBag(infoObject, propertyID, (PropertyBag) propertyValue);
            infoObject.setProperty(propertyID, propertyValue);
            return true;
        }
        return false;
    }

    /**
     * Acts only when IMPORT_FILE_INTO_FRS is set; otherwise the bag is returned unchanged. A count
     * of zero returns null, which setPropertyValue ignores. Otherwise each SI_FILEn becomes the
     * name stored in the FRS, and the path is set to the FRS URL reported for the last file.
     */
    private Object importFiles(IInfoObject infoObject, PropertyBag filesBag, String myCUID) throws XSDException
    {
        if (XMLOptions.isImportFileIntoFRS(m_options))
        {
            Integer fileNum = (Integer) filesBag.get("SI_NUM_FILES").getValue();
            if (fileNum == 0)
                return null;

            String[] results = null;

            for (int i = 1; i <= fileNum.intValue(); i++)
            {
                String key = "SI_FILE" + String.valueOf(i);
                String value = (String) filesBag.get(key).getValue();
                // Archive entries or local files are named from the object's CUID and the index.
                // For example, with two files, indices 1 and 2 map to SI_FILE1 and SI_FILE2.
                results = addFileToFRS(infoObject, XSDManager.getNthLocalFilename(myCUID, i), value);
                filesBag.setProperty(key, results[1]);
            }
            filesBag.setProperty(InfoObjectPropertyList.path, results[0]);
            return filesBag;
        }
        return filesBag;
    }

    /**
     * Returns the FRS path URL and the stored file name. The upload is skipped when an existing
     * file name appears inside physicalFileName. Name and extension are split at the last dot and
     * the last slash, so "reports/sales.rpt" gives name "sales" and extension "rpt".
     */
    private String[] addFileToFRS(IInfoObject infoObject, String entryName, String physicalFileName) throws XSDException
    {
        try
        {
            IFile addedFile = null;
            String[] results = new String[2];
            // get Files object
            IFiles files = infoObject.getFiles();
            results[0] = files.getFRSPathURL();

            // it is already present, end...
            String fileName = null;
            for (int i = 0; i < ((List) files).size(); i++)
            {
                fileName = ((IFile) ((List) files).get(i)).getName();
                if (physicalFileName.indexOf(fileName) != -1)
                {
                    results[1] = fileName;
                    return results;
                }
            }

            int beginExt = physicalFileName.lastIndexOf('.');
            int beginName = physicalFileName.lastIndexOf('/');

            if (isZipSource())
            {
                ZipEntry zipEntry = m_zip.getEntry(entryName);
                // The whole entry is buffered in memory, sized from the size recorded in the
                // archive.
                byte[] content = new byte[(int) zipEntry.getSize()];
                InputStream inpStream = m_zip.getInputStream(zipEntry);
                try
                {
                    // read may return fewer bytes than requested, so the loop advances the offset
                    // until the buffer is full.
                    for (int offset = 0; offset < content.length; offset += inpStream.read(content, offset, content.length
                        - offset));
                }
                finally
                {
                    inpStream.close();
                }

                addedFile =
                    files.addFile(content, "", physicalFileName.substring(beginExt + 1), physicalFileName.substring(
                        beginName + 1,
                        beginExt), "");
            }
            else
            {
                // Outside an archive, the entry name is resolved under m_fileLocation, and a
                // missing file raises ImportFileNotFoundException.
                String physicalFilePath = this.m_fileLocation + entryName;
                File physicalFile = new File(physicalFilePath);

                if (!physicalFile.exists())
                    throw new XSDException.ImportFileNotFoundException(physicalFilePath);

                addedFile =
                    files.addFile(physicalFile, "", physicalFileName.substring(beginExt + 1), physicalFileName
                        .substring(beginName + 1, beginExt), "", false);
            }
            results[1] = addedFile.getName();
            return results;
        }
        catch (IOException e)
        {
            throw new XSDException.InputOutputException(e);
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }
}
