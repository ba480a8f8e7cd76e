/*
 * Imports objects into an info store from an archive containing BusinessObjects.xml, from a plain
 * XML file, or from an XML string. doImportFromXML parses the source into ImportObject holders and
 * runs them through a fixed pipeline: group by parent CUID, nest children under parents, drop
 * unimportable objects, resolve parent folders, create or copy IInfoObjects into the commit
 * collection, resolve CUID references and owners, copy properties, and then copy processing files.
 * Two maps carry state across these steps: m_importingCUIDs maps each imported CUID to its target
 * object, and m_CUIDToID maps CUIDs to store IDs. importFromXML runs the security update only
 * after the import, because the import fills the maps that the security update reads.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class XMLImporter extends Importer {

  private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.internal.XMLImporter");

  /**
   * Path of the archive, or of a plain XML file when a file location is given; it is null for
   * string content.
   */
  private String m_biarFileName;
  /**
   * When non-null, this content is parsed instead of any file.
   */
  private String m_xmlContent;
  private IInfoStore m_infoStore;
  private IEnterpriseSession m_enSession;
  private XSDManager m_xsdFileHelper;
  
  // used as a lookup mechanism
  private Map m_CUIDToID = new HashMap();
  /**
   * Key set holds every CUID being imported. A null value means no stored object is known yet,
   * which is later taken to mean a new object; getExistingObjects and
   * populateInfoObjectsCollection fill in the target IInfoObject.
   */
  private Map m_importingCUIDs = new HashMap();

  /**
   * Target objects keyed by ID, filled during copy; doProcessingFiles reads source file bags from
   * here before asking the store.
   */
  private Map m_ObjectsById = new HashMap();
  /**
   * Security bags keyed by object ID, recorded only when the options include security;
   * doSecurityUpdate reads them.
   */
  private Map m_SecurityInfos = new HashMap();
  /**
   * Maps a destination object ID to the source object ID whose files bag is copied into the
   * destination's processing info.
   */
  private Map m_ProcessingFiles = new HashMap();
  /**
   * Objects created by this import, keyed by ID; it tells new objects from existing ones in the
   * security pass and the ancestor walk.
   */
  private Map m_NewObjects = new HashMap();
  /**
   * Copies of existing files bags taken during a two-step import, keyed by the target object and
   * handed back through getFilesForInfoObjects.
   */
  private Map m_oldFileInfo = new HashMap();
 
  /**
   * Every imported object, whether newly created or copied from the store, is added here.
   */
  private IInfoObjects m_commitCol = null;
  private ImportOptions m_options;
  /**
   * Set by checkHashValid; it stays false when hash calculation is off.
   */
  private boolean m_ObjectsVerified = false;

  XMLImporter(IEnterpriseSession enSession, IInfoStore infoS,
    XSDManager xsdHelper, String biarFileName, ImportOptions opts) {
    m_enSession = enSession;
    m_infoStore = infoS;
    m_biarFileName = biarFileName;
    m_xsdFileHelper = xsdHelper;
    m_commitCol = m_infoStore.newInfoObjectCollection();
    m_options = opts;
  }

  XMLImporter(IEnterpriseSession enSession, IInfoStore infoS,
    XSDManager xsdHelper, String xmlFileName, ImportOptions opts, String fileLocation) {
    this(enSession, infoS, xsdHelper, xmlFileName, opts);

    // fileLocation may be null
    if (fileLocation != null) {
      m_fileLocation = fileLocation;
      // Guarantees a trailing separator; on Unix "/data/in" becomes "/data/in/" and "/data/in/" is
      // left as is.
      if (fileLocation.charAt(fileLocation.length() - 1) != File.separatorChar) {
        m_fileLocation += File.separatorChar;
      }
    }
  }

  XMLImporter(IEnterpriseSession enSession, IInfoStore infoS,
    XSDManager xsdHelper, String xmlContent, ImportOptions opts, boolean isStringContent) {
    // A null archive name means no zip is opened; the boolean parameter only selects this
    // overload.
    this(enSession, infoS, xsdHelper, null, opts);
    m_xmlContent = xmlContent;
  }

  private boolean isBiarFile() {
    // True only while the zip is open inside doImportFromXML or getFilesForInfoObjects, since both
    // close it and set it to null.
    return (m_zip != null);
  }

  private boolean isStringContent() {
    return (m_xmlContent != null);
  }

  IInfoObjects getImportedObjects() {
    return m_commitCol;
  }

  boolean isObjectsVerified() {
    return m_ObjectsVerified;
  }

  Map getOldFileInfo() {
    return m_oldFileInfo;
  }

  void importFromXML() throws XSDException, SDKException {
    doImportFromXML();
    doSecurityUpdate();
  }

  /**
   * Returns the IDs of committed objects only when isOutputIDs is set; otherwise it returns an
   * empty set.
   */
  HashSet doImportFromXML() throws XSDException, SDKException {
    try {
      // The zip is opened only in archive mode; with a file location set, getXMLReader reads the
      // name as a plain XML file.
      if (m_biarFileName != null && m_fileLocation == null) {
        m_zip = new ZipFile(m_biarFileName);
      }

      final ArrayList objs = new ArrayList();
      ArchiveParser parser = new ArchiveParser(m_xsdFileHelper);
      // Each parsed object is collected in parse order; later stages rely on this list as the full
      // holder set.
      parser.addCallback(new IParserCallback() {
        public void onParsed(ImportObject obj) {
          objs.add(obj);
        }
      });

      parser.parse(getXMLReader(), m_options);

      return buildInfoObjects(objs);
    } 
    catch (UnsupportedEncodingException e) {
      LOG.error("doImportFromXML UnsupportedEncodingException", e);
      throw new XSDException.InputOutputException(e);
    }
    catch (FileNotFoundException e) {
      LOG.error("doImportFromXML FileNotFoundException", e);
      throw new XSDException.InputOutputException(e);
    } catch (IOException e) {
      LOG.error("doImportFromXML IOException", e);
      throw new XSDException.InputOutputException(e);
    } finally {
      // Runs on success and failure alike; setting m_zip to null makes isBiarFile false again, and
      // close failures are swallowed so they do not hide the original exception.
      try {
        if (m_zip != null)
          m_zip.close();
        m_zip = null;
      } catch (IOException ioe) {
        //ignore
      }
    }
  }
  
  /**
   * Passes each target object (the commit collection when ios is null) to postProcessFiles with
   * its saved files bag. When objectIds is non-null, only objects whose ID it contains are
   * handled. The archive is reopened if needed and closed again afterwards.
   */
  public void getFilesForInfoObjects(IInfoObjects ios, Map oldFileInfo, HashSet objectIds)
      throws XSDException {
    try {
      if (ios == null)
        ios = m_commitCol;   
      if (m_biarFileName != null && m_fileLocation == null && m_zip == null)
        m_zip = new ZipFile(m_biarFileName);
      try {
        for (Iterator ioIter = ios.iterator(); ioIter.hasNext();) {
          IInfoObject io = (IInfoObject) ioIter.next();
          
          // A null objectIds selects every object.
          if (objectIds == null || (objectIds != null  && objectIds.contains(new Integer(io.getID()))))
              postProcessFiles(io, (SDKPropertyBag)oldFileInfo.get(io));
        }
      } finally {
        if (m_zip != null) {
          m_zip.close();
          m_zip = null;
        }
      }
    } catch (IOException ioex) {
      throw new XSDException.InputOutputException(ioex);
    }
  }
  
  private Reader getXMLReader() throws FileNotFoundException, UnsupportedEncodingException, IOException {
    // Source priority: string content first, then the archive entry, then the plain file; byte
    // sources are decoded as UTF-8.
    if (isStringContent())
        return new StringReader(m_xmlContent);
    
    final InputStream inXml;
    if (isBiarFile()) {
        ZipEntry xmlEntry = m_zip.getEntry("BusinessObjects.xml");
        if (xmlEntry == null)
            throw new FileNotFoundException("Couldn't find entry 'BusinessObjects.xml'.");
        inXml = m_zip.getInputStream(xmlEntry);
    }
    else {
        inXml = new FileInputStream(m_biarFileName);
    }

    return new InputStreamReader(inXml, "UTF-8");
  }

  private HashSet buildInfoObjects(ArrayList infoObjectsHolder) throws XSDException, SDKException {

    // Order matters. Children must be nested before unimportable objects are removed, because
    // removal recurses through children. Existing objects must be looked up before removal,
    // because a null entry in m_importingCUIDs is what marks an object as new.
    m_ObjectsVerified = checkHashValid(infoObjectsHolder);

    //Array of all infoObjects to endup in the infostore.
    checkRequiredProperties(infoObjectsHolder);
    HashMap structure = groupInfoObjectsByParent(infoObjectsHolder);

    reOrderObjectsWithinParent(structure);

    // organizes the different ownership groups into chunks to operate over in serial.  That is to say, for an InfoObject, 
    //find all children and place into structure organized with parent key.
    buildParentTrees(structure);

    // figure out what CUID's already exist in the DB
    getExistingObjects();

    // removes any infoObjects that aren't importable
    removeUnimportableInfoObjects(structure, infoObjectsHolder);

    // make sure all parents will be valid (or can be made valid).
    checkValidParent(structure);

    return setupIInfoObjects(structure, infoObjectsHolder);
  }
  
  private boolean checkHashValid(ArrayList infoObjectsHolder) {
    // Disabled hashing gives false; otherwise every holder's flag is ANDed, so one unverified
    // holder makes the result false, and an empty list gives true.
    if (!m_options.isCalculateHash())
        return false;

    boolean verified = true;
    for (int i = 0; i < infoObjectsHolder.size(); i++) {
      ImportObject infoOb = (ImportObject) infoObjectsHolder.get(i);
      verified &= infoOb.isVerified();
    }
    return verified;
  }
  
  private void checkRequiredProperties(ArrayList holderList) throws XSDException {
    for (int i = 0; i < holderList.size(); i++) 
      checkForRequiredProperties((ImportObject) holderList.get(i));
  }

  /**
   * Groups holders by parent CUID; A under P and B under A yield {P:[A], A:[B]}. It also registers
   * each CUID with a null value for later lookup.
   */
  private HashMap groupInfoObjectsByParent(ArrayList infoObjectsHolder) throws XSDException {
    HashMap structure = new HashMap();
    for (int i = 0; i < infoObjectsHolder.size(); i++) {

      ImportObject infoOb = (ImportObject) infoObjectsHolder.get(i);

      String parentCUID = infoOb.getParentCUID();
      ArrayList holderList = (ArrayList) structure.get(parentCUID);
      if (holderList == null)
        holderList = new ArrayList();

      holderList.add(infoOb);
      structure.put(infoOb.getParentCUID(), holderList);

      // used in resolving CUID's
      m_importingCUIDs.put(infoOb.getCUID(), null);
    }
    return structure;
  }

  private void reOrderObjectsWithinParent(HashMap structure) {
    /**
     * For each parent group, instances are taken out of the children list, sorted by their
     * update timestamp (TreeMap) and re-added to the end of the list in ascending order,
     * so that the latest instance is processed last.
     */
    for (Iterator childrenIt = structure.values().iterator(); childrenIt.hasNext();) {

      ArrayList children = (ArrayList) childrenIt.next();
      TreeMap reorderInstances = new TreeMap();
      
      for (Iterator infoObIt = children.iterator(); infoObIt.hasNext();) {
        ImportObject holder = (ImportObject) infoObIt.next();
        // Non-instances keep their relative order at the front; [F, I@t2, I@t1] becomes [F, I@t1,
        // I@t2]. Instances that share a timestamp keep parse order within their bucket.
        boolean isInstance = holder.properties().getBoolean(InfoObjectPropertyList.instanceobject_i);
        
        if (isInstance) {
          
          Date updateTs = holder.properties().getDate(InfoObjectPropertyList.updatets_i);
          ArrayList sameTs = (ArrayList) reorderInstances.get(updateTs);
          if (sameTs == null) {
            sameTs = new ArrayList();
            reorderInstances.put(updateTs, sameTs);
          }
          sameTs.add(holder);
          // Removing through the iterator avoids a concurrent modification error on the list being
          // walked.
          infoObIt.remove();
        }
      }
      
      if (reorderInstances.size() > 0) {
        
        //re-add the reordered instances to the end of the list
        for (Iterator reordIt = reorderInstances.values().iterator(); reordIt.hasNext();) {
          children.addAll((ArrayList) reordIt.next());
        }
      }
    }
  }

  private void getExistingObjects() throws XSDException {
    // Every stored object whose CUID matches replaces the null entry in m_importingCUIDs and has
    // its ID recorded in m_CUIDToID; CUIDs with no match stay null and are treated as new.
    if (m_importingCUIDs.size() > 0) {
      try {

        // query for RELATIONSHIPS to all get the CUIDS that exist in the DB 
        IInfoObjects infoObjs = m_infoStore.query(QueryHelper.getCuidMapQuery(m_importingCUIDs, false, "STATIC, RELATIONSHIPS"));
        for (Iterator obIt = infoObjs.iterator(); obIt.hasNext();) {
          IInfoObject io = (IInfoObject) obIt.next();
          m_importingCUIDs.put(io.getCUID(), io);
          resolveCUID(io.getCUID(), io.getID());
        }

      } catch (SDKException e) {
        LOG.error("getExistingObjects failed", e);
        throw new XSDException.CESDKException(e);
      }
    }
  }
  
  private void buildParentTrees(HashMap structure) {
    
    // Replacing values of existing keys is not a structural change, so the key set iteration stays
    // valid. With {P:[A], A:[B]}, A gets children [B] and its entry becomes null, leaving {P:[A]}
    // after the cleanup loop.
    for (Iterator iter = structure.keySet().iterator(); iter.hasNext();) {
      String keyString = (String) iter.next();
      ArrayList list = checkIfEachElementIsParent(structure, keyString);
      structure.put(keyString, list);
    }

    // there may still be some entries that have all children reallocated to new parents 
    // so they are now 'orphans',  get rid of them so that the paren't don't show later anywhere
    for (Iterator iter = structure.keySet().iterator(); iter.hasNext();) {
      ArrayList infoObsForPar = (ArrayList) structure.get(iter.next());
      if (infoObsForPar == null)
        iter.remove();
    }
  }
  
  /**
   * Recurses into each holder whose CUID is itself a group key, attaches that nested list as its
   * children, and nulls the key so the subtree is reachable only through the holder.
   */
  private ArrayList checkIfEachElementIsParent(HashMap structure, String CUID) {
    ArrayList list = (ArrayList) structure.get(CUID);
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        ImportObject holder = (ImportObject) list.get(i);
        String holderCUID = holder.getCUID();
        ArrayList children = (ArrayList) structure.get(holderCUID);
        if (children != null) {
          ArrayList result = checkIfEachElementIsParent(structure, holderCUID);
          holder.setChildrenObjects(result);
          structure.put(holderCUID, null);
        }
      }
    }
    return list;
  }

  /**
   * Removed CUIDs, including whole subtrees, are also dropped from the flat holder list and from
   * m_importingCUIDs so later stages skip them.
   */
  private void removeUnimportableInfoObjects(HashMap structure, ArrayList holderList) throws XSDException {
    HashSet deleteSet = new HashSet();
    for(Iterator itr = structure.keySet().iterator(); itr.hasNext(); ) {
      String parentCuid = (String)itr.next();
      ArrayList childObjs = (ArrayList)structure.get(parentCuid);
      findAndRemoveUnimportableInfoObjects(childObjs, deleteSet, false);
    }
    
    for (int i = holderList.size()-1; i >= 0; i--) {
      ImportObject holder = (ImportObject) holderList.get(i);
      if (deleteSet.contains(holder.getCUID()))
        holderList.remove(i);
    }

    for(Iterator itr = deleteSet.iterator(); itr.hasNext(); )
      m_importingCUIDs.remove(itr.next());
  }
  
  private void findAndRemoveUnimportableInfoObjects(List holders, HashSet deleteSet, boolean deleteAll) throws XSDException {
    // Walks backwards so remove(i) does not shift elements not yet visited. Only new objects of
    // unknown kind are dropped; existing ones are kept so they can still be updated. deleteAll
    // passes the decision down so every descendant of a dropped object is recorded as well.
    for (int i = holders.size()-1; i >= 0; i--) {
      ImportObject holder = (ImportObject)holders.get(i);
      
      String cuid = holder.getCUID();
      boolean deleteThis = deleteAll;
      if (!deleteThis) {
        boolean isNew = (m_importingCUIDs.get(cuid) == null); // allow update of unknown types
        if (isNew && !m_xsdFileHelper.isPluginKnown(holder.getKind()))
          deleteThis = true;
      }
      
      if (deleteThis) {
        // With enforcement on, the first unimportable object aborts the whole import instead of
        // being skipped.
        if (m_options.isEnforceUnimportable())
          throw new XSDException.ImportObjectNotInfoObject(holder.getKind());
        
        deleteSet.add(cuid);
        holders.remove(i);
      }
      
      List children = holder.getChildrenObjects();
      if (children != null) {
        findAndRemoveUnimportableInfoObjects(children, deleteSet, deleteThis);
      }
    }
  }
  
  /**
   * Queues every parent CUID that is not itself being imported, plus the default folder, and
   * resolves them in one query. Groups whose parent has no ID move to the default folder when it
   * resolved; otherwise ImportFolderNotFoundException is thrown.
   */
  private void checkValidParent(HashMap structure) throws XSDException {
    
    //first, gather all the parent CUIDS...
    for (Iterator iter = structure.keySet().iterator(); iter.hasNext();) {
      String parentCUID = (String) iter.next();
      if (!m_importingCUIDs.containsKey(parentCUID))
        addCUIDToResolve(parentCUID);
    }
    
    // we also may need the default folder if we can't resolve the parent folder...
    String defaultFolderCUID = m_options.getDefaultFolderCUID();
    if (defaultFolderCUID != null)
      addCUIDToResolve(defaultFolderCUID);
    
    resolveCUIDs();
    boolean defaultParentCuidValid = getResolvedID(defaultFolderCUID) >= 0;
    
    for (Iterator iter = structure.keySet().iterator(); iter.hasNext();) {
      String parentCUID = (String) iter.next();
      ArrayList list = (ArrayList) structure.get(parentCUID);

      if (!m_importingCUIDs.containsKey(parentCUID)) {
        int parentID = getResolvedID(parentCUID);
        
        // the parent folder can't be resolved
        if (parentID < 0) {
          
          // if the default folder is valid, move the children of the unresolved parent
          // into the default folder.
          if (defaultParentCuidValid) {
            for (int i = 0; i < list.size(); i++) {
              ImportObject holder = (ImportObject) list.get(i);
              // Only the holders' parent CUID changes; the group key in structure still names the
              // missing parent.
              holder.setParentCUID(defaultFolderCUID);
            }
            continue;
          }
          
          throw new XSDException.ImportFolderNotFoundException(defaultFolderCUID != null ? defaultFolderCUID : parentCUID);
        }
      }
    }
  }

  /**
   * Population runs first so that every imported CUID has an ID before references are resolved.
   * Owners are then set before properties are copied, and processing files come last because
   * m_ProcessingFiles and m_ObjectsById are filled during the copy.
   */
  private HashSet setupIInfoObjects(HashMap structure, ArrayList holderList) throws XSDException, SDKException {
    HashSet ids = new HashSet();
    
    for (Iterator iter = structure.keySet().iterator(); iter.hasNext();) {
      String parentCUID = (String) iter.next();
      ArrayList list = (ArrayList) structure.get(parentCUID);
      populateInfoObjectsCollection(list);
    }
    
    for(int i = 0; i< holderList.size(); i++) {
      ImportObject obj = (ImportObject)holderList.get(i);
      Collection unresolved = obj.getUnresolvedCuids();
      for (Iterator itr = unresolved.iterator(); itr.hasNext();)
        addCUIDToResolve((String)itr.next());
    }
    
    resolveCUIDs();
    
    // The set is allocated only when unresolved CUIDs must fail the import, and both later uses
    // check the same option.
    HashSet missingCUIDs = m_options.isFailUnresolvedCUIDs() ? new HashSet() : null;
    for(int i = 0; i< holderList.size(); i++) {
      ImportObject obj = (ImportObject)holderList.get(i);
      // Resolves references against this import's map and then the fixed map; with the fail option
      // off, anything still unresolved is removed from the holder.
      obj.resolveCuids(m_CUIDToID);
      obj.resolveCuids(s_fixedCUIDToID);
      
      if (m_options.isFailUnresolvedCUIDs())
        missingCUIDs.addAll(obj.getUnresolvedCuids());
      else
        obj.removeUnresolvedCuids();
    }
    
    if (m_options.isFailUnresolvedCUIDs() && !missingCUIDs.isEmpty()) {
      StringBuffer cuids = new StringBuffer();
      for (Iterator misCIt = missingCUIDs.iterator(); misCIt.hasNext();) {
        cuids.append((String) misCIt.next());
        cuids.append(' ');
      }
      
      throw new XSDException.MissingDependencies(cuids.toString());
    }
    
    // Owners are stored as user IDs; resolve them to user names
    // and set the names into the property bag.
    setupOwners(holderList);
    
    for (Iterator iter = structure.keySet().iterator(); iter.hasNext();) {
      String parentCUID = (String) iter.next();
      ArrayList list = (ArrayList) structure.get(parentCUID);
      copyIntoIInfoObjects(list);
    }

    // IDs are read from the commit collection, so both copied and new objects are included.
    if (m_options.isOutputIDs()) {
      for (Iterator it = m_commitCol.iterator(); it.hasNext();) {
        IInfoObject io = (IInfoObject) it.next();
        ids.add(new Integer(io.getID()));
      }
    }

    doProcessingFiles();

    return ids;
  }

  /**
   * Builds an ID-to-name map from the imported objects themselves, so an owner that is also
   * imported needs no lookup. Owner IDs not found there are added with null and looked up by
   * query; a holder with ownerid 12 and no imported object 12 gets entry 12:null, which the query
   * fills with that object's title.
   */
  private void setupOwners(ArrayList holderList) throws XSDException {
    HashMap ownerNames = new HashMap();
    
    for (int i = 0; i < holderList.size(); i++) {
      ImportObject holder = (ImportObject)holderList.get(i);
      PropertyBag props = holder.properties();
      
      String name = props.getString(InfoObjectPropertyList.name_i);
      int id = getResolvedID(holder.getCUID());
      // getResolvedID returns -1 for unresolved CUIDs, so those objects add no name.
      if (name != null && id != -1)
        ownerNames.put(new Integer(id), name);
      
      int ownerid = props.getInt(InfoObjectPropertyList.ownerid_i);
      if (ownerid > 0) {
        Integer owneridBox = new Integer(ownerid);
        if (!ownerNames.containsKey(owneridBox))
          ownerNames.put(owneridBox, null);
      }
    }
    // ID 10 gets a fixed name before the query; a query row with that ID would replace it.
    ownerNames.put(new Integer(10), "System Account");
    try {
      String strQuery = QueryHelper.getIdMapQuery(ownerNames, true, "SI_ID, SI_NAME");
      if (strQuery != null && strQuery.length() != 0) { // skip when there are no unknown owners
        IInfoObjects owners = m_infoStore.query(strQuery);
        
        for (Iterator it = owners.iterator(); it.hasNext();) {
          IInfoObject obj = (IInfoObject)it.next();
          ownerNames.put(new Integer(obj.getID()), obj.getTitle());
        }
      }
      
    } catch (SDKException e) {
      LOG.error("setupOwners: user id query failed", e);
      throw new XSDException.CESDKException(e);
    }
    
    // A second pass writes the owner name; owners still without a name are logged and left
    // unchanged.
    for (int i = 0; i < holderList.size(); i++) {
      ImportObject holder = (ImportObject) holderList.get(i);
      PropertyBag props = holder.properties();
      
      int ownerid = props.getInt(InfoObjectPropertyList.ownerid_i);
      if (ownerid > 0) {
        String ownerName = (String) ownerNames.get(new Integer(ownerid));
        if(ownerName != null)
          props.setProperty(InfoObjectPropertyList.owner_i, ownerName);
        else
          LOG.warn("setupOwners: could not resolve username for SI_OWNERID, skipping");
      }
    }
    
  }
  
  /**
   * For each destination/source pair, the source files bag comes from a store query when the
   * source was not imported, or from the imported object otherwise. The bag replaces the
   * destination's processing-info files, and also its own files when the destination is a pending
   * instance.
   */
  private void doProcessingFiles() throws XSDException {

    if (m_ProcessingFiles.isEmpty())
      return;

    // Source IDs to be retrieved and processed
    HashMap idsToRetrieve = new HashMap();

    // Collect the source objects that are not among the imported objects
    // and have to be retrieved from the infostore
    for (Iterator destFilesIt = m_ProcessingFiles.values().iterator(); destFilesIt.hasNext();) {

      // Values of m_ProcessingFiles are source IDs, despite the variable name.
      Integer destId = (Integer) destFilesIt.next();
      if (!m_ObjectsById.containsKey(destId))
        idsToRetrieve.put(destId, null); // Still need to retrieve it
    }

    // Retrieve the source files bag. Put it in a map of IDs to file bags.
    if (!idsToRetrieve.isEmpty()) {
      try {
        IInfoObjects obsMissing = m_infoStore.query(QueryHelper.getIdMapQuery(idsToRetrieve, InfoObjectPropertyList.files));
        for (Iterator infoObIt = obsMissing.iterator(); infoObIt.hasNext();) {
          IInfoObject eachIo = (IInfoObject) infoObIt.next();
          
          
          IProperty filesProp = eachIo.properties().getProperty(InfoObjectPropertyList.files);
          if (filesProp != null) {
            IProperties filesBag = (IProperties) filesProp.getValue();
            idsToRetrieve.put(new Integer(eachIo.getID()), filesBag);
          }
        }
      } catch (SDKException e) {
        throw new XSDException.CESDKException(e);
      }
    }

    for (Iterator updateIdsIt = m_ProcessingFiles.keySet().iterator(); updateIdsIt.hasNext();) {

      Integer destId = (Integer) updateIdsIt.next();
      Integer fromId = (Integer) m_ProcessingFiles.get(destId);

      // A source that was queried but has no files property still maps to null here, so the code
      // falls back to the imported objects; if nothing is found there either, the pair is skipped.
      IProperties sourceFilesBag = (IProperties) idsToRetrieve.get(fromId);
      IInfoObject ioFilesFrom;
      if (sourceFilesBag == null) {
        ioFilesFrom = (IInfoObject) m_ObjectsById.get(fromId);
        if (ioFilesFrom != null) {
          IProperty filesProp = ioFilesFrom.properties().getProperty(InfoObjectPropertyList.files);

          if (filesProp != null)
              sourceFilesBag = (IProperties) filesProp.getValue();
          }
      }

      IInfoObject destIo = (IInfoObject) m_ObjectsById.get(destId);
      if (sourceFilesBag != null && destIo != null) {
        if (isPendingInstance(destIo))
          copyBag(sourceFilesBag, destIo.properties(), InfoObjectPropertyList.files_i);

        copyBag(sourceFilesBag, destIo.getProcessingInfo().properties(), InfoObjectPropertyList.files_i);
      }
    }
  }

  /**
   * Creates the container if it is absent, then clears it, so the destination ends up with exactly
   * the source's property IDs and values.
   */
  private void copyBag(IProperties source, IProperties destParent, Object destID) {

    IProperty destProp = destParent.getProperty(destID);
    if (destProp == null)
      destProp = destParent.add(destID, null, Property.CONTAINER);

    IProperties destBag = (IProperties) destProp.getValue();
    destBag.clear();

    for (Iterator propIt = source.values().iterator(); propIt.hasNext();) {
      IProperty p = (IProperty) propIt.next();
      destBag.setProperty(p.getID(), p.getValue());
    }
  }

  /**
   * For each committed object that has recorded security and needs an update, the parent ID
   * temporarily points at the nearest ancestor not created by this import while the legacy or
   * newer security routine runs, and is then restored.
   */
  private void doSecurityUpdate() throws XSDException, SDKException {
    if (m_SecurityInfos.isEmpty())
        return;  // nothing to do here

  
    for (int i=0; i< m_commitCol.size(); i++) {  
        IInfoObject infoObj = (IInfoObject)m_commitCol.get(i);
        PropertyBag secInfoBag = (PropertyBag)m_SecurityInfos.get(new Integer(infoObj.getID()));
        boolean isNew = m_NewObjects.get(new Integer(infoObj.getID())) != null;
        
        if (needsSecurityUpdate(infoObj, isNew, secInfoBag)) {
          int realParentID = infoObj.getParentID();
          infoObj.setParentID(getClosestExistingAncestorID(infoObj));
          
         
          if (isLegacySecurity(secInfoBag)) {
               applySecurity(infoObj, isNew, secInfoBag); 
          } else {
              applySecurity2(infoObj, secInfoBag); 
          }

          infoObj.setParentID(realParentID);
        }
      }
  }

  /**
   * Climbs through parents that are new in this import; with new N1 under new N2 under existing E,
   * it returns E's ID. The walk stops at the first parent not in m_NewObjects.
   */
  private int getClosestExistingAncestorID(IInfoObject infoObj) {
    IInfoObject ancestor = (IInfoObject)m_NewObjects.get(new Integer(infoObj.getParentID()));
    while (ancestor != null) {
      infoObj = ancestor;
      ancestor = (IInfoObject)m_NewObjects.get(new Integer(infoObj.getParentID()));      
    }
    return infoObj.getParentID();
  }
    
  /**
   * Depth-first: an existing object is copied into the commit collection, while an unknown CUID
   * creates a new object of the holder's kind carrying that CUID and marks the holder new. Either
   * way the CUID then maps to the target object and its ID.
   */
  private void populateInfoObjectsCollection(List list) throws XSDException {
    if (list == null) 
      return;

    try {
      for (Iterator itr = list.iterator(); itr.hasNext();) {
        ImportObject holder = (ImportObject) itr.next();
        String cuid = holder.getCUID();

        IInfoObject newIo = (IInfoObject) m_importingCUIDs.get(cuid);
        if (newIo == null) {
          newIo = m_commitCol.add(holder.getKind());
          newIo.properties().add(InfoObjectPropertyList.cuid_i, cuid, 0);
          holder.setNewObject(true);
        } else
          newIo = m_commitCol.copy(newIo, 0);

        m_importingCUIDs.put(cuid, newIo);
        resolveCUID(cuid, newIo.getID());

        List childrenList = holder.getChildrenObjects();
        populateInfoObjectsCollection(childrenList);
      }
    } catch (SDKException e) {
      throw new XSDException.CESDKException(e);
    }

  }

  private void copyIntoIInfoObjects(List list) throws XSDException, SDKException {
    if (list == null) 
      return;

    // Uses the same depth-first order as populateInfoObjectsCollection, so every target object
    // already exists when its holder is copied.
    for (Iterator itr = list.iterator(); itr.hasNext();) {
      ImportObject holder = (ImportObject) itr.next();
      copyHolderIntoIInfoObject(holder);
      List childrenList = holder.getChildrenObjects();
      copyIntoIInfoObjects(childrenList);
    }
  }

  /**
   * Relations are updated and the lookup maps registered before properties are copied. The files
   * property then takes one of three paths: two-step, one-step with FRS files, or no files at all.
   */
  private void copyHolderIntoIInfoObject(ImportObject holder) throws XSDException, SDKException {
    IInfoObject infoObj = (IInfoObject) m_importingCUIDs.get(holder.getCUID());
    holder.updateRelations(m_enSession, infoObj, m_options);

    Integer objId = new Integer(infoObj.getID());
    m_ObjectsById.put(objId, infoObj);

    if (holder.isNewObject()) 
      m_NewObjects.put(new Integer(infoObj.getID()), infoObj);  

    PropertyBag secInfo = holder.extractSecurityInfo();
    if (secInfo != null && m_options.isIncludeSecurity())
      m_SecurityInfos.put(objId, secInfo);

    Integer procFilesId = holder.extractProcessingFiles();
    if (procFilesId != null)
      m_ProcessingFiles.put(objId, procFilesId);
    
    PropertyBag importedFiles = holder.properties().getPropertyBag(InfoObjectPropertyList.files_i);
    
    if (importedFiles != null) {
      
      if (m_options.isTwoStepImport()) {

        // 2-step import: copy and preserve existing file property bag, but remove it for now
       if (prepareForTwoStep(objId, holder, holder.isNewObject() ? null : infoObj)) {
          IProperty filesProp = infoObj.properties().getProperty(InfoObjectPropertyList.files_i);
          if (filesProp != null) {
            m_oldFileInfo.put(infoObj, ((SDKPropertyBag)filesProp.getValue()).copy());
            infoObj.properties().removeLocal(InfoObjectPropertyList.files_i);
          }
       }
       
        holder.copyToIInfoObject(infoObj, m_infoStore);
        setUnimportedProperties(holder);
      }
      else { 
        // 1-step import: the files property is not copied, the files are handled below
        holder.properties().removeLocal(InfoObjectPropertyList.files_i);
        holder.copyToIInfoObject(infoObj, m_infoStore);
        setUnimportedProperties(holder);
    
        if (m_options.isIncludeFRSFiles() && !isPendingInstance(infoObj)) {
          clearSharedFiles(infoObj);
          handleFiles(infoObj, importedFiles);
        }
      }
    }
    else {
      holder.copyToIInfoObject(infoObj, m_infoStore);
      setUnimportedProperties(holder);
    }
  }
  
  private void setUnimportedProperties(ImportObject holder) {

    IInfoObject infoObj = (IInfoObject) m_importingCUIDs.get(holder.getCUID());
    // An unresolved parent CUID yields -1.
    infoObj.setParentID(getResolvedID(holder.getParentCUID()));

    if (holder.isNewObject()) {
      String progid = Importer.getProgidForKind(m_infoStore, holder.getKind());
      // These properties are set only on new objects; the child count reflects the holder's nested
      // children after removal, so a holder with three kept children gets 3.
      infoObj.properties().add(InfoObjectPropertyList.progid_i, progid, Integer.MIN_VALUE);

      int nChildren = 0;
      if (holder.getChildrenObjects() != null)
          nChildren = holder.getChildrenObjects().size();
        
      infoObj.properties().add(InfoObjectPropertyList.children_i, new Integer(nChildren), Integer.MIN_VALUE);

      Boolean isInstance = new Boolean(holder.properties().getBoolean(InfoObjectPropertyList.instance_i));
      infoObj.properties().add(InfoObjectPropertyList.instance_i, isInstance, Integer.MIN_VALUE);
    }
  }

  private void addCUIDToResolve(String CUID) {
    // A null value marks the CUID as pending; CUIDs that are already known, pending or fixed are
    // not queued again.
    if (!m_CUIDToID.containsKey(CUID) && !s_fixedCUIDToID.containsKey(CUID))
        m_CUIDToID.put(CUID, null);
  }

  private void resolveCUIDs() throws XSDException {
    try {
      // A null query means nothing needs resolving. CUIDs not returned by the store stay null, so
      // getResolvedID gives -1 for them.
      String query = QueryHelper.getCuidMapQuery(m_CUIDToID, true, "SI_ID, SI_CUID");
      if (query == null)
          return;

      IInfoObjects obs = m_infoStore.query(query);
      for (Iterator itr = obs.iterator(); itr.hasNext();) {
        IInfoObject io = (IInfoObject) itr.next();
        m_CUIDToID.put(io.getCUID(), new Integer(io.getID()));
      }
    } catch (SDKException e) {
      throw new XSDException.CESDKException(e);
    }
  }

  private void resolveCUID(String CUID, int ID) {
    // Fixed mappings take precedence and are never overwritten by store IDs.
    if (!s_fixedCUIDToID.containsKey(CUID))
      m_CUIDToID.put(CUID, new Integer(ID));
  }

  private int getResolvedID(String CUID) {
    // Checks the fixed map first, then this import's map; both unknown and pending CUIDs give -1.
    Integer IDWrapped = (Integer) s_fixedCUIDToID.get(CUID);
    if (IDWrapped == null)
        IDWrapped = (Integer) m_CUIDToID.get(CUID);
    
    if (IDWrapped == null)
      return -1;

    return IDWrapped.intValue();
  }
}
