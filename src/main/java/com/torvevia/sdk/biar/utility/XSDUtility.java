/*
 * Command-line tool that reads a properties file, logs on to a CMS, and then exports objects
 * picked by queries to an archive or XML, imports an archive or XML and commits it, or writes an
 * XSD. The constructor parses every setting into fields and folds the boolean switches into one
 * options bit mask. initializeSDK then opens the session, the info store and exactly one of two
 * engines chosen by that parse. performAction dispatches on the action to the export, import or
 * XSD method, each of which branches again on the same engine flag. main runs these three steps in
 * that order, releases the session with close, and maps exception types to process exit codes.
 */
package com.torvevia.sdk.biar.utility;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.biar.BiarEngineFactory;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.XMLOptions;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitWarning;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/**
 * Java Command Line Utility for exporting and importing XML files
 *
 */
public class XSDUtility
{
	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.XSDUtility");
	
	/**
	 * Keys read from the properties file named by the first argument; boolean switches match the
	 * value "true" case-insensitively, so any other text counts as false.
	 */
	private static final String EXPORT_BIAR_LOC = "exportBiarLocation";
	private static final String IMPORT_BIAR_LOC = "importBiarLocation";
	private static final String EXPORT_QUERY = "exportQuery";
	private static final String EXPORT_QUERIES = "exportQueriesTotal";
	private static final String EXPORT_DEPENDENCIES = "exportDependencies";
	private static final String INCLUDE_SECURITY = "includeSecurity";
	private static final String ACTION = "action";
	private static final String EXPORT_XML = "exportXML";
	private static final String IMPORT_XML = "importXML";
	private static final String USER_NAME = "userName";
	private static final String PASSWORD = "password";
	private static final String CMS = "CMS";
	private static final String AUTH = "authentication";
	private static final String TOKEN = "token";
	private static final String STACK_TRACE = "stacktrace";
	private static final String USE_LEGACY_ENGINE = "useLegacyEngine";
	private static final String EXPORT_XSD = "exportXSD";
	private static final String EXPORT_FILE_LOC = "exportFileLocation";
	private static final String EXPORT_XML_LOC = "exportXmlLocation";
	private static final String EXPORT_XSD_LOC = "exportXsdLocation";
	private static final String EXPORT_FILE_FROM_FRS = "exportFileFromFRS";
	private static final String EXPORT_STRICT = "exportStrict";
	private static final String EXPORT_WS_STRICT = "exportWSStrict";
	private static final String IMPORT_FILE_LOC = "importFileLocation";
	private static final String IMPORT_XML_LOC = "importXmlLocation";
	private static final String IMPORT_FILE_TO_FRS = "importFileToFRS";
	private static final String ROOT_FOLDER_CUID = "rootFolderCUID";
	private static final String TWO_STEP_IMPORT = "twoStepImport";
	private static final String IMPORT_RELATIONS_NOT_DELTA = "importRelationsNotDelta";
	private static final String INCLUDE_HASH = "includeHash";
	private static final String XSD_DELTA = "xsdDelta";
	private static final String OUTPUT_IDS = "outputIds";
	private static final String IMPORT_CALL_PLUGINS = "importCallPlugins";
	private static final String EXPORT_CALL_PLUGINS = "exportCallPlugins";
	private static final String VALIDATE_XML = "validateXML";
	private static final String ENFORCE_UNIMPORTABLE = "enforceUnimportable";
	
	/**
	 * Process exit codes; exit negates the negative ones on non-Windows systems.
	 */
	private static final int EXIT_SUCCESS = 0;
	private static final int EXIT_USAGE = -1;
	private static final int EXIT_BADARGUMENT = -2;
	private static final int EXIT_BADBIARFILE = -3;
	private static final int EXIT_BADCMS = -4;
	private static final int EXIT_GENERIC = -5;
	
	private static final String TRUE_STRING = "true";
	private static final String FALSE_STRING = "false";

	private String action = null;
	/**
	 * Count of export queries, left at -1 when none is configured or the total is not a number,
	 * which makes export actions throw NoQuery.
	 */
	private int queries = -1;
	/**
	 * Holds the query strings in key order; an entry is null when a numbered key is missing from
	 * the file.
	 */
	private ArrayList queryList = null;
	private String exportFileLoc = null;
	private String importFileLoc = null;
	private String importXmlLoc = null;
	private String exportXmlLoc = null;
	private String exportXsdLoc = null;
	private String importBiarLoc = null;
	private String exportBiarLoc = null;
	private String token = null;
	private String userName = null;
	private String password = null;
	private String cms = null;
	private String auth = null;
	/**
	 * Stays null unless the file has a key starting with "?"; it is passed only to the classic
	 * engine's import.
	 */
	private HashMap useParameters = null;
	private boolean twoStepImport;
	/**
	 * Bit mask built from the switches in the constructor and handed to the engines, the export
	 * and import option objects and the XMLOptions checks.
	 */
	private long options = 0;
	private String rootFolderCUID = null;

	private static final String defaultXMLLoc = "./BusinessObjects.xml";
	private static final String defaultXSDLoc = "./BusinessObjects.xsd";
	/**
	 * initializeSDK sets only one of these two engines, matching isUseClassicXMLEngine, and the
	 * import and export methods pick the same one by that flag.
	 */
	private BiarEngine classicXMLEngine = null;
	private IObjectManager xmlEngine = null;
	private boolean isUseClassicXMLEngine = false;

	private IInfoStore infoStore = null;
	private IEnterpriseSession enSession = null;
	
	private static boolean isWindows;
	
	static {
		String osType = System.getProperty("os.name").toUpperCase();
		// Upper-casing the os.name property lets one contains-test match any capitalisation of
		// WINDOWS.
		isWindows = (osType.indexOf("WINDOWS") >= 0);
	}

	/**
	 * Reads all settings from the file at filePath; an IOException is logged and rethrown wrapped,
	 * and each missing required setting throws its own XSDUtilityException subtype, which main
	 * maps to an exit code.
	 */
	public XSDUtility(String filePath) throws XSDUtilityException
	{
		try {
			FileInputStream fin = new FileInputStream(filePath);
			Properties prop = new Properties();
			try {
				prop.load(fin);
			} finally {
				// Closing in finally releases the file even when load fails part way.
				fin.close();
			}
			String stackS = prop.getProperty(STACK_TRACE, FALSE_STRING); //so you can see the stack trace
			if (stackS.equalsIgnoreCase(TRUE_STRING)){
				 options |= 0x40000L;
			}
			// A single exportQuery takes precedence; exportQueriesTotal and the numbered keys are
			// read only when it is absent.
			String tempquery = prop.getProperty(EXPORT_QUERY,null);
			if (tempquery != null){ //if they're only exporting one query
				queries = 1;
				queryList = new ArrayList();
				queryList.add(tempquery);
			}
			else{                 //if they're exporting multiple queries
				String tempqueries = prop.getProperty(EXPORT_QUERIES,null);
				
				if (tempqueries != null){
					try{
						// A non-numeric total falls back to -1, so no list is built.
						queries = Integer.parseInt(tempqueries);
					}
					catch(NumberFormatException enfe){
						queries = -1;
					}
					
					if (queries > 0){
						queryList = new ArrayList();
						// Keys are numbered from 1, so exportQueriesTotal=2 reads exportQuery1 and
						// exportQuery2.
						for (int i = 1; i <= queries; i++){
							String QUERYNUM = EXPORT_QUERY + Integer.toString(i);
							String que = prop.getProperty(QUERYNUM, null);
							queryList.add(que);
						}//for
					}
				}//if
			}//else multiple queries
			
			exportFileLoc = prop.getProperty(EXPORT_FILE_LOC,null);
			importFileLoc = prop.getProperty(IMPORT_FILE_LOC,null);
			importXmlLoc = prop.getProperty(IMPORT_XML_LOC,null);
			exportXmlLoc = prop.getProperty(EXPORT_XML_LOC,null);
			exportXsdLoc = prop.getProperty(EXPORT_XSD_LOC,null);
			exportBiarLoc = prop.getProperty(EXPORT_BIAR_LOC,null);
			importBiarLoc = prop.getProperty(IMPORT_BIAR_LOC,null);
			rootFolderCUID = prop.getProperty(ROOT_FOLDER_CUID, null);
			// An empty root folder CUID is treated the same as an unset one.
			if(rootFolderCUID != null && rootFolderCUID.equals(""))
			{
				rootFolderCUID = null;
			}
			String useLegacyEngineStr = prop.getProperty(USE_LEGACY_ENGINE, FALSE_STRING);
			if (useLegacyEngineStr.equalsIgnoreCase(TRUE_STRING)){
				isUseClassicXMLEngine = true;
			}
			token = prop.getProperty(TOKEN,null);
			action = prop.getProperty(ACTION,null);
			//automatically determine action if it is not specified.
			if (action == null) {
				// Without an explicit action an import archive location wins over an export one,
				// so exportXSD is chosen only when it is set by name.
				if (importBiarLoc != null)
					action = IMPORT_XML;
				else if (exportBiarLoc != null)
					action = EXPORT_XML;
				else 
					throw new XSDUtilityException.ActionNotDetermined();
			}
			
			//we need either username-password-cms-auth or token
			userName = prop.getProperty(USER_NAME, null);
			// Each of the four logon settings is required only when no token is given; with a
			// token present, none of them is checked.
			if (userName == null && token == null)
				throw new XSDUtilityException.NoUserName();
			
			password = prop.getProperty(PASSWORD, null);
			if (password == null && token == null)
				throw new XSDUtilityException.NoPassword();
			
			cms = prop.getProperty(CMS, null);
			if (cms == null && token == null)
				throw new XSDUtilityException.NoCMSName();
			
			auth = prop.getProperty(AUTH, null);
			if (auth == null && token == null)
				throw new XSDUtilityException.NoAuthenticationMethod();
		
			// Both switches default to true, so this bit is set unless both are explicitly not
			// "true"; twoStepImport clears it again below.
			String toFRS = prop.getProperty(IMPORT_FILE_TO_FRS, TRUE_STRING);
			String fromFRS = prop.getProperty(EXPORT_FILE_FROM_FRS, TRUE_STRING);
			
			if (toFRS.equalsIgnoreCase(TRUE_STRING) || 
				fromFRS.equalsIgnoreCase(TRUE_STRING)){
				options |= 0x100000L;
			}
			
			// exportStrict defaults to true, unlike most switches here.
			String exportStrict = prop.getProperty(EXPORT_STRICT, TRUE_STRING);
			if (exportStrict.equalsIgnoreCase(TRUE_STRING))
				options |= 0x80000L;
			
			// Turning this on forces the classic engine whatever useLegacyEngine says; xsdDelta
			// below does the same.
			String exportWSStrict = prop.getProperty(EXPORT_WS_STRICT, FALSE_STRING);
			if (exportWSStrict.equalsIgnoreCase(TRUE_STRING)) {
				options |= 0x8000000L;
				isUseClassicXMLEngine = true;
			}
			
			String includeSecurity = prop.getProperty(INCLUDE_SECURITY,TRUE_STRING);
			if(includeSecurity.equalsIgnoreCase(TRUE_STRING)) options |= 0x200000L;
			
			String includeHash = prop.getProperty(INCLUDE_HASH,FALSE_STRING);
			if(includeHash.equalsIgnoreCase(TRUE_STRING)) options |= 0x400000L;
			
			String importRelationsNotDelta = prop.getProperty(IMPORT_RELATIONS_NOT_DELTA, FALSE_STRING);
			if (importRelationsNotDelta.equalsIgnoreCase(TRUE_STRING))
				options |= 0x800000L;
			
			String xsdDifference = prop.getProperty(XSD_DELTA, FALSE_STRING);
			if (xsdDifference.equalsIgnoreCase(TRUE_STRING))
			{
				options |= 0x1000000L;
				isUseClassicXMLEngine = true;
			}
			
			// Setting validateXML to true aborts construction with XMLValidationDuringImport.
			String validateXML = prop.getProperty(VALIDATE_XML, FALSE_STRING);
			if (validateXML.equalsIgnoreCase(TRUE_STRING))
				throw new XSDUtilityException.XMLValidationDuringImport();
			
			String enforceUnimportable = prop.getProperty(ENFORCE_UNIMPORTABLE, FALSE_STRING);
			if (enforceUnimportable.equalsIgnoreCase(TRUE_STRING)){
				options |= 0x40000000L;
			}
			
			String exportCallPlug = prop.getProperty(EXPORT_CALL_PLUGINS, FALSE_STRING);
			if(exportCallPlug.equalsIgnoreCase(TRUE_STRING)){
				options |= 0x10000000L;
			}
			
			// importCallPlugins defaults to true, so the bit is set unless the file turns it off.
			String importCallPlug = prop.getProperty(IMPORT_CALL_PLUGINS, TRUE_STRING);
			if(importCallPlug.equalsIgnoreCase(TRUE_STRING))
			{
				options |= 0x2000000L;
			}
			
			// 0xa0000 is 0x80000 | 0x20000, so this also sets the bit that exportStrict sets.
			String exportDeps = prop.getProperty(EXPORT_DEPENDENCIES,FALSE_STRING);
			if(exportDeps.equalsIgnoreCase(TRUE_STRING))
				options |= 0xa0000L;
			
			String outputIds = prop.getProperty(OUTPUT_IDS,FALSE_STRING);
			if(outputIds.equalsIgnoreCase(TRUE_STRING))
				options |= 0x10000L;
			
			// Boolean.valueOf yields false for a missing key, so two-step import is off unless set
			// to "true".
			twoStepImport = (Boolean.valueOf(prop.getProperty(TWO_STEP_IMPORT))).booleanValue();
			if(twoStepImport)
			{
				options |= 0x200L;
				// Clears the bit set by the FRS switches above, so two-step import overrides them
				// whatever their values.
				options &= (~0x100000L); 
			}
			
			// A key such as "?name=value" is stored as name -> value, with the leading "?"
			// stripped.
			Iterator propIt = prop.keySet().iterator();
			while(propIt.hasNext())
			{
				String	propName	= (String)propIt.next();
				if(propName.startsWith("?"))
				{
					String value = prop.getProperty(propName);
					if (useParameters == null)
						useParameters = new HashMap();
					useParameters.put(propName.substring(1), value);
				}
			}
		}
		catch (IOException e) {
			// Only IOException is caught here; the XSDUtilityException subtypes thrown above
			// propagate unchanged.
			if(LOG.isErrorEnabled())
				LOG.error("XSDUtility " + e.getMessage(),e);
			
			throw new XSDUtilityException.ExceptionWrapper(e);
		}
	}
	
	/**
	 * Must run after the constructor and before performAction, because it creates the session, the
	 * engine and the info store that the actions use.
	 */
	public void initializeSDK() throws XSDException, OMException
	{
		try {
			ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
			// An empty token is handled like a missing one, so the user name, password, CMS and
			// authentication logon is used.
			if (token == null || token.length() == 0)
				enSession = sessionMgr.logon(userName, password, cms, auth);
			else
				enSession = sessionMgr.logonWithToken(token);

			if (isUseClassicXMLEngine)
			{
				BiarEngineFactory factory = BiarEngineFactory.newInstance();
				classicXMLEngine = factory.makeBiarEngine(enSession);
			}
			else
			{
				xmlEngine = BIARFactory.getFactory().createOM(enSession);
			}
			// The info store is needed by preCommit, the classic commit and exportXSD; the export
			// methods do nothing when it is null.
			infoStore = (IInfoStore) enSession.getService("InfoStore");
		} catch (SDKException e) {
			if(LOG.isErrorEnabled())
				LOG.error("initializeSDK() SDKException" + e.getMessage(),e);
			// The SDKException is kept as the cause, which main inspects to choose between
			// EXIT_BADCMS and EXIT_GENERIC.
			throw new XSDException.CESDKException(e);
		}
	}

	/**
	 * Checks the inputs the chosen action needs, filling in default file locations, then calls its
	 * method; an action matching none of the three does nothing and the run ends with
	 * EXIT_SUCCESS.
	 */
	private void performAction() throws SDKException, XSDException, OMException,XSDUtilityException
	{
		if (action.equals(EXPORT_XML)){
			
			// When the FRS bit is set, an export needs either a file location or an archive
			// location.
			if (XMLOptions.isExportFileFromFRS(options)){
				if (exportFileLoc == null && exportBiarLoc == null)
					throw new XSDException.InvalidExportFilePathException("");
			}
			
			// The default XML path applies only without an archive location; the object-manager
			// export still requires the archive location and throws NoExportFileLoc later.
			if (exportXmlLoc == null && exportBiarLoc == null){
				String info = "XML will be written to " + defaultXMLLoc;
				LOG.info(info);
				System.out.println(info);
				exportXmlLoc = defaultXMLLoc;
			}
			if (queries < 1) throw new XSDUtilityException.NoQuery();
			exportXML();
		}
		else if (action.equals(IMPORT_XML)){
			// Either location is enough here, though importXMLOM goes on to require the archive
			// location.
			if (importXmlLoc == null && importBiarLoc == null)
				throw new XSDUtilityException.NoImportFileLoc();
			importXML();
		}
		else if (action.equals(EXPORT_XSD)){
			if (exportXsdLoc == null){
				System.out.println("XSDs will be written to "+defaultXSDLoc);
				exportXsdLoc = defaultXSDLoc;
			}
			// Only the first query is used by exportXSD.
			if (queries < 1 || queryList == null) throw new XSDUtilityException.NoQuery();
			exportXSD();
		}
	}
	
	private void importXML() throws SDKException, XSDException,OMException,XSDUtilityException
	{
		if (isUseClassicXMLEngine)
			importXMLClassicXMLEngine();
		else 
			importXMLOM();
	}
	
	/**
	 * Imports through the classic engine and commits the returned objects to the info store
	 * itself.
	 */
	private void importXMLClassicXMLEngine() throws SDKException, XSDException
	{
		BiarEngine.ImportResult result = null;
		// The archive form takes just the archive path; the other form takes the XML path plus a
		// separate file location.
		if (importBiarLoc != null){
			result = classicXMLEngine.importFromXML(importBiarLoc, rootFolderCUID, useParameters, options);
		}else{
			result = classicXMLEngine.importFromXML(importXmlLoc, importFileLoc, rootFolderCUID, useParameters, options);
		}
		
		// In two-step mode the files are pushed in a second call, using the objects and old file
		// information from the first import.
		if(twoStepImport){
			if (importBiarLoc != null)
				classicXMLEngine.ImportOnlyIntoFRS(importBiarLoc, result.getInfoObjects(), result.getOldFileInfo(), null);
			else
				classicXMLEngine.importOnlyIntoFRS(importXmlLoc, importFileLoc, result.getInfoObjects(), result.getOldFileInfo(), null);
		}
		
		// preCommit runs on the imported objects before they are committed.
		XSDUtilityLogic.getInstance().preCommit(result.getInfoObjects(), infoStore);
		
		infoStore.commit(result.getInfoObjects());

		// With the output-IDs bit set, prints the ID of each committed object on its own line.
		if (result != null && XMLOptions.isOutputIds(options)){
			IInfoObjects objs = result.getInfoObjects();
			for (int i = 0; i < objs.size(); i++){
				IInfoObject obj = (IInfoObject)objs.get(i);
				System.out.println(obj.getID());
			}
		}
	}// importXMLClassicXMLEngine
	
	/**
	 * Imports an archive through the object manager, which commits itself, then reports the commit
	 * result; this path accepts only an archive location.
	 */
	private void importXMLOM() throws SDKException, OMException,XSDUtilityException
	{
		if (importBiarLoc != null){
			// This engine checks no hash and prints no IDs itself (IDs are printed below).
			xmlEngine.importArchive(importBiarLoc, new ImportOptions().setLegacyOptions(options & ~(0x400000L | 0x10000L)));
			
			// The file step in two-step mode runs after the archive import and before preCommit
			// and commit.
			if(twoStepImport)
				xmlEngine.importFiles();
			
			XSDUtilityLogic.getInstance().preCommit(xmlEngine, infoStore);
			
			ICommitResult result = xmlEngine.commit();
			// A fatal exception is rethrown before any errors or warnings are printed, so none of
			// them appear in that case.
			SDKException sdke = result.getFatalException();
			if(sdke != null)
			{
				throw sdke;
			}
			// Commit errors go to standard error and warnings to standard output, each in the
			// default locale.
			ICommitErrors commitErrors = result.getErrors();
			Iterator errIt = commitErrors.iterator();
			while(errIt.hasNext())
			{
				ICommitError commitError = (ICommitError)errIt.next();
				System.err.println(commitError.getLocalizedMessage(Locale.getDefault()));
			}
			ICommitWarnings commitWarnings = result.getWarnings();
			Iterator warnIt = commitWarnings.iterator();
			while(warnIt.hasNext())
			{
				ICommitWarning commitWarning = (ICommitWarning)warnIt.next();
				System.out.println(commitWarning.getLocalizedMessage(Locale.getDefault()));
			}
			// IDs are read back from the object manager after the commit; the iterator is closed
			// in finally even if reading fails.
			if (XMLOptions.isOutputIds(options)){
				IManagedObjectIterator objIterator = null;
				try
				{
					objIterator = xmlEngine.readAll();
					while(objIterator.hasNext())
					{
						IInfoObject infoObject = objIterator.next();
						System.out.println(infoObject.getID());
					}
				}
				finally
				{
					if(objIterator != null)
					{
						objIterator.close();
					}
				}
			}
		}
		else
		{
			if(LOG.isErrorEnabled())
				LOG.error("importXMLOM: import biar location is null");
			throw new XSDUtilityException.NoImportFileLoc();
		}
	}
	
	private void exportXML() throws SDKException, XSDException,OMException,XSDUtilityException
	{
		if (isUseClassicXMLEngine)
			exportXMLClassicXMLEngine();
		else
			exportXMLOM();
	}
	
	/**
	 * Inserts the results of every query into the one object manager, then writes a single
	 * archive.
	 */
	private void exportXMLOM() throws SDKException, OMException,XSDUtilityException
	{
		if(infoStore != null && queryList != null){
			ExportOptions exOptions = new ExportOptions().setLegacyOptions(options);
			Iterator it = queryList.iterator();
			while(it.hasNext()) {
				String currQuery = (String)it.next();
				QueryTemplate queryTemplate = QueryTemplate.createQueryTemplate(currQuery);
				Iterator queryIt = null;
				queryIt = queryTemplate.query(enSession);		
				xmlEngine.insertAll(queryIt);
			}			
			
			// An empty or missing archive location throws only after all queries have run and been
			// inserted.
			if(exportBiarLoc != null && exportBiarLoc.length() > 0)
			{
				xmlEngine.exportToArchive(exportBiarLoc, exOptions);
			}
			else
			{
				throw new XSDUtilityException.NoExportFileLoc();
			}
		}
	}//exportXMLOM
	
	/**
	 * Exports each query's results separately to the same destination and gathers the returned
	 * IDs.
	 */
	private void exportXMLClassicXMLEngine() throws SDKException, XSDException,XSDUtilityException
	{
		if(infoStore != null && queryList != null){
			ExportOptions exOptions = new ExportOptions().setLegacyOptions(options);
			// A set keeps an ID that several queries return to one printed line; the print order
			// is not that of the queries.
			HashSet allIDs = new HashSet();
			Iterator it = queryList.iterator();
			while(it.hasNext()) {
				HashSet ids = null;
				String currQuery = (String)it.next();
				QueryTemplate queryTemplate = QueryTemplate.createQueryTemplate(currQuery);
				Iterator queryIt = null;
				queryIt = queryTemplate.query(enSession);
				
				//export to the BIAR archive if one is given, otherwise to the XML location
				if (exportBiarLoc != null && exportBiarLoc.length() > 0)
					ids = classicXMLEngine.exportToXML(queryIt,	exOptions, exportBiarLoc);
				else
					ids = classicXMLEngine.exportToXML(queryIt, exportXmlLoc, exportFileLoc, options);
				
				// The IDs returned by each export call are merged into the combined set.
				allIDs.addAll(ids);
			}			

			// IDs are printed only when the export options report output IDs.
			if (allIDs != null && !allIDs.isEmpty() && exOptions.isOutputIDs()){
				Iterator iter = allIDs.iterator();
				while (iter.hasNext()){
					Integer i = (Integer)iter.next();
					System.out.println(i);
				}
			}
		}
	}//exportXMLClassicXMLEngine
	
	
	/**
	 * Writes an XSD for the first object returned by the first query, or passes null when the info
	 * store is not set or the result is empty.
	 */
	private void exportXSD() throws XSDException
	{
		try {
			System.out.println("Starting XSD export...");
			IInfoObject infoObject = null;
			if(infoStore != null){
				IInfoObjects objects = null;
				if (queryList != null){
					String query = (String)queryList.get(0);
					objects = infoStore.query(query);
				}
				if(objects.size() > 0) infoObject = (IInfoObject)objects.get(0);
			}	
			FileOutputStream fout = new FileOutputStream(exportXsdLoc);
			try {
				// The classic engine is built here on demand when initializeSDK chose the object
				// manager.
				if (classicXMLEngine == null)
				{
					BiarEngineFactory factory = BiarEngineFactory.newInstance();
					classicXMLEngine = factory.makeBiarEngine(enSession);
				}
				// The stream is flushed before the finally block closes it.
				classicXMLEngine.generateXSD(infoObject,fout,options);
				fout.flush();
			} finally {
				fout.close();
			}
			System.out.println("Finished");
		} catch (SDKException e) {
			if(LOG.isErrorEnabled())
				LOG.error("exportXSD",e);
			throw new XSDException.CESDKException(e);
		} catch (IOException e) {
			if(LOG.isErrorEnabled())
				LOG.error("exportXSD",e);
			throw new XSDException.InputOutputException(e);
		}
	}//exportXSD


	/**
	 * Disposes the object manager if one was created, logging rather than rethrowing its failure,
	 * then logs off the session.
	 */
	public void close() {
		if(xmlEngine	!= null) {
			try {
				xmlEngine.dispose();
			} 
			catch (OMException	ome) {
				if(LOG.isErrorEnabled())
					LOG.error("close OMException" + ome.getMessage(), ome);
			}
		}
		if(enSession != null)
			enSession.logoff();
	}

	/**
	 * Expects the properties file path as the first argument and ends the JVM through exit with a
	 * code from the constants above.
	 */
	public static void main(String[] args) {
		
		// exit ends the JVM, so no code after these checks runs on a usage error or a missing
		// file.
		if(args.length	< 1) {
			printMessage("Usage");
			exit(EXIT_USAGE);
		}
		
		String	path	= args[0];
		boolean exists	= (new File(path)).exists();
		if(!exists)
		{
			printMessage("BadPropertiesFile", new Object[] { path });
			exit(EXIT_BADARGUMENT);
		}
		
		XSDUtility xsdUtil = null;
		try {			
			xsdUtil = new XSDUtility(path);
			xsdUtil.initializeSDK();
			xsdUtil.performAction();
		}
		catch(Exception e) {
			// The debug check needs a constructed instance, so failures inside the constructor
			// never print a stack trace.
			if(xsdUtil != null &&
				XMLOptions.isDebug(xsdUtil.options))
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
				LOG.error(e.getMessage(), e);
			}
			else
			{				
				System.out.println(e.getMessage());
				LOG.error(e.getMessage(), e);
			}
			
			// exit() below ends the JVM before finally runs, so release the session here.
			if(xsdUtil != null) {
				xsdUtil.close();
				xsdUtil = null;
			}
			
			// File-location, input/output and archive errors map to EXIT_BADBIARFILE.
			if ((e instanceof XSDUtilityException.NoImportFileLoc) ||
				(e instanceof XSDUtilityException.NoExportFileLoc) ||
				(e instanceof XSDException.InvalidExportFilePathException) ||
				(e instanceof XSDException.InputOutputException) ||
				(e instanceof OMException.ArchiveException)){

                exit(EXIT_BADBIARFILE);
            }
			else if ((e instanceof XSDUtilityException.NoCMSName) || 
                     (e instanceof XSDUtilityException.NoUserName) ||
                     (e instanceof XSDUtilityException.NoPassword) ||
                     (e instanceof XSDUtilityException.NoAuthenticationMethod) ||
                     (e instanceof XSDException.CESDKException &&
                      (e.getCause() instanceof SDKServerException))) {
                
                // Missing logon settings, or an SDK server error wrapped by initializeSDK or
                // exportXSD, map to EXIT_BADCMS.
                exit(EXIT_BADCMS);
            }
			else if (e instanceof XSDException.CESDKException &&
                    e.getCause() != null &&
                    (e.getCause().getCause() instanceof OCAFrameworkException.NotFoundInDirectory ||
                     e.getCause().getCause() instanceof SDKException.PluginNotFoundAtCMS))
            {
			    // A CMS not found in the directory, or a plugin missing at the CMS, two causes
			    // down, also maps to EXIT_BADCMS.
			    exit(EXIT_BADCMS);
            }
			else {
				// Any other exception, including ActionNotDetermined and NoQuery, maps to
				// EXIT_GENERIC.
				exit(EXIT_GENERIC);
			}
		}
		finally {
			// Reached only on success, since every catch path has already exited the JVM.
			if(xsdUtil != null)
				xsdUtil.close();
		}
		exit(EXIT_SUCCESS);
	}
	
	private static void exit(int exitCode) {
		// On non-Windows systems a negative code is negated, so EXIT_BADBIARFILE -3 exits as 3
		// instead of having its low eight bits read as 253.
		if (isWindows || exitCode >= 0) System.exit(exitCode);
		else System.exit(exitCode*(-1));
		
	}
	
	/**
	 * Prints the resource text for msgID; the overload below also fills in msgParams, such as the
	 * missing file path.
	 */
	private static void printMessage(String msgID) {
		System.out.println(XSDUtilityResources.getString(msgID, null));
	}
	private static void printMessage(String msgID, Object[]	msgParams) {
		System.out.println(XSDUtilityResources.getString(msgID, null, msgParams));
	}
}
