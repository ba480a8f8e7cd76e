/*
 * Exports info objects one at a time by copying each one and passing the copy to the subclass's
 * export method, which may record the CUIDs of related objects as dependencies. Those dependencies
 * are then queried in batches and exported in further passes until none remain. While exporting,
 * it can stream each object's FRS files into the binary destination, writing link files instead of
 * copies when objects share a document. It can also gather Webi commentary into one temporary zip
 * per pass. It tracks exported CUIDs, pending dependency CUIDs and first writers of shared
 * documents, and reports each object's outcome to an optional callback.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.torvevia.sdk.plugin.desktop.common.IExternalReferences;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.businessobjects.commentary.common.internal.Comment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

public abstract class Exporter
{
	public static final long version = 1400;
	private static final ILogger LOG = LoggerManager.getLogger(
			"com.torvevia.sdk.biar.internal.XMLExporter");
	/**
	 * Upper bound on how many dependency CUIDs getDependencies puts into one query.
	 */
	private static final int EXPORT_BATCH_SIZE = 1000;
	
	private final IInfoStore m_infoStore;
	private final IEnterpriseSession m_session;
	private final ExportOptions m_options;
	private final XSDManager m_xsdMgr;
	private final IBinaryDataDest m_binDest;
	
	/**
	 * CUIDs whose export returned normally; consulted both in the main loop and when picking
	 * dependencies, and emptied only by close.
	 */
	private final Set<String> m_exportedCuids = new HashSet<String>();
	/**
	 * Filled by the subclass's export and drained by getDependencies; a CUID can be added again
	 * later if another object refers to it.
	 */
	private final Set<String> m_dependencies = new HashSet<String>();
	private final IDResolver m_resolver;
	
	/**
	 * Shared-document id to the CUID whose files were written first for it, so later objects
	 * sharing that id get link files instead of copies.
	 */
	private final Map<Integer, String> m_exportedSharedFiles = new HashMap<Integer, String>();
	
	public Exporter(IEnterpriseSession session,
					 IInfoStore infoStore,
					 XSDManager xsdMgr,
					 ExportOptions options,
					 IBinaryDataDest dest) throws XSDException
	{
		m_infoStore = infoStore;
		m_session = session;
		m_xsdMgr = xsdMgr;
		m_options = options;
		m_resolver = new IDResolver(m_infoStore);
		m_binDest = dest;
	}

	public abstract void finish() throws XSDException;

	public void addObjects(IInfoObjects infoObjects, Set<Integer> ids) throws XSDException {
		addObjects(infoObjects.iterator(), ids);
	}
	@SuppressWarnings("unchecked")
	public void addObjects(final Iterator<? extends IInfoObject> itr, Set<Integer> ids) throws XSDException {
		// Each pass over dependencies can itself add new dependencies, so the loop repeats until
		// getDependencies finds no exportable CUID and returns null.
		exportAll(itr, ids);
		IInfoObjects deps;
		while ((deps = getDependencies()) != null) {
			exportAll(deps.iterator(), ids);
		}
	}

	public void close() throws XSDException {
		m_exportedCuids.clear();
		m_dependencies.clear();
	}
	
	protected abstract void export(
			IEnterpriseSession session,
			IInfoStore infoStore,
			IInfoObject obj,
			XSDManager xsdMgr,
			IDResolver resolver,
			Set<String> dependencies,
			ExportOptions options) throws XSDException;

	/**
	 * Takes CUIDs out of the pending set until the batch holds 1000, then queries them all with
	 * every property; for example, 2500 eligible CUIDs come back as batches of 1000, 1000 and 500,
	 * then null.
	 */
	private IInfoObjects getDependencies() throws XSDException {
		try {
			HashSet<String> depBatch = new HashSet<String>();
			Iterator<String> depIt = m_dependencies.iterator();
			while(depIt.hasNext() && (depBatch.size() < EXPORT_BATCH_SIZE)) {
				String depCuid = depIt.next();
				//  Only fetch CUIDs that we're interested in and haven't already exported
				if(!m_exportedCuids.contains(depCuid) && shouldExportDependency(depCuid))
					depBatch.add(depCuid);

				// Skipped CUIDs are removed too, so the set shrinks on every call; otherwise the
				// same ineligible entries would be scanned again on each call.
				depIt.remove(); // always do this!
			}
			if (depBatch.size()==0) {
				return null;
			}
			return QueryHelper.queryByCuid(m_infoStore, "*", depBatch);
		}
		catch (SDKException e) {
			throw new XSDException.CESDKException(e);
		}
	}

	private void exportAll(Iterator<? extends IInfoObject> itr, Set<Integer> ids) throws XSDException {
		File zipFile = null;
		ZipOutputStream zipOut = null;
		try {
		while (itr.hasNext()) {
			IInfoObject obj = null;
			IInfoObject origObj = itr.next();
			int objId = origObj.getID();

			try 
			{
				// CUID and kind are fetched only for the log message, and a lookup failure falls
				// back to the text "null" so logging never stops the export.
				if (LOG.isInfoEnabled()){
					String cuid;
					String kind;
					
					try{
						cuid = origObj.getCUID();
						kind = origObj.properties().getString(PropertyIDs.SI_KIND);
					}
					catch(SDKException ignore){
						cuid = "null";
						kind = "null";
					}
					LOG.info("Exporting InfoObject: " + origObj.getTitle() +
								 " (" + objId + ") (" + cuid + ") - " + kind);
				}
				try{
					
					// An object with this fixed CUID is skipped with neither a success nor a
					// failure callback.
					if (origObj.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE"))
						continue;
					
					String parentCUID = origObj.getParentCUID();

					// Children of these three fixed parent CUIDs are skipped the same silent way.
					if(parentCUID.equals("AdOUe77Fi0pGl_B_jDkxh_c")|| parentCUID.equals("AYYjM86wh3BFpIxkt4m0XBc")
							|| parentCUID.equals("AX7dVpEMMhxCgyFoCMDXUJY") ){
						continue;
					}
					if(m_exportedCuids.contains(origObj.getCUID())){
						continue;
					}
					// Export works on a copy in a new collection; the last successful instance id
					// and last run time are then set from the original when present.
					IInfoObjects temp = m_infoStore.newInfoObjectCollection();
					obj = temp.copy(origObj, 0);
					IProperty lastSIProp = origObj.properties().getProperty(PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID);
					if (lastSIProp != null)
						obj.properties().setProperty(PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID,lastSIProp.getValue());
					
					IProperty lastRunTime = origObj.properties().getProperty(PropertyIDs.SI_LAST_RUN_TIME);
					if (lastRunTime != null)
						obj.properties().setProperty(PropertyIDs.SI_LAST_RUN_TIME,lastRunTime.getValue());
				
				}
				catch (SDKException sdke){
						// If the object's plugin is missing at the CMS, the original object is
						// exported uncopied; any other SDK error is wrapped and goes to the
						// handlers below.
						if (sdke instanceof SDKException.PluginNotFoundAtCMS){
							obj = origObj;
						}else
							throw new XSDException.CreateObjectException(sdke);
				}
				
				
				if (obj instanceof IExternalReferences) {
					((IExternalReferences) obj).resolveExternalIDs(m_resolver);
				}
				
				//Export the FRS files
				if(m_options.isIncludeFRSFiles()){
					exportFiles(obj);
				}
				
				// Commentary applies only to objects whose specific kind is Webi, compared
				// ignoring case, and whose CUID has an entry in the options' comment map.
				if(m_options.isIncludeComments()){
					if ("Webi".equalsIgnoreCase(obj.getSpecificKind())){
						HashMap<String, ArrayList<Comment>> commentArr = m_options.getComments();

						if(!commentArr.isEmpty()){
							if(commentArr.containsKey(obj.getCUID())){
								
								ArrayList<Comment> comments = commentArr.get(obj.getCUID());
					
								try{
									// The temporary zip is created lazily for the first commented
									// object and shared by every later one in this pass; any error
									// here is only logged and the object's export goes on.
									if(zipFile == null){
										zipFile = File.createTempFile("commentary_zip", ".comment");
										zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
									}
									createCommentaryZipFile(obj, comments, zipFile, zipOut);
								}
								catch(Exception e){
									LOG.error("Exception while creating commentary zip file" + e);
								}
							}
						}
					}
				}
				
				
					// May add CUIDs to m_dependencies, which addObjects picks up after this pass.
					export(m_session, m_infoStore, obj, m_xsdMgr, m_resolver, m_dependencies, m_options);
				
				// Recorded only after a normal export, so an object that failed can be tried again
				// if it turns up later as a dependency.
				m_exportedCuids.add(obj.getCUID());
				success(objId);
				if (m_options.isOutputIDs()) {
					if (ids != null) ids.add(objId);
				}
			}
			catch (SDKException sdke)
			{
				// Each handler below goes through failure: with a callback the loop continues with
				// the next object, and without one the exception ends the pass.
				failure(objId, new XSDException.CESDKException(sdke));
			}
			catch (SDKRuntimeException sdke)
			{
				failure(objId, new XSDException.CESDKRuntimeException(sdke));
			} 
			catch (XSDException.RecoverableFRSError rfrse)
			{
				// With no callback, failure throws; a recoverable FRS error is then only logged as
				// a warning when FRS errors are to be logged, and otherwise rethrown.
				XSDException rewrapped = new XSDException.CESDKException(rfrse.getFRSError());
				try {
					failure(objId, rewrapped);
				}
				catch (XSDException xsde) {
					if (m_options.isLogFRSErrors()) {
						LOG.warn(rewrapped);
					}
					else
						throw rewrapped;
				}
			}
			catch (IOException ioe)
			{
				// I/O errors always end the pass, with or without a callback.
				throw new XSDException.InputOutputException(ioe);
			}catch (RuntimeException re){
				failure(objId, new XSDException.UnexpectedExportException(re));
			}catch (Error re){
				failure(objId, new XSDException.UnexpectedExportException(re));
			} 
			catch (XSDException.XSDFatalException xsde) {
				throw xsde;
			}
			catch (XSDException xsde) {
				failure(objId, xsde);
			}
		}
		// Closing the zip stream finishes the archive before it is copied to the destination;
		// errors are logged and do not fail the export.
		if(m_options.isIncludeComments()){
			try{
				if(zipOut != null){
					zipOut.close();
				}
				if(zipFile != null){
					writeFileToBiar(zipFile);
				}
			}
			catch(Exception e){
				LOG.error("Exception while writing commentary file to biar" + e);
			}
		}
		} finally {
			// Runs even if the pass ends by an exception, closing the stream and deleting the
			// temporary zip; the zip is closed a second time here when the block above has already
			// closed it.
			if(zipOut != null){
				try{
					zipOut.close();
				}
				catch(IOException ignore){
				}
			}
			if(zipFile != null){
				zipFile.delete();
			}
		}
	}

	/**
	 * Writes each comment's JSON followed by CRLF and the marker #EOJ# to a temporary file, so two
	 * comments give {...}\r\n#EOJ#{...}\r\n#EOJ#. It then copies that file into a zip entry of the
	 * same name and deletes it.
	 */
	private void createCommentaryZipFile(IInfoObject obj, ArrayList<Comment> comments,
											File zipFile, ZipOutputStream out) 
											throws IOException, XSDException, SDKException, JSONException{
		File file = File.createTempFile(obj.getCUID(),"_comment.comment");
		BufferedWriter bw = new BufferedWriter(new FileWriter(file.getAbsoluteFile()));
		boolean written = false;
		try{
		StringBuffer sb = new StringBuffer();
			
		for(Comment com: comments){
			sb.append(com.toJSON().toString()).append("\r\n").append("#EOJ#");
		}
		bw.write(sb.toString());
		written = true;
		}finally{
			try{
				bw.close();
			}finally{
				// The temporary file is deleted only if writing failed; on success it is still
				// needed for the copy below.
				if(!written){
					file.delete();
				}
			}
		}
	
		//Packing files
	    out.putNextEntry(new ZipEntry(file.getName()));
	    FileInputStream fis = new FileInputStream(file.getAbsolutePath());
		try{
	    byte[] chunk = new byte[1024];
	    int byteCount = 0;
	    while((byteCount=fis.read(chunk))>0){
	      out.write(chunk,0,byteCount);
	    }
	    out.closeEntry();
		}finally{
	    fis.close();
	    //No longer need this file, delete it
	    file.delete();
		}
	}
	
	
	/**
	 * Copies the finished zip into the destination under the temporary file's own name in 4 KB
	 * chunks, then closes both streams and deletes the zip.
	 */
	private void writeFileToBiar(File zipFile) throws IOException, XSDException, SDKException{
		OutputStream out =  m_binDest.getOutputStream(zipFile.getName());
		
		 FileInputStream fis = new FileInputStream(zipFile);
			try{
		    byte[] chunk = new byte[4096];
		    int byteCount = 0;
		  
		    while((byteCount = fis.read(chunk)) != -1){
		    	
		      out.write(chunk,0,byteCount);
		    }
		   
			}
			finally{
				out.close();
				fis.close();
			    zipFile.delete();
			}
	}
	
	// Do we need to export this dependency?
	private boolean shouldExportDependency(String CUID) {
		// A dependency is not exported if its CUID is in the fixed CUID-to-ID table or is one of
		// these two fixed CUIDs.
		return !Constants.s_fixedCUIDToID.containsKey(CUID) &&
		   "AZVXOgKIBEdOkiXzUuybja4".equals(CUID) == false &&
		   "AWcPjwbDdBxPoXPBOUCsKkk".equals(CUID) == false;
	}

	private void success(int id) {
		IExportCallback cb = m_options.getCallback();
		if (cb != null) {
			cb.onSuccess(id);
		}
	}
	/**
	 * Without a callback the cause is thrown to the caller; with one it is adapted to a
	 * BIARException and the export goes on.
	 */
	private void failure(int id, XSDException cause) throws XSDException {
		IExportCallback cb = m_options.getCallback();
		if (cb == null) {
			throw cause;
		}
		else {
			cb.onFailure(id, BIARException.adapt(cause));
		}
	}

	private void exportFiles(IInfoObject obj) throws IOException, XSDException {
		try {
			// Files are exported only when the object has a files property and is not a pending
			// instance.
			if (m_options.isIncludeFRSFiles() && obj.properties().get(InfoObjectPropertyList.files_i) != null &&
			    !InfoObjectHelper.isPendingInstance(obj)) {
				// For multi-lang files, we need to export the files in content language, source locale, as well as for all the locales
				// For non multi-lang files, we just need to export the files
				if (((IInternalInfoObject)obj).isMultilingualFiles()) 
				{
					// Get all the file locales
					List<Locale> fileLocales = obj.getFileLocales();

					// Add a source locale that represents the content language to this list
					fileLocales.add(new Locale("SOURCE"));

					// Get files for all the above locales
					for (Iterator<Locale> locItr = fileLocales.iterator(); locItr.hasNext();)
					{
						Locale loc = locItr.next();
						String locStr = loc.toString();

						// Look up the files for the locale, falling back to the default files
						IFiles files = InfoObjectHelper.getFilesForLocale(locStr, obj, IInfoObject.LocaleOption.DEFAULT);

						if (files != null) {

							// Export the files for the corresponding locale
							exportFilesForLocale(obj, files, locStr);
						}
					} // for all the locales 
				}
				else {
					// Non-multilingual files are written with a null locale.
					exportFilesForLocale(obj, obj.getFiles(), null);
				}
			}
		} catch (SDKException sdke) {
			throw new XSDException.CESDKException(sdke);
		}
	}

	private void exportFilesForLocale(IInfoObject obj, IFiles files, String fileLocale) 
		throws SDKException, XSDException, IOException {
		// An object with no files writes nothing. A nonzero shared-document id makes the first
		// object write the files: if A and B share id 42, A's files are copied and 42 maps to A,
		// then B gets links to A's file names.
		if(files.size() > 0) {
			String cuid = obj.getCUID();
			int sharedDoc = getSharedDoc(obj);
			if(0 != sharedDoc) {
				// If we should be sharing files...
				Integer sharedDocWrapped = new Integer(sharedDoc);
				String linkTo = m_exportedSharedFiles.get(sharedDocWrapped);
				// When the recorded CUID is the object's own, as for a second locale of the same
				// object, the files are written again rather than linked.
				if(null != linkTo && !linkTo.equals(cuid)) {
					// If we've already exported this file, link rather than copy.
					exportLinks(linkTo, cuid, files.size(), fileLocale);
				}
				else
				{
					// If we haven't exported it, copy the files and make note we've done so.
					writeFiles(cuid, files, fileLocale);
					m_exportedSharedFiles.put(sharedDocWrapped, cuid);
				}
			}
			else {
				// If we shouldn't be sharing files, always copy them.
				writeFiles(cuid, files, fileLocale);
			}
		}
	}   

	/**
	 * File i goes under the local name built from the CUID, the 1-based position i+1 and the
	 * locale, streamed chunk by chunk from the remote file, and the output is closed in all cases.
	 */
	private void writeFiles(String cuid, List<? extends IFile> files,
			String fileLocale) throws IOException, XSDException {
		for(int i = 0; i < files.size(); ++i) {
			String fileName = Files.getNthLocalFilename(cuid, i + 1, fileLocale);
			OutputStream out =  m_binDest.getOutputStream(fileName);
			try {
				IStreamingDownloadFile downloadStream = ((IRemoteFile)files.get(i)).getStreamingDownloadFile(0);
				downloadStream.openFile();
				try {
					while(downloadStream.hasNextChunk())
					{
						byte[] chunk = downloadStream.nextChunk();
						out.write(chunk, 0, chunk.length);
					}
				}
				finally {
					downloadStream.closeFile();
				}
			}
			catch (SDKException sdke) {
				// When FRS errors are to be logged, the error is raised as recoverable so
				// exportAll can log it and continue; otherwise it is raised as an SDK error.
				if (m_options.isLogFRSErrors()) {
					LOG.error("Unable to open FRS file '" + fileName + "' for object with CUID '" + cuid + ".  This object will not be exported, but the export will continue.", sdke);
					throw new XSDException.RecoverableFRSError(sdke);
				}
				else {
					throw new XSDException.CESDKException(sdke);
				}
			}
			finally {
				out.close();
			}
		}
	}

	private void exportLinks(String linkTo,
			String linkFrom,
			int n, String fileLocale)
	throws IOException, XSDException
	{
		//NOTE: Links are UTF-8 - this provides unicode support in the link names, but not the link value (ie,
		//all of the files will have the correct names)
		//Write the linked-to name in the link file
		for(int i = 0; i < n; ++i) {
			// Link file i holds, in UTF-8, the local name of the linked object's file i; the count
			// n comes from the linking object's own file count.
			String fileName = Files.getNthLinkName(linkFrom, i + 1, fileLocale);				
			Writer writer = null;
			try
			{
				writer = new OutputStreamWriter(m_binDest.getOutputStream(fileName), "UTF-8"); 
				writer.write(Files.getNthLocalFilename(linkTo, i + 1, fileLocale));
			}
			finally
			{
				if (writer != null)
				{
					writer.close();
				}
			}
		}
	}

	private int getSharedDoc(IInfoObject obj) throws SDKException 
	{
		IProperties sharedDocProp = 
			obj.properties().getProperties(PropertyIDs.SI_SHARED_DOC);
		
		// A missing property, or one whose property bag has exactly one entry, yields 0, meaning
		// no shared document; otherwise the relatives are read from the property.
		if(null != sharedDocProp && sharedDocProp.size() != 1) {
			// Translate property to int
			ObjectRelatives sharedDocs = new ObjectRelatives();
			sharedDocs.initialize(PropertyIDs.SI_SHARED_DOC, 
					obj.properties(), false, false);
			// Only the first related id is used as the shared-document key.
			return sharedDocs.iterator().next().intValue();
		}
		else {
			//No shared docs
			return 0;
		}
	}
}
