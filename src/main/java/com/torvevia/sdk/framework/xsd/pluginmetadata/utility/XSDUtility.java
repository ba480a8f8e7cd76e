package com.torvevia.sdk.framework.xsd.pluginmetadata.utility;

import com.torvevia.sdk.framework.xsd.pluginmetadata.PluginXMLEngineFactory;
import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.torvevia.sdk.framework.xsd.pluginmetadata.internal.PluginXMLEngine;
import com.torvevia.sdk.framework.xsd.pluginmetadata.internal.XMLOptions;
import com.torvevia.sdk.framework.xsd.pluginmetadata.internal.XSDManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * Utility to export and import objects through XSD file
 *
 */
public class XSDUtility
{
	/**
	 * Parameters for export.
	 */
	private static final String EXPORT_FILE_LOCATION_KEY = "exportFileLocation";
	private static final String EXPORT_XML_LOCATION_KEY = "exportXmlLocation";
	private static final String EXPORT_XSD_LOCATION_KEY = "exportXsdLocation";
	private static final String EXPORT_BIAR_LOCATION_KEY = "exportBiarLocation";
	private static final String EXPORT_QUERY_KEY = "exportQuery";
	private static final String EXPORT_FILE_FROM_FRS_KEY = "exportFileFromFRS";
	private static final String EXPORT_STRICT_KEY = "exportStrict";
	private static final String EXPORT_DEPENDENCIES_KEY = "exportDependencies";
	
	/**
	 * Mandatory parameters for import, either the file is present or the BIAR is needed.
	 */
	private static final String IMPORT_XSD_LOCATION_KEY = "importXsdLocation";
	private static final String IMPORT_FILE_LOCATION_KEY = "importFileLocation";
	private static final String IMPORT_XML_LOCATION_KEY = "importXmlLocation";
	private static final String IMPORT_BIAR_LOCATION_KEY = "importBiarLocation";
	private static final String IMPORT_FILE_TO_FRS_KEY = "importFileToFRS";
	
	private static final String ROOT_FOLDER_CUID_KEY = "rootFolderCUID";
	private static final String ACTION_KEY = "action";
	private static final String EXPORT_XML_ACTION = "exportXML";
	private static final String IMPORT_XML_ACTION = "importXML";
	private static final String EXPORT_XSD_ACTION = "exportXSD";
	private static final String OUTPUT_IDS_KEY = "outputIds";
	
	/**
	 * Information necessary to login
	 */
	private static final String USER_NAME_KEY = "userName";
	private static final String PASSWORD_KEY = "password";
	private static final String CMS_KEY = "CMS";
	private static final String AUTHENTICATION_KEY = "authentication";
	private static final String TOKEN_KEY = "token";
	
	/**
	 * Option used for debugging to get a stack trace
	 */
	private static final String STACKTRACE_KEY = "stacktrace";
	
	/**
	 * Parameters used throughout the export and import process
	 */
	private String action = null;
	private String exportQuery = null;
	private String exportFileLocation = null;
	private String importFileLocation = null;
	private String importXmlLocation = null;
	private String exportXmlLocation = null;
	private String exportXsdLocation = null;
	private String importXsdLocation = null;
	private String exportBiarLocation = null;
	private String importBiarLocation = null;
	private String rootFolderCuid = null;
	private String token = null;
	private String userName = null;
	private String password = null;
	private String cms = null;
	private String authentication = null;
	private long options = 0;
	
	/**
	 * Default parameters
	 */
	private static final String DEFAULT_EXPORT_XML_LOCATION = "./Objects.xml";
	private static final String DEFAULT_EXPORT_XSD_LOCATION = "./Objects.xsd";
	
	
	/**
	 * Interact with Crystal API for application to load the relevant data.
	 */
	private PluginXMLEngine engine = null;
	private boolean initialized;
	private IInfoStore infoStore = null;
	private IEnterpriseSession enterpriseSession = null;
	
	
	/**
	 * Constructor
	 * Load the parameters from the properties file
	 * @throws XSDException 
	 */
	public XSDUtility(String filename) throws XSDException
	{
		// Only an unreadable properties file throws. A missing required value prints an error and
		// returns early, so every field read after that point keeps its null or zero default.
		try
		{
			FileInputStream inProperties = new FileInputStream(filename);
			Properties properties = new Properties();
			try
			{
				properties.load(inProperties);
			}
			finally
			{
				inProperties.close();
			}
			
			//Turn stack trace key into the stack trace option (if true in properties file)
			if (properties.getProperty(STACKTRACE_KEY, "false").equalsIgnoreCase("true"))
			{
				// Each boolean property sets one bit in options, and the engine and XMLOptions
				// read those bits later. Only the exact text "true", in any case, sets a bit.
				options |= 0x40000L;
			}
			
			//Load export and import parameters
			exportQuery = properties.getProperty(EXPORT_QUERY_KEY, null);
			exportFileLocation = properties.getProperty(EXPORT_FILE_LOCATION_KEY, null);
			importFileLocation = properties.getProperty(IMPORT_FILE_LOCATION_KEY, null);
			importXmlLocation = properties.getProperty(IMPORT_XML_LOCATION_KEY, null);
			exportXmlLocation = properties.getProperty(EXPORT_XML_LOCATION_KEY, null);
			exportXsdLocation = properties.getProperty(EXPORT_XSD_LOCATION_KEY, null);
			importXsdLocation = properties.getProperty(IMPORT_XSD_LOCATION_KEY, null);
			exportBiarLocation = properties.getProperty(EXPORT_BIAR_LOCATION_KEY, null);
			importBiarLocation = properties.getProperty(IMPORT_BIAR_LOCATION_KEY, null);
			rootFolderCuid = properties.getProperty(ROOT_FOLDER_CUID_KEY, null);
			token = properties.getProperty(TOKEN_KEY, null);
			
			// With no explicit action, a BIAR import path is checked first. A file that gives both
			// BIAR paths therefore imports.
			action = properties.getProperty(ACTION_KEY, null);
			if (action == null)
			{
				if (importBiarLocation != null)
				{
					action = IMPORT_XML_ACTION;
				}
				else if (exportBiarLocation != null)
				{
					action = EXPORT_XML_ACTION;
				}
				else
				{
					System.err.println("Error: action is missing in properties, can't initialize");
					return;
				}
			}
			
			
			//Load login parameters from properties
			userName = properties.getProperty(USER_NAME_KEY, null);
			// userName, password, cms and authentication are each required only when no token is
			// given. With a token, all four may be absent.
			if (userName == null && token == null)
			{
				System.err.println("Error: userName is missing in properties, can't initialize");
				return;
			}
			
			password = properties.getProperty(PASSWORD_KEY, null);
			if (password == null && token == null)
			{
				System.err.println("Error: password is missing in properties, can't initialize");
				return;
			}
			
			cms = properties.getProperty(CMS_KEY, null);
			if (cms == null && token == null)
			{
				System.err.println("Error: cms is missing in properties, can't initialize");
				return;
			}
			
			authentication = properties.getProperty(AUTHENTICATION_KEY, null);
			if (authentication == null && token == null)
			{
				System.err.println("Error: authentication is missing in properties, can't initialize");
				return;
			}
			
			//Import files to the FRS
			if ((properties.getProperty(IMPORT_FILE_TO_FRS_KEY, "false").equalsIgnoreCase("true")))
			{
				options |= 0x100000L;
			}
			
			//Export files from the FRS
			if ((properties.getProperty(EXPORT_FILE_FROM_FRS_KEY, "false").equalsIgnoreCase("true")))
			{
				options |= 0x200000L;
			}
			
			//Strict validation on export
			if ((properties.getProperty(EXPORT_STRICT_KEY, "true").equalsIgnoreCase("true")))
			{
				// Unlike the other flags, strict export defaults to on. Omitting the key sets the
				// bit, and any value other than "true" clears it.
				options |= 0x80000L;
			}
			
			//Print the ids of the handled objects
			if ((properties.getProperty(OUTPUT_IDS_KEY, "false").equalsIgnoreCase("true")))
			{
				options |= 0x10000L;
			}
			initialized = true;
		}
		catch (IOException e)
		{
			throw new XSDException.InputOutputException(e);
		}
	}
	
	
	
	/**
	 * Initialize SDK for use
	 * @throws XSDException 
	 */
	public void initializeSDK() throws XSDException
	{
		try
		{
			//Log into Crystal Enterprise, using information from config file.
			ISessionMgr mgr = CrystalEnterprise.getSessionMgr();
			
			// An absent or zero-length token falls back to credential logon, which uses the four
			// login properties.
			if (token == null || token.length() == 0)
			{
				enterpriseSession = mgr.logon(userName, password, cms, authentication);
			}
			else
			{
				enterpriseSession = mgr.logonWithToken(token);
			}
			
			engine = PluginXMLEngineFactory.newInstance().makePluginXMLEngine(enterpriseSession);
			infoStore = (IInfoStore) enterpriseSession.getService("", "InfoStore");
			
		}
		catch (SDKException e)
		{
			throw new XSDException.CESDKException(e);
		}
		
	}
	
	
	/**
	 * Launch the program accordingly to action parameter
	 * @throws XSDException 
	 */
	private void run() throws XSDException
	{
		// An action other than the three known names passes every branch, so the run does nothing
		// and raises no error.
		if (action.equals(EXPORT_XML_ACTION))
		{
			// Exporting FRS files needs a file location unless a BIAR is the target.
			if (XMLOptions.isExportFileFromFRS(options) && exportFileLocation == null)
			{
				if (exportBiarLocation == null)
				{
					System.out.println("Error: missing location for file exporting");
					throw new XSDException.InvalidExportFilePathException(new Exception("file path is missing"));
				}
			}
			
			// The default XML path applies only when no BIAR target is set. When a BIAR is set,
			// exportXmlLocation can stay null because the BIAR branch never writes it.
			if (exportXmlLocation == null && exportBiarLocation == null)
			{
				System.out.println("LOG: file are output to " + DEFAULT_EXPORT_XML_LOCATION);
				exportXmlLocation = DEFAULT_EXPORT_XML_LOCATION;
			}

			if (exportQuery == null)
			{
				System.out.println("LOG: query is missing, cannot find item to export");
				throw new XSDException.CreateObjectException(new Exception("Cannot load file to export, query is missing"));
			}
			
			
			//Set the location of the global xsd file
			XSDManager.setDefaultLocation(importXsdLocation);
			
			// Export and import both take the global XSD location from importXsdLocation.
			// exportXsdLocation is used only by the exportXSD action.
			exportXml();
		}
		else if (action.equals(IMPORT_XML_ACTION))
		{
			// Import needs either an XML path or a BIAR path. If both are set, the BIAR path wins
			// in importXml.
			if (importXmlLocation == null && importBiarLocation == null)
			{
				System.out.println("Error: missing xml location for import");
				throw new XSDException.ImportFileNotFoundException("file path is missing");
			}
			
			//Set the location of the global xsd file
			XSDManager.setDefaultLocation(importXsdLocation);
			
			importXml();
		}
		else if (action.equals(EXPORT_XSD_ACTION))
		{
			if (exportXsdLocation == null)
			{
				System.out.println("LOG: file are output to " + DEFAULT_EXPORT_XSD_LOCATION);
				exportXsdLocation = DEFAULT_EXPORT_XSD_LOCATION;
			}

			if (exportQuery == null)
			{
				System.out.println("LOG: query is missing, cannot find item to export");
				throw new XSDException.CreateObjectException(new Exception("Cannot load file to export, query is missing"));
			}
			
			exportXsd();
		}
	}
	
	
	
	/**
	 * Use loaded parameter to import XML into Crystal Enterprise
	 * @throws XSDException 
	 */
	private void importXml() throws XSDException
	{
		//List of id generated by the import
		HashSet<Integer> ids = null;
		
		// The BIAR overload takes no separate file location, so importFileLocation is ignored
		// whenever importBiarLocation is set.
		if (importBiarLocation != null)
		{
			ids = engine.importFromXML(importBiarLocation, rootFolderCuid, options);
		}
		else
		{
			ids = engine.importFromXML(importXmlLocation, importFileLocation, rootFolderCuid, options);
		}
		
		//Write the created ids
		if (ids != null && ids.isEmpty() == false && XMLOptions.isOutputIds(options))
		{
			// Ids are printed one per line, and only when the outputIds bit is set and the engine
			// returned at least one id.
			for (Integer id : ids)
			{
				System.out.println(id);
			}
		}
	}
	
	/**
	 * Use loaded parameter to export objects from Crystal Enterprise
	 * @throws XSDException 
	 */
	private void exportXml() throws XSDException
	{
		try
		{
			if (infoStore != null)
			{
				//Load the object(s) to export
				IInfoObjects iObjs = infoStore.query(exportQuery);				
				// A query that matches nothing writes no output file and prints no ids.
				if (iObjs.size() > 0)
				{
					//List of id generated by the export
					HashSet<Integer> ids = null;
					
					// Without a BIAR, the engine fills the ids set passed in and returns the XML
					// as a stream, which is copied into exportXmlLocation. With a BIAR, the engine
					// writes the archive itself and returns the ids.
					if (exportBiarLocation == null)
					{
						ids = new HashSet<Integer>();
						InputStream in = engine.exportToXML(iObjs, exportFileLocation, ids, options);
					
						try
						{
							//Write the read XML file into a specified xml
							FileOutputStream out = new FileOutputStream(exportXmlLocation);
							try
							{
								byte[] buf = new byte[8192];
								for (int n; (n = in.read(buf)) > 0;)
								{
									out.write(buf, 0, n);
								}
								
								out.flush();
							}
							finally
							{
								out.close();
							}
						}
						finally
						{
							if (in != null)
							{
								in.close();
							}
						}
					}
					else
					{
						//Write the XML and files to our biar, if any file were supposed to be exported
						ids = engine.exportToXML(iObjs, options, exportBiarLocation);
					}
					
					//Write the created ids
					if (ids != null && ids.isEmpty() == false  && XMLOptions.isOutputIds(options))
					{
						for (Integer id : ids)
						{
							System.out.println(id);
						}
					}
					
				}
			}
		}
		catch (SDKException e)
		{
			throw new XSDException.CESDKException(e);
		}
		catch (IOException e)
		{
			throw new XSDException.InputOutputException(e);
		}
	}
	
	
	private void exportXsd() throws XSDException
	{
		try
		{
			System.err.println("Starting export");
			IInfoObject obj = null;
			
			if (infoStore != null)
			{
				//Load the object(s) to export
				List iObjs = infoStore.query(exportQuery);				
				// Only the first object of the result drives XSD generation. Any further matches
				// are ignored.
				if (iObjs.size() > 0)
				{
					//We only care about one object;
					obj = (IInfoObject) iObjs.get(0);
				}
			}
			
			//Write the generated XSD into the specified file
			FileOutputStream out = new FileOutputStream(exportXsdLocation);
			// obj stays null when infoStore is null or the query matches nothing, and that null is
			// still passed to generateXSD. The output file was already created or truncated by the
			// stream opened above.
			try
			{
				engine.generateXSD(obj, out);
				out.flush();
			}
			finally
			{
				out.close();
			}
			System.err.println("Finished");
		}
		catch (SDKException e)
		{
			throw new XSDException.CESDKException(e);
		}
		catch (IOException e)
		{
			throw new XSDException.InputOutputException(e);
		}
	}
	
	
	
	/**
	 * Starting point of the program, check for properties file argument.
	 * @param args
	 */
	public static void main(String[] args)
	{
		String filename = "";
		// Exactly one argument is used, the path of the properties file. Any extra arguments are
		// ignored.
		if (args.length < 1)
		{
			System.err.println("Properties file not specified");
			return;
		}
		else 
		{
			filename = args[0];
		}
		
		XSDUtility exportUtil = null;
		try
		{
			exportUtil = new XSDUtility(filename);
			if (!exportUtil.initialized)
				return;
			
			exportUtil.initializeSDK();
			
			exportUtil.run();	
		}
		catch (XSDException e)
		{
			// If the constructor threw, exportUtil is still null and options 0 is passed. In that
			// case the stacktrace bit from the file does not reach writeError.
			PluginXMLEngine.writeError(e, (exportUtil == null) ? 0 : exportUtil.options);
		}
		finally
		{
			// The session of either logon is this run's own, so it is logged off once the run ends.
			if (exportUtil != null && exportUtil.enterpriseSession != null)
				exportUtil.enterpriseSession.logoff();
		}
	}
}
