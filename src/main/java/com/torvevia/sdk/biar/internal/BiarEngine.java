package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.exception.XSDException.CESDKException;
import com.torvevia.sdk.biar.exception.XSDException.InputOutputException;
import com.torvevia.sdk.biar.exception.XSDException.InvalidEnterpriseSession;
import com.torvevia.sdk.biar.exception.XSDException.InvalidExportFilePathException;
import com.torvevia.sdk.biar.exception.XSDException.UnexpectedExportException;
import com.torvevia.sdk.biar.exception.XSDException.UnexpectedImportException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 *BiarEngine exports objects to and imports objects from XML and BIAR files
 */

public class BiarEngine implements java.io.Externalizable {
	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.internal.BiarEngine");

	private IEnterpriseSession m_enterpriseSession;
	private IInfoStore m_infoStore;
	private XSDManager m_xsdMgr;

	/**
	 * Entry name written by addBiarInfo and looked up by getBiarInfo; both must use the same
	 * value.
	 */
	private static String VERSION_INFO_FILENAME = "version.info";
	/**
	 * Read back by BiarInfo; a missing key means version 0.
	 */
	protected static String BIARVERSION_PROP = "biarVersion";	// This is the version of the BIAR
	/**
	 * Stored as <plugin local name>.XSDModificationVersion.
	 */
	protected static String XSDMODVERSION_PROP = "XSDModificationVersion";	// This is the suffix, with the whole name prefixed with the plugin 


	/**
	 * Carries the imported objects, whether their hash was verified, and the file information a
	 * later importOnlyIntoFRS call takes.
	 */
	public static class ImportResult {
		private IInfoObjects m_Objects;
		private boolean m_ObjectsHashVerified;
		private Map m_oldFileInfo;

		private ImportResult(IInfoObjects infoObs, boolean hashVerified, Map oldFileInfo)
		{
			m_Objects = infoObs;
			m_ObjectsHashVerified = hashVerified;
			// Collections.unmodifiableMap throws NullPointerException on null, so the importer
			// must supply a map, even an empty one. Callers cannot modify the returned map.
			m_oldFileInfo = Collections.unmodifiableMap(oldFileInfo);
		}

		public IInfoObjects getInfoObjects()
		{
			return m_Objects;
		}

		public boolean isObjectsVerified()
		{
			return m_ObjectsHashVerified;
		}

		public Map getOldFileInfo()
		{
			return m_oldFileInfo;
		}
	}

	/**
	 * Creates an engine working on the given enterprise session.
	 * @param enterpriseSession The Session to be used
	 */
	public BiarEngine(IEnterpriseSession enterpriseSession)
		throws XSDException
	{
		// Checked first so no service lookup runs on a null session.
		if(enterpriseSession == null) {
			LOG.error("BiarEngine() - Invalid enterprise session");
			throw new InvalidEnterpriseSession();
		}

		try {
			m_enterpriseSession = enterpriseSession;
			// An SDKException from this lookup, or from creating the XSDManager, is wrapped as
			// CESDKException.
			m_infoStore = (IInfoStore) m_enterpriseSession.getService("InfoStore");
			m_xsdMgr = new XSDManager(m_enterpriseSession, m_infoStore);
		} catch (SDKException e) {
			LOG.error("BiarEngine() - Error creating BIAREngine instance", e);
			throw new CESDKException(e);
		}
	}

	//Constructor for externalizable
	public BiarEngine() {
	}

	/**
	 * Export the supplied objects to a BIAR file.
	 * @param objects - The IInfoObjects to export
	 * @param opts - Option flags defining the type of export.
	 * @param xmlFileName - Name of the BIAR file to be generated for the objects exported
	 * @return Ids of all objects related to the exported objects.
	 * @throws XSDException
	 */
	public HashSet exportToXML(IInfoObjects objects, long opts, String xmlFileName)
		throws XSDException
	{

		// Despite the name, this writes a zipped BIAR through exportToXML(Iterator, ExportOptions,
		// String). A null objects collection throws NullPointerException here.
		return exportToXML(objects.iterator(), new ExportOptions().setLegacyOptions(opts), xmlFileName);

	}



	/**
	 * Export the supplied objects to XML.
	 * @param objects - The IInfoObjects to export
	 * @param fileLocation - Path of the File locations on the CMS Server
	 * @param relatedIds (output)- Ids of all objects related to the exported objects.
	 * @param opts - Option flags defining the type of export.
	 * @param protocolversion Protocol Version
	 * @return An InputStream of XML for the objects supplied
	 * @throws XSDException
	 */
	public InputStream exportToXML(IInfoObjects objects, String fileLocation, HashSet relatedIds, long opts, byte protocolversion)
			throws XSDException
	{
		LOG.info("InputStream BIAREngine::exportToXML(2)");

		XMLExporter xmlExp = null;
		// Stays true until the stream is built, so a close failure never hides an earlier
		// exception.
		boolean exception = true;

		try {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();


			ExportOptions opts2 = new ExportOptions();
			// The protocol version travels in the export options; the four-argument overload
			// passes 3.
			opts2.setLegacyOptions(opts, protocolversion);
			xmlExp = new XMLExporter(m_enterpriseSession, m_infoStore, m_xsdMgr, opts2, bOut, fileLocation);
			xmlExp.addObjects(objects, relatedIds);
			xmlExp.finish();
			// The whole export is held in memory until this point. bOut needs no closing, since
			// ByteArrayOutputStream.close has no effect.
			InputStream in = new ByteArrayInputStream(bOut.toByteArray());
			exception = false;
			return in;
		} catch (XSDException xsde) {
			LOG.error("BIAREngine::ExportToXML(2) XSDException", xsde);
			throw xsde;
		} catch (Exception exp) {
			LOG.error("BIAREngine::ExportToXML(2) Generic Exception", exp);
			throw new UnexpectedExportException(exp);
		} finally {
			try {
				if (xmlExp != null)
					xmlExp.close();
			} catch (IOException ioe) {
				//If an exception was thrown on the main try block, only log this one since
				//the exception that will propagate will be the one thrown in the main try block.
				//Otherwise the exception thrown from here is passed on to the caller.
				if(!exception)
					throw new InputOutputException(ioe);
				else
					LOG.error(ioe);
			} 
		}
	}

	/**
	 * Export the supplied objects to XML using protocol version 3.
	 * @param objects - The IInfoObjects to export
	 * @param fileLocation - Path of the File locations on the CMS Server
	 * @param relatedIds (output)- Ids of all objects related to the exported objects.
	 * @param opts - Option flags defining the type of export.
	 * @return An InputStream of XML for the objects supplied
	 * @throws XSDException
	 */
	public InputStream exportToXML(IInfoObjects objects, String fileLocation, HashSet relatedIds, long opts)
			throws XSDException
	{
		return exportToXML(objects, fileLocation, relatedIds, opts, (byte)3);
	}

	/**
	 * Export the supplied objects to an XML file.
	 * @param objects - The IInfoObjects to export
	 * @param xmlFileName - Name of the xml file to be generated for the objects exported
	 * @param fileLocation - Path of the File locations on the CMS Server
	 * @param opts - Option flags defining the type of export.
	 * @return Ids of all objects related to the exported objects.
	 * @throws XSDException
	 */
	public HashSet exportToXML(IInfoObjects objects, String xmlFileName, String fileLocation, long opts)
		throws XSDException
	{
		return exportToXML(objects.iterator(), xmlFileName, fileLocation, opts);
	}

	/**
	 * Export the supplied objects to an XML file.
	 * @param objects - An Iterator over the objects to export
	 * @param xmlFileName - Name of the xml file to be generated for the objects exported
	 * @param fileLocation - Path of the File locations on the CMS Server
	 * @param opts - Option flags defining the type of export.
	 * @return Ids of all objects related to the exported objects.
	 * @throws XSDException
	 */
	public HashSet exportToXML(Iterator objects, String xmlFileName, String fileLocation, long opts)
		throws XSDException
	{
		LOG.info("BIAREngine::exportToXML(3)");

		FileOutputStream fOut = null;
		XMLExporter xmlExp = null;
		// Stays true until the result is ready, so the finally block knows whether an exception is
		// already propagating.
		boolean exception = true;
		XSDException returnexc = null;

		try {
			// Creates or truncates the file. A path that cannot be opened surfaces as
			// InvalidExportFilePathException.
			fOut = new FileOutputStream(xmlFileName);
			xmlExp = new XMLExporter(m_enterpriseSession, m_infoStore, m_xsdMgr, new ExportOptions().setLegacyOptions(opts), fOut, fileLocation);
			HashSet ids = new HashSet();
			xmlExp.addObjects(objects, ids);
			xmlExp.finish();
			exception = false;
			return ids;
		} catch (FileNotFoundException fnfe) {
			LOG.error("BIAREngine::ExportToXML(3) IOException", fnfe);
			throw new InvalidExportFilePathException(fnfe);
		} catch (XSDException xsde) {
			LOG.error("BIAREngine::ExportToXML(3) XSDException", xsde);
			throw xsde;
		} catch (Exception exp) {
			LOG.error("BIAREngine::exportToXML(3)", exp);
			throw new UnexpectedExportException(exp);
		} finally {
			// The exporter is closed before the stream it writes to. Each close has its own try,
			// so the file stream is closed even if the exporter's close fails.
			try {
				if (xmlExp != null) {
					xmlExp.close();
				}
			} catch (IOException ioe) {
				//If an exception was thrown on the main try block, only log this one since
				//the exception that will propagate will be the one thrown in the main try block.
				//Otherwise the exception thrown from here is passed on to the caller.
				if(exception)
					LOG.error(ioe);
					else
					returnexc = new InputOutputException(ioe);
			} 

			try {
				if (fOut != null)
					fOut.close();
			} catch (IOException ioe1) {
				// Only the first close failure is reported; any later one is logged.
				if(!exception && returnexc == null)
					returnexc = new InputOutputException(ioe1);
				else
					LOG.error(ioe1);
			}
			// Reached only when the main block returned normally. Throwing here replaces the
			// return value, so a close failure turns a finished export into an
			// InputOutputException. After a failed export, the original exception propagates and
			// close failures are only logged.
			if(!exception && returnexc != null)
				throw returnexc;
		}
	}

	/**
	 * Exports the specified objects to a BIAR file.
	 * @param objects - list of objects to export.
	 * @param opts  - export options
	 * @param biarFile - output BIAR file
	 * @throws InvalidExportFilePathException
	 * @throws InputOutputException
	 * @throws UnexpectedExportException
	 * @returns a list of additional IDs of any dependent objects which should be included for a successful export.
	 */
	public HashSet exportToXML(Iterator objects, ExportOptions opts, String biarFile)
		throws XSDException
	{
		LOG.info("HashSet BIAREngine::exportToXML(1)");
		ZipOutputStream outStream = null;
		XMLExporter xmlExp = null;
		boolean exception = true;
		XSDException returnexc = null;

		try {
			outStream = new ZipOutputStream(new FileOutputStream(biarFile));
				// DEFLATED is also the ZipOutputStream default. Level 9 is the strongest
				// compression, trading speed for size.
				outStream.setMethod(ZipOutputStream.DEFLATED);
			outStream.setLevel(9);

			// This exporter gets no fileLocation, unlike the plain XML overloads.
			xmlExp = new XMLExporter(m_enterpriseSession, m_infoStore, m_xsdMgr, opts, outStream);
			HashSet ids = new HashSet();
			xmlExp.addObjects(objects, ids);
			xmlExp.finish();

			// Written after finish() so the version entry follows the exported content. It must
			// also come before the stream is closed in the finally block.
			addBiarInfo(outStream, XMLExporter.getVersion(), xmlExp);

			exception = false;
			return ids;
		} catch (FileNotFoundException fnfe) {
			// Caught ahead of IOException, its superclass, so a bad path keeps its own exception
			// type.
			throw new InvalidExportFilePathException(fnfe);
		} catch (IOException e1) {
			throw new InputOutputException(e1);
		} catch (XSDException xsde) {
			throw xsde;
		} catch (Exception exp) {
			throw new UnexpectedExportException(exp);
		} finally {
			try {
					if (xmlExp != null)
						xmlExp.close();
			} catch (IOException ioe) {
				//If an exception was thrown on the main try block, only log this one since
				//the exception that will propagate will be the one thrown in the main try block.
				//Otherwise the exception thrown from here is passed on to the caller.
				if(exception)
					LOG.error(ioe);
					else
					returnexc = new InputOutputException(ioe);
			} 

			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException ioe) {
				if(!exception && returnexc == null)
					returnexc = new InputOutputException(ioe);
				else
					LOG.error(ioe);
			}
			// Same rule as exportToXML(3): a close failure is thrown only when the export itself
			// succeeded.
			if(!exception && returnexc != null)
				throw returnexc;
		}
	}

	/**
	 * Import objects from the file specified.
	 * @param zipfile - XML file to import from
	 * @param fileLocation - Path of the File locations on the CMS Server
	 * @param rootfolderid - The CUID of the root folder where the objects should be imported to.
	 * @param flagSpecifics - Additional parameters for the import options.
	 * @param options - Option flags defining the type of import.
	 * @throws XSDException
	 */
	public ImportResult importFromXML(String zipfile, String fileLocation, String rootfolderid, HashMap flagSpecifics, long options)
		throws XSDException
	{

		LOG.info("BIAREngine::importFromXML(1)");

		try {
			ImportOptions opts2 = new ImportOptions();
			opts2.setLegacyOptions(options, rootfolderid, flagSpecifics);
			XMLImporter importer = new XMLImporter(m_enterpriseSession, m_infoStore, m_xsdMgr, zipfile, opts2, fileLocation);
			importer.importFromXML();
			return new ImportResult(importer.getImportedObjects(), importer.isObjectsVerified(), importer.getOldFileInfo());
		} catch (XSDException xsde) {
			LOG.error("BIAREngine::ExportToXML(1) XSDException", xsde);
			throw xsde;
		} catch (Exception exp) {
			LOG.error("BIAREngine::importFromXML(1)", exp);
			throw new UnexpectedImportException(exp);
		}
	}

	/**
	 * Import objects from the file specified.
	 * @param zipfile - BIAR file to import from
	 * @param rootfolderid - The CUID of the root folder where the objects should be imported to.
	 * @param flagSpecifics - Additional parameters for the import options.
	 * @param options - Option flags defining the type of import.
	 * @throws XSDException
	 */
	public ImportResult importFromXML(String zipfile, String rootfolderid, HashMap flagSpecifics, long options)
		throws XSDException
	{
		LOG.info("BIAREngine::importFromXML(2)");

		try {
			ImportOptions opts2 = new ImportOptions();
			opts2.setLegacyOptions(options, rootfolderid, flagSpecifics);
			XMLImporter importer = new XMLImporter(m_enterpriseSession, m_infoStore, m_xsdMgr, zipfile, opts2);
			importer.importFromXML();
			return new ImportResult(importer.getImportedObjects(), importer.isObjectsVerified(), importer.getOldFileInfo());
		} catch (XSDException xsde) {
			LOG.error("BIAREngine::importFromXML(2) XSDException", xsde);
			throw xsde;
		} catch (Exception exp) {
			LOG.error("BIAREngine::importFromXML(2)", exp);
			throw new UnexpectedImportException(exp);
		}
	}

	public ImportResult importFromXMLString(String zipfileString, String rootfolderid, HashMap flagSpecifics, long options)
		throws XSDException
	{
		LOG.info("importFromXMLString");

		try {
			ImportOptions opts2 = new ImportOptions();
			opts2.setLegacyOptions(options, rootfolderid, flagSpecifics);
			// Differs from importFromXML(2) only in the trailing true passed to the importer, with
			// zipfileString in place of a file name.
			XMLImporter importer = new XMLImporter(m_enterpriseSession, m_infoStore, m_xsdMgr, zipfileString, opts2, true);
			importer.importFromXML();
			return new ImportResult(importer.getImportedObjects(), importer.isObjectsVerified(), importer.getOldFileInfo());
		} catch (XSDException xsde) {
			LOG.error("BIAREngine::importFromXMLString XSDException", xsde);
			throw xsde;
		} catch (Exception exp) {
			LOG.error("BIAREngine::importFromXMLString", exp);
			throw new UnexpectedImportException(exp);
		}
	}


	/**
	 * This method imports files into FRS provided that the objects are already in CMS
	 * @param zipfile - XML file to import from
	 * @param filelocation - Path of the File locations on the CMS Server
	 * @param oldobjects - An IInfoObjects collection of the objects that exist in the CMS.
	 * @param oldFileInfo - File information from a previous import
	 * @param allBiarWebiReportUnits - Ids of the objects whose files are imported
	 * @throws XSDException
	 */

	public void importOnlyIntoFRS(String zipfile, String filelocation, IInfoObjects oldobjects, Map oldFileInfo, HashSet allBiarWebiReportUnits)
		throws XSDException
	{
		// Runs with default ImportOptions. Unlike importFromXML, nothing is logged or wrapped
		// here, so importer exceptions reach the caller unchanged.
		XMLImporter importer = new XMLImporter(m_enterpriseSession, m_infoStore, m_xsdMgr, zipfile, new ImportOptions(), filelocation);
		importer.getFilesForInfoObjects(oldobjects, oldFileInfo, allBiarWebiReportUnits);
	}

	/**
	 * This method imports files into FRS provided that the objects are already in CMS
	 * @param zipfile - BIAR file to import from
	 * @param oldobjects - An IInfoObjects collection of the objects that exist in the CMS.
	 * @param oldFileInfo - File information from a previous import
	 * @param allBiarWebiReportUnits - Ids of the objects whose files are imported
	 * @throws XSDException
	 */

	public void ImportOnlyIntoFRS(String zipfile, IInfoObjects oldobjects, Map oldFileInfo, HashSet allBiarWebiReportUnits)
		throws XSDException
	{
		// Same as importOnlyIntoFRS, without a server file location.
		XMLImporter importer = new XMLImporter(m_enterpriseSession, m_infoStore, m_xsdMgr, zipfile, new ImportOptions());
		importer.getFilesForInfoObjects(oldobjects, oldFileInfo, allBiarWebiReportUnits);
	}

	public void generateXSD(IInfoObject infoObject, OutputStream outputfile, long options)
		throws XSDException
	{
		LOG.info("generateXSD");
		try {
			// Output is UTF-8 regardless of the platform default encoding.
			OutputStreamWriter out = new OutputStreamWriter(outputfile, "UTF-8");
			XSDGenerator generator = new XSDGenerator(m_enterpriseSession, infoObject, m_infoStore, out, options);
			generator.generate();	
			// Flushes the writer's buffer into outputfile but leaves the stream open; the caller
			// owns it and must close it.
			out.flush();
		} catch (XSDException xsde) {
			LOG.error("BIAREngine::generateXSD(1) XSDException", xsde);
			throw xsde;
		} catch (IOException e) {
			LOG.error("generateXSD-IOException", e);
			throw new InputOutputException(e);
		}
	}

	/**
	* This method returns an object responsible for managing the XSD definitions on the CMS.
	* @return XSDManager
	*/
	public XSDManager getXSDManager()
	{
		return m_xsdMgr;
	}

	/**
	* This method obtains a number of new cuids from the cms.
	* @return ids - A list of new CUIDs from the server
	* @throws XSDException
	*/

	public String[] getNewCUIDs(int numToCreate)
		throws XSDException
	{
		// Zero and negative counts are rejected before any server call. The exception is the
		// unchecked IllegalArgumentException, not an XSDException.
		if(numToCreate <= 0) {
			LOG.error("BIAREngine: numToCreate must be greater than 0");
			throw new IllegalArgumentException();
		}

		try {
			// This is the internal info store service, not the "InfoStore" service held in
			// m_infoStore.
			IInternalInfoStore internalInfoStore = (IInternalInfoStore)m_enterpriseSession.getService("InternalInfoStore");
			return internalInfoStore.getNewCUIDs(numToCreate);
		} catch (SDKException e) {
			LOG.error("BIAREngine:getNewCUIDs failed", e);
			throw new CESDKException(e);
		}
	}

	private void addBiarInfo(ZipOutputStream outStream, long exportVersion, XMLExporter xmlExp) throws IOException
	{
		// putNextEntry closes any entry still open, so version.info becomes a separate entry.
		outStream.putNextEntry(new java.util.zip.ZipEntry(VERSION_INFO_FILENAME));
		// Writes one key=value line per property, so getBiarInfo can read the entry back with
		// Properties.load.
		Writer writer = new OutputStreamWriter(outStream);
		writeBiarProp(writer, BIARVERSION_PROP, Long.toString(exportVersion));	// Add biar version

		// For each schema that was involved in the export, save its version
		DefinitionSpace defnSpace = xmlExp.getDefinitionSpace();
		Set topXSDs = defnSpace.getTopXSDs();
		Iterator xsdIt = topXSDs.iterator();
		while (xsdIt.hasNext())
		{
			XSDFile currentXsd = (XSDFile) xsdIt.next();
			String xsdModNum = currentXsd.getXSDModNum();
			// A plugin whose local name is P gets the key P.XSDModificationVersion, one line per
			// top-level schema in the export.
			String localNamePrefix = currentXsd.getPluginType().getLocalName() + ".";
			writeBiarProp(writer, localNamePrefix + XSDMODVERSION_PROP, xsdModNum);
		}
		writer.flush();
		// Closing the writer also closes outStream, which writes the zip directory. version.info
		// must therefore stay the last entry, and the later outStream.close in exportToXML(1) has
		// nothing left to do.
		writer.close();
	}	

	private void writeBiarProp(Writer writer, String propName, String propValue) throws IOException
	{
		// A version of 12 gives the line biarVersion=12.
		writer.write(propName + '=' + propValue + '\n');
	}

	static public BiarInfo getBiarInfo(String biarFileName) throws IOException
	{
		// Throws IOException, ZipException included, if the file cannot be opened as a zip
		// archive.
		ZipFile zipFile = new ZipFile(biarFileName);
		try {
			ZipEntry zipEntry = zipFile.getEntry(VERSION_INFO_FILENAME);
			// Such files report version 0, the same as a version.info that lacks biarVersion.
			if (zipEntry == null) {
				// Some older file without the version property
				return new BiarInfo();
			}

			InputStream input = null;
			Properties props = new Properties();
			try {
				input = zipFile.getInputStream(zipEntry);
				props.load(input);
			} finally {
				// The entry stream is closed before the zip file, which the outer finally closes
				// on every path.
				if (input != null)
					input.close();
			}
			return new BiarInfo(props);
		} finally {
			zipFile.close();
		}
	}

	/**
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Only the session is written, so it must itself be serializable. m_infoStore and m_xsdMgr
		// are rebuilt from it in readExternal.
		out.writeObject(m_enterpriseSession);
	}

	/**
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// The session must be read before any service can be looked up from it; a null session
		// throws NullPointerException below.
		m_enterpriseSession = (IEnterpriseSession) in.readObject();

		try {
			m_infoStore = (IInfoStore) m_enterpriseSession.getService("InfoStore");
			m_xsdMgr = new XSDManager(m_enterpriseSession, m_infoStore);
		} catch(XSDException e) {
			// Both failures surface as IOException because readExternal can throw no other checked
			// type. The cause is not attached.
			throw new IOException("Error instantiating XSDManager.");
		} catch (SDKException e) {
			throw new IOException("Error obtaining InfoStore.");
		}
	}
}
