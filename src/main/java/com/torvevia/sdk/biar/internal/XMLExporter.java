package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.exception.IException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XMLExporter {

	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.internal.XMLExporter");
	
	/**
	 * Name of the biar xml file
	 */
	public static final String BIAR_XML_FILENAME = "BusinessObjects.xml";

	/**
	 * built in version
	 */
	private static final long version = 1200;

	/**
	 * Standard buffer copy size
	 */
	private static final int BUFF_SIZE = 64*1024;
	
	/**
	 * Export in batches since the BIAR generation can eat up a lot of client memory.
	 */
	private static final int EXPORT_BATCH_SIZE = 1000;	
	
	private IInfoStore m_infoStore;
	private IEnterpriseSession m_session;
	private String m_filesLocation;
	private ExportOptions m_options;
	private ZipOutputStream m_zipFile;
	private OutputStream m_xmlOut;
	private SpillingBufferOutputStream m_bufferOut;
	private Writer m_bufferWriter;
	
	private Set m_exportedCuids = new HashSet();
	private HashSet m_dependencies = new HashSet();
	private IDResolver m_resolver;
	/**
	 * Maps a main document id to the CUID of the first object whose files were written for it.
	 */
	private Map m_exportedSharedFiles = new HashMap();
	private DefinitionSpace m_defnSpace;
	
	// used when writing directly to a zip file
	XMLExporter ( IEnterpriseSession session, IInfoStore infoStore,			
				  XSDManager xsdMgr, ExportOptions options, 
				  ZipOutputStream zipFile)
		throws XSDException 
	{
		this(session, infoStore, xsdMgr, options);
		m_zipFile = zipFile;		
	}
	
	// used when writing the BIAR XML file to a stream
	XMLExporter ( IEnterpriseSession session, IInfoStore infoStore,			
				  XSDManager xsdMgr, ExportOptions options, 
				  OutputStream xmlOut, String exportFilesLocation)
		throws XSDException 
	{
		this(session, infoStore, xsdMgr, options);		
		m_filesLocation = exportFilesLocation;		
		m_xmlOut = xmlOut;
		if ( m_filesLocation != null ) {
			// File names are appended directly to this path, so it must end with a separator.
			if ( !m_filesLocation.endsWith(File.separator) ) {
				m_filesLocation = m_filesLocation + File.separator;
			}
		}
	}
	
	// Performs common init code
	private XMLExporter ( IEnterpriseSession session, IInfoStore infoStore,			
				   		  XSDManager xsdMgr, ExportOptions options)
		throws XSDException 
	{		
		m_infoStore = infoStore;
		m_session = session;
		m_options = options;
		m_defnSpace = new DefinitionSpace(xsdMgr);
		m_resolver = new IDResolver(m_infoStore, m_options.isFailUnresolvedIDs());
		
		// the in memory buffer may grow up to a tenth of the free memory before spilling to disk
		int maxBufferSize = (int)Math.min(Runtime.getRuntime().freeMemory()/10, Integer.MAX_VALUE);
		maxBufferSize = Math.max(maxBufferSize, BUFF_SIZE);
		LOG.info(new StringBuffer().append("Exporter in memory buffer max size: ").append(maxBufferSize).toString());
		m_bufferOut = new SpillingBufferOutputStream(BUFF_SIZE, maxBufferSize);
		try {
			m_bufferWriter = new OutputStreamWriter(m_bufferOut, "UTF-8");
		} catch ( UnsupportedEncodingException usee ) {
			LOG.assertTrue(false, "UTF-8 should be an accepted encoding.");
			throw new XSDException.InputOutputException(usee);
		}
		// Add the infoobject plugin, we will always need this.
		XSDVersion ver = m_defnSpace.getXSDManager().getBestOfRelease("InfoObject", options.getMajorVersion()); 
		// Every document needs the InfoObject namespace, so a missing version fails construction.
		if ( ver == null ) {
			throw new XSDException.XSDNotFound("InfoObject", Integer.toString(options.getMajorVersion()));
		}
		m_defnSpace.addPluginXSD("InfoObject", ver, null);
	}

	/**
	 * Gets the version number of the current exporter.
	 * 
	 * @return The current XMLExporter version number
	 */
	static long getVersion() {
		return version;
	}
		
	void addObjects(IInfoObjects infoObjects, HashSet ids) throws XSDException {
		addObjects(infoObjects.iterator(), ids);		
	}
	
	/**
	 * Walks the source in slices of at most EXPORT_BATCH_SIZE per exportAll call. It then drains
	 * m_dependencies, which XMLGenerator may grow while the dependencies themselves are exported,
	 * so it loops until a pass finds nothing new.
	 */
	void addObjects(Iterator itr, HashSet ids) throws XSDException {		
		while ( itr.hasNext() ) {
			exportAll(new Iterator() {
				private int m_count = 0;
				public boolean hasNext() {
					// Stops after EXPORT_BATCH_SIZE items even if the source has more; the outer
					// loop picks up the rest.
					return itr.hasNext() && m_count < EXPORT_BATCH_SIZE;
				}
				public Object next() {
					m_count++;
					return itr.next();
				}
				public void remove() {
					throw new UnsupportedOperationException();
				}
			}, ids);
		}
		IInfoObjects deps; 
		while ( (deps = getDependencies()) != null) {
			exportAll(deps.iterator(), ids);
		}
	}
	
    /**
     * The header can only be built after every object is generated, because it lists the
     * namespaces held by m_defnSpace at this point. So the body is buffered, then written between
     * header and footer. In archive mode the XML entry comes after every file entry already
     * written.
     */
    void finish() throws XSDException
	{					
		try {
			m_bufferWriter.flush();
			if ( m_zipFile != null ) {
				m_zipFile.putNextEntry(new ZipEntry(BIAR_XML_FILENAME));
				m_xmlOut = m_zipFile;
			}
			// InfoObject is always the plugin prefix
			// we always define it, so this should always
			// have a namespace
			Writer xmlWriter = new OutputStreamWriter(m_xmlOut, "UTF-8");
			String ioPrefix = m_defnSpace.getPrefixForXSD(m_defnSpace.getPluginXSD("InfoObject"));
			writeCommonHeader(xmlWriter, ioPrefix);
			// Raw bytes go straight to m_xmlOut, so the header writer must already be flushed
			// (writeCommonHeader does this) or the header would land after the body.
			m_bufferOut.writeTo(m_xmlOut);
			writeCommonFooter(xmlWriter, ioPrefix);
		}		
		catch (IOException e) {
			LOG.error("finish() - IOException", e);
			throw new XSDException.InputOutputException(e);
		}	
	}

    /**
     * Closing the writer closes the spilling buffer, which deletes any temp file.
     */
    void close() throws IOException {
    	m_bufferWriter.close();
    	m_exportedCuids.clear();
    	m_dependencies.clear();
    }

    DefinitionSpace getDefinitionSpace() {
    	return m_defnSpace;
    }
        
	private IInfoObjects getDependencies()
		throws XSDException
    {
		LOG.info("XMLExporter::getDependencies()");
		try {	
			HashSet depBatch = new HashSet();
			Iterator depIt = m_dependencies.iterator();
			
			// compare this to EXPORT_BATCH_SIZE, not the set size, in case some of the items in 
			// the set are already exported. it could cut the batch size when actually taking items out
			// only, but uilimately it is just a way to throttle back to avoid too big a query
			while ( depIt.hasNext() && depBatch.size() < EXPORT_BATCH_SIZE ) {
				String depCuid = (String)depIt.next();
				if ( !m_exportedCuids.contains(depCuid) && shouldExportDependency(depCuid) ) {
					depBatch.add(depCuid);
				}
				depIt.remove();
			}
			
			if ( depBatch.size() == 0 ) {
				return null;
			}
						
			String query = QueryHelper.getCuidSetQuery(depBatch, "*");
			return m_infoStore.query(query);
		}
		catch (SDKException e) {
			LOG.error("getDependencies() -XMLExporter::getDependencies()", e);
			throw new XSDException.CESDKException(e);
		}
    }
	
	// get real infoobjects without the main infoobjects plugin and extract the BIAR extra properties
	// real info objects are used by WrapperObject and proper PropertyEnum instances are returned, 
	// instead of ones from the main plugin, which return IProperty object instances instead of typed vales.
	private void exportAll(Iterator itr, HashSet ids) 
		throws XSDException
	{
		while ( itr.hasNext() ) {
			IInfoObject obj;
			IInfoObject origObj = (IInfoObject)itr.next();
			IInfoObjects temp = m_infoStore.newInfoObjectCollection();
			try {
				// this object is skipped
				if ( origObj.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE") ) {
					continue;
				}				
				// we don't want to write these into a biar: maniagement alerts, personal category, and alert result 
				// If we do:
				// alert result (AX7dVpEMMhxCgyFoCMDXUJY) will always be created
				// personal category (AdOUe77Fi0pGl_B_jDkxh_c) under what ever's first personal category is found
				// managment alerts (AYYjM86wh3BFpIxkt4m0XBc) under what ever alert result is found first, there is none
				//				
				String parentCUID = origObj.getParentCUID();
				// Children of these three parents are never written.
				if ( parentCUID.equals("AdOUe77Fi0pGl_B_jDkxh_c") || parentCUID.equals("AYYjM86wh3BFpIxkt4m0XBc") || parentCUID.equals("AX7dVpEMMhxCgyFoCMDXUJY") ) {
					continue;
				}
				// keep this or else we won't export dependencies multiple times!
				if ( m_exportedCuids.contains(origObj.getCUID()) ) {
					continue;
				}
				// The copy goes into a throwaway collection. The last-instance properties below
				// are set again explicitly on the copy.
				obj = temp.copy(origObj, 0);
				// copy the last instance properties over explicitly
				IProperty lastSIProp = origObj.properties().getProperty(PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID); 
				if ( lastSIProp != null ) {
					obj.properties().setProperty(PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID, lastSIProp.getValue() );
				}
				IProperty lastRunTime = origObj.properties().getProperty(PropertyIDs.SI_LAST_RUN_TIME);
				if ( lastRunTime != null ) {
					obj.properties().setProperty(PropertyIDs.SI_LAST_RUN_TIME, lastRunTime.getValue());
				}
			}
			catch (SDKException e) {
				// An object whose plugin is missing at the CMS is exported from the original
				// rather than the copy.
				if ( e instanceof SDKException.PluginNotFoundAtCMS ) {
					obj = origObj;
				} else {
					throw new XSDException.CreateObjectException(e);
				}
			}
			XMLGenerator xmlGenerator = new XMLGenerator( m_session, m_infoStore, obj, 
														  m_defnSpace, m_resolver,
														  m_dependencies, m_options);	
            try
            {
            	String xml = xmlGenerator.generate();
            	// CUIDs are recorded only when dependencies are included. Without this, a
            	// dependency already exported would be queried and exported again.
            	if ( m_options.isIncludeDependencies() ) {
            		m_exportedCuids.add(obj.getCUID());
            	}
            	// assets
				if (m_options.isIncludeFRSFiles()) {
					exportFiles(obj);
				}
				m_bufferWriter.write(xml);
				int id = obj.getID();
				success(id);
				if ( m_options.isOutputIDs() && (ids != null) ) {
					ids.add(Integer.valueOf(id));
				}
            }
			catch (SDKException sdke) {
				failure(obj.getID(), sdke);
			}
			catch (SDKRuntimeException sdke) {
				failure(obj.getID(), sdke);
			}
			catch(XSDException.CESDKException sdke) {
				failure(obj.getID(), sdke);
			}
			catch(XSDException.CESDKRuntimeException sdke) {
				failure(obj.getID(), sdke);
			}
			catch(XSDException.XSDNotFound nt) {
				failure(obj.getID(), nt);
			}
			catch(XSDException.RecoverableFRSError rfrse) {
				// The cause is reported in place of the wrapper.
				failure(obj.getID(), (IException)rfrse.getCause());
			}
			catch(IOException ioe) {
				// An I/O error aborts the whole export, unlike the SDK and XSD errors above, which
				// only fail this object.
				throw new XSDException.InputOutputException(ioe);						
			}
		}
	}	
    
    private void writeCommonHeader(Writer writer, String ioPrefix)
    	throws XSDException, IOException
	{
		// start creating the result string
		StringBuffer sbCommHeader = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sbCommHeader.append("<!-- generated by Business Objects Enterprise  -->\n");
	
		// create <InfoObjects xmnls: 
		sbCommHeader.append("<").append(ioPrefix).append(':').append("InfoObjects").append(" ");
		
		// add all namespaces we are going to use in this doc, sorted by kind
		final Set sortedUsedXSDs = new TreeSet(new Comparator() {
			// TreeSet treats equal kinds as duplicates, so only one XSD per kind is declared.
			// Namespaces come out sorted by kind.
			public int compare(Object o1, Object o2) {
				return ((XSDFile)o1).getKind().compareTo(((XSDFile)o2).getKind());
			}
		});
		sortedUsedXSDs.addAll(m_defnSpace.getTopXSDs());
		Iterator iter2 = sortedUsedXSDs.iterator();		
		while ( iter2.hasNext() ) {
			XSDFile plg = (XSDFile)iter2.next();
			sbCommHeader.append("xmlns:").append(m_defnSpace.getPrefixForXSD(plg)).append("=\"").append(plg.getNameSpace()).append("\" ");
		}
		
		// schema information
		sbCommHeader.append("xmlns:").append("xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		sbCommHeader.append("xsi:schemaLocation").append("=\"");
		Iterator itr = sortedUsedXSDs.iterator();
		// next() runs before any hasNext() check, so an empty set would throw
		// NoSuchElementException. The constructor always registers the InfoObject plugin.
		do {
			XSDFile plg = (XSDFile)itr.next();
			sbCommHeader.append(plg.getNameSpace()).append(" ");
			// A kind such as "a.b" gives "BusinessObjects_a_b.xsd".
			sbCommHeader.append("BusinessObjects_").append(plg.getKind().replace('.', '_')).append(".xsd");
			if ( itr.hasNext() ) {
				sbCommHeader.append(" ");
			}
		} while ( itr.hasNext() );
		sbCommHeader.append("\" ");
		
		// add version information
		sbCommHeader.append("version").append("=\"").append(getVersion()).append("\">\n");
		
		// Write out the common Header portion of the XML doc
		writer.write(sbCommHeader.toString());
		writer.flush();
	}
	
	private void writeCommonFooter(Writer writer, String ioPrefix)
		throws IOException
	{
        StringBuffer sbCommFooter = new StringBuffer("</");
        sbCommFooter.append(ioPrefix).append(':').append("InfoObjects");
        sbCommFooter.append(">\n");    

        // Write out the common footer portion of the XML doc
        writer.write(sbCommFooter.toString());
        writer.flush();
    }

    // these infoobjects are exported as dependencies, but they don't actually exist in databases
	private boolean shouldExportDependency(String CUID) {		
		// CUIDs in the fixed map and the two listed here are never queried as dependencies.
		return !Constants.s_fixedCUIDToID.containsKey(CUID) &&
			   !"AZVXOgKIBEdOkiXzUuybja4".equals(CUID) && 		// RoMonitor (non-persistable interface)
	   		   !"AWcPjwbDdBxPoXPBOUCsKkk".equals(CUID);
	}

	private void success(int id) {
		IExportCallback cb = m_options.getCallback();
		if ( cb != null ) {
			cb.onSuccess(id);
		}
	}
	
	private void failure(int id, IException cause) {
		IExportCallback cb = m_options.getCallback();
		if ( cb != null ) {
			cb.onFailure(id, cause);
		}
	}
	
	private void exportFiles(IInfoObject obj)
		throws IOException, XSDException
	{
		try {
			if ( m_options.isIncludeFRSFiles() && !InfoObjectHelper.isPendingInstance(obj) ) {
	 			/* use property API for base classes, use opaque properties for inheriting classes
	 			 * since they use lower level set and the properties wont necessarily match
	 			 * up with the FRS files.
	 			 */
				IProperties objProps = obj.properties();
				Property filesProp = (Property)objProps.get(InfoObjectPropertyList.files_i); 
				if ( filesProp != null ) {
					PropertyBag filesBag = filesProp.getPropertyBag();
					// we have a 'files' property, but does it actually look like we have 
					// any files?  Use size()?
					if ( filesBag.size() > 1 ) {
			 			// we may have files, check for sharing
						String cuid = obj.getCUID();
						IFiles files = obj.getFiles();
						// Objects sharing a main document share files. The first one exports them
						// and is remembered; later ones get only link entries naming the first
						// object's files.
						int mainDoc = this.getMainDoc(obj);
						if ( mainDoc != 0 ) {					
							Integer mainDocWrapped = Integer.valueOf(mainDoc);
							String linkTo = (String)m_exportedSharedFiles.get(mainDocWrapped);
							if ( linkTo != null ) {
								// The link count comes from this object's own file list, not the
								// one first exported.
								exportLinks(linkTo, cuid, files.size());
							}
							else {
								exportFiles(cuid, files);
								m_exportedSharedFiles.put(mainDocWrapped, cuid);
							}
						} else {
							exportFiles(cuid, files);
						}
					}
				}
			}
		}
		catch(SDKException e) {
			throw new XSDException.CESDKException(e);
		}
	}
	
	private void exportFiles(String cuid, List files)
		throws IOException, XSDException
	{
		if ( m_zipFile != null ) {
			exportFilesToArchive(cuid, files);
		}
		else {
			exportFilesToPath(cuid, files);
		}
	}
	
	private void exportFilesToArchive(String cuid, List files)
		throws IOException, XSDException
	{
		try {
			for ( int i=0; i<files.size(); ++i ) {
				IRemoteFile file = (IRemoteFile)files.get(i);				
				// Local file names are numbered from 1.
				String fileName = Files.getNthLocalFilename(cuid, i+1);
				m_zipFile.putNextEntry(new ZipEntry(fileName));
				IStreamingDownloadFile stream = null; 
				try {
					stream = file.getStreamingDownloadFile(0);		
					stream.openFile();				
					while ( stream.hasNextChunk() ) {
						byte[] chunk = stream.nextChunk();
						m_zipFile.write(chunk, 0, chunk.length);
					}
					m_zipFile.closeEntry();
				}
				catch (SDKException sdke) {
					// Both paths end as a per-object failure in exportAll; this one also logs, and
					// the failure is reported with the underlying SDK cause.
					if ( m_options.isLogFRSErrors() ) {
						LOG.error(new StringBuffer("Unable to open FRS file '").
							append(fileName).append("' for object with CUID '").
							append(cuid).append(".  This object will not be exported, but the export will continue.").toString(),
							sdke);
						throw new XSDException.RecoverableFRSError(sdke);				
					} else {
						throw new XSDException.CESDKException(sdke);
					}
				}
				finally {
					if ( stream != null ) {
						try {
							stream.closeFile();
						} catch (SDKException sdke) {
							LOG.error(sdke);
						}
					}
				}
			}
		}
		catch (SDKRuntimeException e) {
			throw new XSDException.CESDKRuntimeException(e);
		}
	}
		
	private void exportFilesToPath(String cuid, List files)
		throws XSDException
	{
		try {
			new File(m_filesLocation).mkdirs();
			for ( int i=0; i<files.size(); ++i ) {
				IRemoteFile file = (IRemoteFile)files.get(i);				
				file.download(new StringBuffer(m_filesLocation).append(Files.getNthLocalFilename(cuid, i+1)).toString());
				file.commit();
			}
		}
		catch(SDKException e) {
			throw new XSDException.CESDKException(e);
		}
		catch(SDKRuntimeException e) {
			throw new XSDException.CESDKRuntimeException(e);
		}
	}

	private void exportLinks(String linkTo, String linkFrom, int n)
		throws XSDException
	{
		if ( m_zipFile != null ) {
			exportLinksToArchive(linkTo, linkFrom, n); 
		}
		else {
			exportLinksToPath(linkTo, linkFrom, n);
		}
	}
	
	private void exportLinksToArchive(String linkTo, String linkFrom, int n)
		throws XSDException
	{
		try {
			for ( int i=0; i<n; ++i ) {
				String fileName = Files.getNthLinkName(linkFrom, i+1);
				Writer out = null; 
				try {
					m_zipFile.putNextEntry(new ZipEntry(fileName));
					// The writer is flushed but never closed, since closing it would close the zip
					// stream itself. Link names are written in UTF-8.
					out = new OutputStreamWriter(m_zipFile, "UTF-8");
					out.write(Files.getNthLocalFilename(linkTo, i+1));
					out.flush();
				}
				finally {
					// The entry is closed only if putNextEntry succeeded and the writer exists.
					if ( out != null ) {
						m_zipFile.closeEntry();				
					}
				}
			}
		}
		catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	private void exportLinksToPath(String linkTo, String linkFrom, int n)
		throws XSDException
	{
		try {
			new File(m_filesLocation).mkdirs();
			for ( int i=0; i<n; ++i ) {
				String fileName = Files.getNthLinkName(linkFrom, i+1);
				Writer out = null; 
				try {
					out = new OutputStreamWriter(new FileOutputStream(new StringBuffer(m_filesLocation).append(fileName).toString()), "UTF-8");
					out.write(Files.getNthLocalFilename(linkTo, i+1));
				}
				finally {
					if ( out != null ) {
						out.close();				
					}
				}
			}
		}
		catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}
	
	private int getMainDoc(IInfoObject obj) 
		throws SDKException
	{
		IProperties mainDocProp = obj.properties().getProperties(PropertyIDs.SI_MAIN_DOC);
		// 0 means no main document; a property bag of size 1 counts as none. Otherwise the first
		// related id is used.
		if ( mainDocProp == null || mainDocProp.size() == 1 ) {
			return 0;
		} else {
			ObjectRelatives mainDocs = new ObjectRelatives();
			mainDocs.initialize(PropertyIDs.SI_MAIN_DOC, obj.properties(), false, false);
			return mainDocs.iterator().next().intValue();
		}
	}
	
	
	/**
	 * Holds the XML body in a ByteArrayOutputStream until the next growth would pass m_maxSize,
	 * then copies it to a temp file and writes there from then on. Once m_fileBuffer is set,
	 * checkSize is never called again.
	 */
	private static class SpillingBufferOutputStream extends OutputStream {

		OutputStream m_delegate;
		File m_fileBuffer;
		int m_maxSize;
		
		public SpillingBufferOutputStream(int intialSize, int maxSize) {
			m_delegate = new MemBufferStream(intialSize);
			m_maxSize = maxSize;
		}
			
		/**
		 * The temp file is deleted only here.
		 */
		public void close() throws IOException {
			m_delegate.close();
			if ( m_fileBuffer != null ) {
				m_fileBuffer.delete();
			}
		}

		public void write(int b) throws IOException {
			if ( m_fileBuffer == null ) 
				checkSize(1);
			m_delegate.write(b);
		}
		
		public void write(byte[] b, int off, int len) throws IOException {
			if ( m_fileBuffer == null ) 
				checkSize(len);
			m_delegate.write(b, off, len);
		}		
		
		public void writeTo(OutputStream out) throws IOException {
			if ( m_fileBuffer != null ) {
				// Pushes buffered bytes into the temp file before it is read back.
				m_delegate.flush();
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(m_fileBuffer);	
					byte[] buf = new byte[BUFF_SIZE];
					int len=0;
					while ( (len = fin.read(buf)) > 0 ) {
						out.write(buf, 0, len);
					}
				} 
				finally {
					if ( fin != null ) {
						fin.close();
					}
				}
			} else {		
				((MemBufferStream)m_delegate).writeTo(out);
			}
		}
		
		private void checkSize(int len) throws IOException {
			MemBufferStream bOut = (MemBufferStream)m_delegate;
			int newCount = bOut.size() + len;
			if ( newCount > bOut.getBufferSize() ) {
				int lastBufSize = bOut.getBufferSize();
				// Spilling is decided on the size the array would grow to, not on the bytes held.
				// For example, with a 65536-byte buffer holding 65000 bytes and a 1000-byte write,
				// newCount is 66000 and newBufSize is max(66000, 131072) = 131072, so a 100000
				// limit spills even though 66000 would fit.
				int newBufSize = Math.max(newCount, lastBufSize << 1);
				if ( newBufSize > m_maxSize ) {
					LOG.info("In memory buffer maximum size reached, spilling the buffer to disk.");
					m_fileBuffer = File.createTempFile("biar", null);
					m_delegate = new BufferedOutputStream(new FileOutputStream(m_fileBuffer));
					bOut.writeTo(m_delegate);
				}
			}
		}

		private static class MemBufferStream extends ByteArrayOutputStream {
			
			public MemBufferStream(int initialSize) {
				super(initialSize);
			}
			
			public int getBufferSize() {
				return this.buf.length;
			}
			
		}

	}
		
}
