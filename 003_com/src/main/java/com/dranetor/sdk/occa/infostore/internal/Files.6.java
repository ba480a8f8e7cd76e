package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

class Files extends AbstractList implements IFiles, ISecurityFiles, IFileUpdateListener, IInternalFiles, Externalizable {
	private static final ILogger LOG;
	private IFileRepository m_frs;
	ISecuritySession m_session;
	private String m_destFolder;
	private String m_pathURL;
	private PropertyArrayHelper<String> m_bag;
	private PropertyBag m_propBag;
	private List<IFile> m_elements;
	private List<String> m_removedFileURLs;
	private boolean m_enforceDownloadRight;
	private int m_downloadRightID;
	private List<FileOpRecord> m_fileOps;
	private boolean m_bUploadContent;
	private boolean m_enableAfterFileUpdatedEvent;
	private int m_infoObjID;
	private InfoObject m_infoObj;
	private boolean m_sharedDocs;
	private Locale m_locale;

	public IFile replaceHelper(int frsFileIndex, byte tempFileArray[], String destFileNameWoExtension, String destFileExtension,
			String uniqueDestFileName, String destSubPathIncluding, boolean needsUniqueDestFileName) throws SDKException {
		if (tempFileArray == null) throw new SDKException.InvalidArg("null");
		// When a unique name is needed only the right is checked. Otherwise the caller must also
		// supply a non-null name.
		if (needsUniqueDestFileName) checkRight(6); else checkRightAndFileName(uniqueDestFileName);
		IFile fileToRemove = this.get(frsFileIndex);
		// Pending work on the outgoing file is aborted before the list entry is replaced.
		fileToRemove.abort();
		if (this.m_sharedDocs) {
			this.getOwnFiles();
			this.removeSharedRefCount();
		}
		String uniqueFileName = null;
		// With hot-backup storage each write gets a GUID in its name. comparePath strips that
		// GUID, so a renamed target still counts as the same file.
		if (this.getFRS().isHotBackupFRSSupported()) uniqueFileName = FilenameGUIDHelper.generateGUID();
		String destRelFilePath = this.getDestPath(null, destFileNameWoExtension, destFileExtension, uniqueDestFileName,
				destSubPathIncluding, needsUniqueDestFileName, uniqueFileName);
		String oldRemoteFileURL = null;
		// A shared file is never overwritten in place. After taking own copies the flag is
		// cleared, a new LocalStream is always built, and oldRemoteFileURL stays null.
		if (this.m_sharedDocs) this.m_sharedDocs = false;
		else if (fileToRemove instanceof IRemoteFile) {
			IRemoteFile oldRemoteFile = (IRemoteFile) fileToRemove;
			// If the destination matches the existing remote path, the remote file is overwritten
			// directly. The bag and element list are left unchanged, and the remote file itself is
			// returned.
			if (this.handleOverwriteRemote(oldRemoteFile, tempFileArray, destRelFilePath, null, false)) return oldRemoteFile;
			oldRemoteFileURL = oldRemoteFile.getURL();
		}
		LocalStream newTmpLocalFile = new LocalStream(this.getFRS(), tempFileArray, destRelFilePath, destFileNameWoExtension,
				destFileExtension, destSubPathIncluding, needsUniqueDestFileName, oldRemoteFileURL, this.m_bUploadContent);
		// updateSize adds one to the index, so the byte length lands in the slot matching
		// processSharedAppend's key.
		this.updateSize(frsFileIndex, tempFileArray.length);
		this.m_bag.set(frsFileIndex, newTmpLocalFile.getDestRelativePath());
		this.m_elements.set(frsFileIndex, newTmpLocalFile);
		// The streaming overload skips this call and instead hands this list and m_infoObj to the
		// upload file.
		if (this.m_infoObj != null) this.m_infoObj.afterFileUpdate(frsFileIndex);
		return fileToRemove;
	}

	public IFile replaceHelper(int frsFileIndex, long fileSize, String destFileNameWoExtension, String destFileExtension,
			String uniqueDestFileName, String destSubPathIncluding, boolean needsUniqueDestFileName) throws SDKException {
		if (fileSize < 0L) throw new SDKException.InvalidArg(fileSize);
		if (needsUniqueDestFileName) checkRight(6); else checkRightAndFileName(uniqueDestFileName);
		IFile fileToRemove = this.get(frsFileIndex);
		fileToRemove.abort();
		if (this.m_sharedDocs) this.sharedFilesHelper();
		String uniqueFileName = null;
		if (this.getFRS().isHotBackupFRSSupported()) uniqueFileName = FilenameGUIDHelper.generateGUID();
		String destRelFilePath = this.getDestPath(null, destFileNameWoExtension, destFileExtension, uniqueDestFileName, destSubPathIncluding,
				needsUniqueDestFileName, uniqueFileName);
		String oldRemoteFileURL = null;
		if (fileToRemove instanceof IRemoteFile) {
			IRemoteFile oldRemoteFile = (IRemoteFile) fileToRemove;
			// A matching path reuses the remote file as a streaming upload. The bag entry is not
			// rewritten in that case.
			if (this.comparePath(oldRemoteFile, destRelFilePath)) {
				this.m_elements.set(frsFileIndex, oldRemoteFile.getStreamingUploadFile());
				return oldRemoteFile;
			}
			oldRemoteFileURL = oldRemoteFile.getURL();
		}
		LocalStreamingUploadFile localUploadFile = new LocalStreamingUploadFile(this.getFRS(), fileSize, destRelFilePath,
				destFileNameWoExtension, destFileExtension, destSubPathIncluding, this, frsFileIndex, needsUniqueDestFileName,
				oldRemoteFileURL, this.m_infoObj);
		this.m_bag.set(frsFileIndex, localUploadFile.getDestRelativePath());
		this.m_elements.set(frsFileIndex, localUploadFile);
		return fileToRemove;
	}

	private IFile appendHelper(int frsFileIndex, String appendFilePath, File appendFile, boolean deleteLocalFile) throws SDKException {
		// Exactly one of appendFilePath and appendFile must be given.
		if (appendFilePath == null && appendFile == null) throw new SDKException.InvalidArg("null");
		if (appendFilePath != null && appendFile != null) throw new SDKException.InvalidArg();
		// Appending is refused for any file that carries a cipher key.
		if (this.getCipherKey(frsFileIndex) != null) throw new SDKException.InvalidOperationOnEncryptedFile();
		this.checkRight(6);
		IRemoteFile file = null;
		file = (IRemoteFile) this.get(frsFileIndex);
		file.abort();
		appendFilePath = appendFilePath == null ? appendFile.getAbsolutePath() : appendFilePath;
		appendFile = appendFile == null ? new File(appendFilePath) : appendFile;
		if (!appendFile.canRead()) throw new SDKException.FileNotFound(appendFilePath);
		if (this.m_sharedDocs) {
			// Capture the old URL before sharedFilesHelper, because getOwnFiles rewrites m_pathURL
			// to this object's own location and the shared source would no longer be reachable.
			String oldFilePathURL = this.m_pathURL;
			this.sharedFilesHelper();
			this.processSharedAppend(frsFileIndex, oldFilePathURL, appendFile, null, deleteLocalFile);
		} else {
			String destFilePath = file.getFilePath();
			// The append is recorded in m_fileOps, which makes isPendingFileOps true and travels
			// with serialization.
			FileOpRecord fileOp = new FileOpRecord(FileOpType.APPEND, frsFileIndex, appendFilePath, appendFile.toURI().toString(), null, null,
					null, null, deleteLocalFile, false, destFilePath, null);
			this.m_fileOps.add(fileOp);
			this.handleAppendRemote(file, appendFilePath, destFilePath);
		}
		if (this.m_infoObj != null) this.m_infoObj.afterFileUpdate(frsFileIndex);
		return file;
	}

	private IFile appendHelper(FileOpRecord fileOp) throws SDKException {
		// Replays a recorded append from its file URI rather than from the original path.
		return this.appendHelper(fileOp.index, null, new File(URI.create(fileOp.fileURI)), fileOp.deleteLocalFile);
	}

	private IFile appendHelper(int frsFileIndex, byte appendFileArray[]) throws SDKException {
		if (appendFileArray == null) throw new SDKException.InvalidArg("null");
		IRemoteFile file = null;
		file = (IRemoteFile) this.get(frsFileIndex);
		file.abort();
		if (!this.m_sharedDocs) {
			String destFilePath = file.getFilePath();
			this.handleAppendRemote(file, appendFileArray, destFilePath);
		} else {
			// Same ordering rule as the File variant: the shared source URL must be read before
			// sharedFilesHelper replaces m_pathURL.
			String oldFilePathURL = this.m_pathURL;
			this.sharedFilesHelper();
			this.processSharedAppend(frsFileIndex, oldFilePathURL, null, appendFileArray, false);
		}
		if (this.m_infoObj != null) this.m_infoObj.afterFileUpdate(frsFileIndex);
		return file;
	}

	/**
	 * Rebuilds a shared file as a private copy. It downloads the shared content to a temp file,
	 * appends the new bytes there, then swaps in a LocalFile that uploads the merged result as an
	 * ADD.
	 */
	private void processSharedAppend(int index, String oldPathURL, File appendFile, byte appendFileArray[], boolean deleteLocalFile)
			throws SDKException {
		String fileName = this.m_bag.get(index);
		String sourcePathURL = oldPathURL + fileName;
		// Sizes live one slot past SI_VALUE0, matching the +1 in updateSize: index 0 uses
		// SI_VALUE0 + 1, index 2 uses SI_VALUE0 + 3.
		Integer key = new Integer(PropertyIDs.SI_VALUE0 + (index + 1));
		long size = this.m_propBag.getLong(key);
		if (appendFile != null) size += appendFile.length();
		else size += appendFileArray.length;
		this.m_propBag.setProperty(key, size);
		IFileRepositoryObject sourceObj = this.getFRS().get(sourcePathURL);
		Random rgen = new Random();
		String tmpName = String.valueOf(rgen.nextInt());
		File tmpFile = null;
		try {
			tmpFile = File.createTempFile(tmpName, null);
			IFileTx download = sourceObj.download(tmpFile.getPath());
			download.commit();
			// Opened in append mode so the downloaded original stays ahead of the appended bytes.
			FileOutputStream fos = new FileOutputStream(tmpFile.getPath(), true);
			if (appendFile != null) {
				FileInputStream fis = new FileInputStream(appendFile);
				byte buffer[] = new byte[512];
				int read;
				while ((read = fis.read(buffer)) != -1)
					fos.write(buffer, 0, read);
				fis.close();
			} else fos.write(appendFileArray);
			fos.close();
		} catch (IOException ex) {
			throw new SDKException.FileWriterError(ex);
		}
		FileOpRecord fileOp = new FileOpRecord(FileOpType.ADD, this.m_elements.size(), tmpFile.getAbsolutePath(), tmpFile.toURI().toString(),
				null, null, fileName, null, deleteLocalFile, false, this.m_destFolder + fileName, null);
		LocalFile newLocalFile = new LocalFile(this.getFRS(), tmpFile, fileOp, this.m_bUploadContent, this.m_infoObj, index, null);
		this.m_elements.set(index, newLocalFile);
		// The temp file is still needed by the LocalFile for a later upload, so it is only removed
		// at JVM exit.
		tmpFile.deleteOnExit();
	}

	private String getDestPath(String sourceFilePath, String destFileNameWoExtension, String destFileExtension, String uniqueDestFileName,
			String destSubPathIncluding, boolean needsUniqueDestFileName) {
		return this.getDestPath(sourceFilePath, destFileNameWoExtension, destFileExtension, uniqueDestFileName, destSubPathIncluding,
				needsUniqueDestFileName, null);
	}

	/**
	 * Example: folder "/a/", sub path "x", unique name "f", extension "rpt" gives "/a/x/f.rpt".
	 * With destFileNameWoExtension "p" it becomes "/a/x/pf.rpt", with no separator. With no unique
	 * name, the source file's base name is used only when needsUniqueDestFileName is false.
	 * Otherwise just the folder is returned.
	 */
	private String getDestPath(String sourceFilePath, String destFileNameWoExtension, String destFileExtension, String uniqueDestFileName,
			String destSubPathIncluding, boolean needsUniqueDestFileName, String uniqueFileName) {
		StringBuffer sb = new StringBuffer(this.m_destFolder);
		if (destSubPathIncluding != null) {
			sb.append(destSubPathIncluding);
			if (sb.charAt(sb.length() - 1) != '/') sb.append("/");
		}
		if (uniqueDestFileName != null) {
			if (destFileNameWoExtension != null) sb.append(destFileNameWoExtension);
			sb.append(uniqueFileName != null ? FilenameGUIDHelper.appendGUID(uniqueDestFileName, uniqueFileName) : uniqueDestFileName);
			if (destFileExtension != null) {
				sb.append(".");
				sb.append(destFileExtension);
			}
		} else if (sourceFilePath != null && !needsUniqueDestFileName) {
			File file = new File(sourceFilePath);
			String relFileName = file.getName();
			sb.append(uniqueFileName != null ? FilenameGUIDHelper.appendGUID(relFileName, uniqueFileName) : relFileName);
		}
		return sb.toString();
	}

	private void updateSize(int frsFileIndex, long fileSize) {
		this.setFileSize(frsFileIndex + 1, fileSize);
	}

	private boolean handleOverwriteRemote(IRemoteFile remoteFile, Object fileOrStream, String destRelFilePath, String key, boolean deleteFile)
			throws SDKException {
		if (this.comparePath(remoteFile, destRelFilePath)) {
			remoteFile.abort();
			if (remoteFile instanceof IRemoteEncryptedFile) {
				IRemoteEncryptedFile encFile = (IRemoteEncryptedFile) remoteFile;
				encFile.setKey(key);
			}
			boolean encrypt = key != null ? true : false;
			if (fileOrStream instanceof String) return remoteFile.overwrite((String) fileOrStream, deleteFile);
			if (fileOrStream instanceof byte[]) return remoteFile.overwrite((byte[]) (byte[]) fileOrStream);
		}
		return false;
	}

	private boolean comparePath(IRemoteFile remoteFile, String destRelFilePath) throws SDKException {
		String remoteURL = remoteFile.getURL();
		destRelFilePath = FilenameGUIDHelper.removeGUID(destRelFilePath);
		remoteURL = FilenameGUIDHelper.removeGUID(remoteURL);
		// A colon means destRelFilePath is a full URL, so whole URLs are compared. Otherwise only
		// the path part of the remote URL is compared. Both comparisons ignore case.
		if (destRelFilePath.indexOf(':') != -1) {
			boolean same = remoteURL.equalsIgnoreCase(destRelFilePath);
			return same;
		}
		FrsURL oldFileURL;
		try {
			oldFileURL = new FrsURL(remoteURL);
		} catch (SILibException ex) {
			throw new SDKException.URIFormat(remoteURL, ex);
		}
		String oldFilePath = oldFileURL.getFilePath();
		String newFilePath = destRelFilePath;
		boolean same = oldFilePath.equalsIgnoreCase(newFilePath);
		return same;
	}

	private boolean handleAppendRemote(IRemoteFile remoteFile, Object fileOrStream, String destFilePath) throws SDKException {
		remoteFile.abort();
		if (fileOrStream instanceof String) return remoteFile.append((String) fileOrStream);
		if (fileOrStream instanceof byte[]) return remoteFile.append((byte[]) (byte[]) fileOrStream);
		return true;
	}

	/**
	 * The repository is resolved lazily from the host of m_pathURL and cached. getOwnFiles changes
	 * m_pathURL but does not reset this cache.
	 */
	private IFileRepository getFRS() throws SDKException {
		if (this.m_frs == null) this.m_frs = this.getFRSviaFrsURI(this.m_pathURL);
		return this.m_frs;
	}

	private IFileRepository getFRSviaFrsURI(String frsURI) throws SDKException {
		try {
			FrsURL parsedFrsURI = new FrsURL(frsURI);
			return this.getFRSviaName(parsedFrsURI.getHost());
		} catch (SILibException e) {
			throw new SDKException.Unexpected(e);
		}
	}

	private IFileRepository getFRSviaName(String frsName) throws SDKException {
		String serverID = frsName + ".";
		return (IFileRepository) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("FileStoreV2").makeOCCA(serverID, this.m_session);
	}

	private void checkRightAndFileName(String destUniqueFileName) throws SDKException {
		this.checkRight(6);
		if (destUniqueFileName == null) throw new SDKException.InvalidArg(destUniqueFileName);
	}

	/**
	 * Field order here must match readExternal exactly. m_frs, m_session, m_bag, m_propBag,
	 * m_pathURL, m_destFolder and m_infoObj are not written and do not survive this round trip.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(this.m_bUploadContent);
		out.writeInt(this.m_elements.size());
		Iterator i = this.m_elements.iterator();
		while (i.hasNext()) {
			IFile addedFile = (IFile) i.next();
			out.writeObject(addedFile);
		}
		out.writeObject(this.m_removedFileURLs);
		out.writeBoolean(this.m_enforceDownloadRight);
		out.writeInt(this.m_downloadRightID);
		out.writeObject(this.m_fileOps);
		out.writeBoolean(this.m_enableAfterFileUpdatedEvent);
		out.writeObject(this.m_locale);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.m_bUploadContent = in.readBoolean();
		int size = in.readInt();
		this.m_elements = new ArrayList<>(size);
		for (int i = 0; i < size; i++)
			this.m_elements.add((IFile) in.readObject());
		this.m_removedFileURLs = (List<String>) in.readObject();
		this.m_enforceDownloadRight = in.readBoolean();
		this.m_downloadRightID = in.readInt();
		this.m_fileOps = (List<FileOpRecord>) in.readObject();
		this.m_enableAfterFileUpdatedEvent = in.readBoolean();
		this.m_locale = (Locale) in.readObject();
	}

	/**
	 * Copies the files to this object's own repository URL, then points the path, the destination
	 * folder and SI_PATH at that location.
	 */
	private void getOwnFiles() throws SDKException {
		String ownPath = this.m_infoObj.createFrsUrl();
		Files ownFiles = (Files) this.copy(ownPath);
		this.m_elements = ownFiles.m_elements;
		this.m_pathURL = this.m_infoObj.createFrsUrl();
		this.m_destFolder = "/" + this.m_infoObj.getDefaultDestFRSDirPath();
		this.m_propBag.setProperty(PropertyIDs.SI_PATH, this.m_pathURL);
	}

	private void removeSharedRefCount() throws SDKException {
		Property sharedDocsProp = (Property) this.m_infoObj.getProperty(PropertyIDs.SI_SHARED_DOC);
		// If SI_SHARED_DOC is not loaded as a container, it is fetched from the CMS by SI_ID. When
		// no object is found, the error is only logged and processing continues.
		if (sharedDocsProp == null || !sharedDocsProp.isContainer()) {
			IInternalInfoStore iis = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA(m_session.getAPSName(), m_session);
			IInfoObjects col = iis.query("select SI_SHARED_DOC from CI_INFOOBJECTS where SI_ID = " + this.m_infoObjID);
			if (col.size() > 0) {
				IInfoObject cmsObj = (IInfoObject) col.get(0);
				PropertyBag sharedDocBag = ((Property) cmsObj.properties().getProperty(PropertyIDs.SI_SHARED_DOC)).getPropertyBag();
				this.m_infoObj.addProperty(PropertyIDs.SI_SHARED_DOC, sharedDocBag, 0);
			} else LOG.error("removeSharedRefCount(): cannot find obj with SI_ID = " + this.m_infoObjID + " in CMS");
		}
		// Every shared-document relative is removed, so the object no longer refers to shared
		// content.
		ObjectRelatives or = new ObjectRelatives();
		or.initialize(PropertyIDs.SI_SHARED_DOC, this.m_infoObj.properties(), false, false);
		Iterator i = or.iterator();
		while (i.hasNext()) {
			Integer id = (Integer) i.next();
			or.remove(id);
		}
	}

	/**
	 * Order matters: own copies first, then reference removal, then the flag is cleared.
	 */
	private void sharedFilesHelper() throws SDKException {
		this.getOwnFiles();
		this.removeSharedRefCount();
		this.m_sharedDocs = false;
	}

	boolean isPendingFileOps() {
		return this.m_fileOps.size() > 0;
	}

	public boolean isAfterFileUpdatedEventEnabled() {
		return this.m_enableAfterFileUpdatedEvent;
	}

	public void enableAfterFileUpdatedEvent(boolean enabled) {
		this.m_enableAfterFileUpdatedEvent = enabled;
	}

	@Override
	public Locale getLocale() {
		return this.m_locale;
	}

	public String getDestFolder() {
		return this.m_destFolder;
	}
}
