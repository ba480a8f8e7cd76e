package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.Externalizable;
import java.io.File;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint$StaticPart;

class Files extends AbstractList
        implements IFiles, ISecurityFiles, IFileUpdateListener,
                   IInternalFiles, Externalizable {
    private static final ILogger LOG;

    ISecuritySession m_session;
    private String m_destFolder;
    private String m_pathURL;
    private PropertyArrayHelper<String> m_bag;
    private PropertyBag m_propBag;
    private List<IFile> m_elements;
    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;
    private List<FileOpRecord> m_fileOps;
    private boolean m_bUploadContent;
    private int m_infoObjID;
    private InfoObject m_infoObj;

    /**
     * Whether or not the files in this object is sharing object blobs with any other object.
     */
    private boolean m_sharedDocs = false;

    private static final JoinPoint$StaticPart ajc$tjp_38;
    private static final JoinPoint$StaticPart ajc$tjp_39;
    private static final JoinPoint$StaticPart ajc$tjp_40;
    private static final JoinPoint$StaticPart ajc$tjp_41;
    private static final JoinPoint$StaticPart ajc$tjp_42;
    private static final JoinPoint$StaticPart ajc$tjp_43;
    private static final JoinPoint$StaticPart ajc$tjp_44;
    private static final JoinPoint$StaticPart ajc$tjp_45;

    public IFile replaceUnique(int index, byte[] stream) throws SDKException {
        // Go through the logging advice unless already inside a logged call flow.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) replaceUnique_aroundBody77$advice(this, index, stream,
                                                              LoggingContextAspect.aspectOf(), null, ajc$tjp_38);
        }
        return replaceUnique_aroundBody76(this, index, stream);
    }

    public IFile replaceUniqueWithStreamingFile(int index, String prefix, String ext, String subDir)
            throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) replaceUniqueWithStreamingFile_aroundBody79$advice(this, index, prefix, ext, subDir,
                                                                              LoggingContextAspect.aspectOf(), null, ajc$tjp_39);
        }
        return replaceUniqueWithStreamingFile_aroundBody78(this, index, prefix, ext, subDir);
    }

    public IFile replaceUniqueWithStreamingFile(int index, long size, String prefix, String ext, String subDir)
            throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) replaceUniqueWithStreamingFile_aroundBody81$advice(this, index, size, prefix, ext, subDir,
                                                                              LoggingContextAspect.aspectOf(), null, ajc$tjp_40);
        }
        return replaceUniqueWithStreamingFile_aroundBody80(this, index, size, prefix, ext, subDir);
    }

    public IFile replaceWithGUID(int index, File file, String prefix, String ext,
                                 String destFilename, String guid, String subDir,
                                 boolean deleteLocalFile) throws SDKException {
        // The caller supplies the GUID, and makeUniqueName and encrypt are both fixed to false.
        return replaceHelperWithGUID(index, null, file, prefix, ext, destFilename,
                                     guid, subDir, deleteLocalFile, false, false);
    }

    public IFile append(int index, File file, boolean deleteLocalFile) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) append_aroundBody83$advice(this, index, file, deleteLocalFile,
                                                      LoggingContextAspect.aspectOf(), null, ajc$tjp_41);
        }
        return append_aroundBody82(this, index, file, deleteLocalFile);
    }

    public IFile append(int index, String filepath, boolean deleteLocalFile) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) append_aroundBody85$advice(this, index, filepath, deleteLocalFile,
                                                      LoggingContextAspect.aspectOf(), null, ajc$tjp_42);
        }
        return append_aroundBody84(this, index, filepath, deleteLocalFile);
    }

    public IFile append(int index, byte[] stream) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            return (IFile) append_aroundBody87$advice(this, index, stream,
                                                      LoggingContextAspect.aspectOf(), null, ajc$tjp_43);
        }
        return append_aroundBody86(this, index, stream);
    }

    public void commit() throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            commit_aroundBody89$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_44);
            return;
        }
        commit_aroundBody88(this);
    }

    public void abort() {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            abort_aroundBody91$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_45);
            return;
        }
        abort_aroundBody90(this);
    }

    /**
     * Rights are not checked for a new info object or when the matching security info is null.
     * m_infoObj must be non-null once security info is set.
     */
    public void checkRight(int right) throws SDKException {
        int apsVersion = m_session.getAPSVersion();
        // APS versions from 1150 up to (not including) 1200 use the older security info
        if ((apsVersion >= 1150)
                && (apsVersion < 1200)) {
            if (m_securityInfo != null && !m_infoObj.isNew()) {
                SecurityInfoException.checkThrow(m_securityInfo, right);
            }
        } else {
            if (m_securityInfo2 != null && !m_infoObj.isNew()) {
                SecurityInfoException.checkThrow(m_securityInfo2, right);
            }
        }
    }

    /**
     * A caller's index may be stale after the list changes. If it is out of range, the last
     * occurrence of the file is used. If it is in range but holds another file, the first
     * occurrence is used. Returns -1 when the file is absent. For an in-range index, file must be
     * non-null.
     */
    private int adjustIndex(int index, IFile file) {
        if (index < 0 || index >= m_elements.size()) {
            // out of range, try to find the index from the array
            index = m_elements.lastIndexOf(file);
        } else {
            // double-check the index of m_elements
            IFile f = m_elements.get(index);
            if (!file.equals(f)) {
                index = m_elements.indexOf(file);
            }
        }
        return index;
    }

    /**
     * When the file is not found, nothing is updated and the caller's index is returned unchanged.
     */
    public int updateSize(int index, IFile file, long newSize) {
        int adjustedIndex = adjustIndex(index, file);
        if (adjustedIndex != -1) {
            updateSize(adjustedIndex, newSize);
            return adjustedIndex;
        }
        return index;
    }

    public int updateCipherKey(int index, IFile file, String newKey) {
        int adjustedIndex = adjustIndex(index, file);
        if (adjustedIndex != -1) {
            updateCipherKey(adjustedIndex, newKey);
            return adjustedIndex;
        }
        return index;
    }

    public int updateFileName(int index, IFile file, String newFileName) {
        int adjustedIndex = adjustIndex(index, file);
        if (adjustedIndex != -1) {
            updateFileName(adjustedIndex, newFileName);
            return adjustedIndex;
        }
        return index;
    }

    private void setupProperties(PropertyBag bag, ISecuritySession session,
                                 boolean initFiles, List fileOps, boolean srcIsNew) {
        m_propBag = bag;
        m_propBag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
        m_bag =
                new PropertyArrayHelper<String>(bag, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0);
        int SIZE = m_bag.size();

        FrsURL frsURL = null;
        try {
            frsURL = new FrsURL(m_pathURL);
        } catch (SILibException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
        m_destFolder = frsURL.getFilePath();
        // The trailing slash lets later code append names directly, as in m_destFolder + subDir +
        // '/' + name.
        if (!m_destFolder.endsWith("/")) {
            m_destFolder += "/";
        }

        String[] pathTokens = m_destFolder.split("/");
        // The last segment of the destination folder must parse as an int, or this throws
        // NumberFormatException. For "/x/1234/", split drops the trailing empty token, so the
        // token read is "1234". A number other than m_infoObjID means the file blobs sit under
        // another object's folder.
        int fileDir = Integer.parseInt(pathTokens[pathTokens.length - 1]);
        boolean filesDifferent = (fileDir != m_infoObjID);

        // files are shared among the shallow copies objects, so special care needs to be taken when
        // performing file opertions  like delete, replace, commit,  add
        if (filesDifferent && !srcIsNew)
            m_sharedDocs = true;
        else
            m_sharedDocs = false;

        m_session = session;

        // initialization
        if (initFiles) {
            // One null placeholder per file keeps position i aligned with the i-th file entry in
            // the bag.
            m_elements = new ArrayList<IFile>(SIZE);
            for (int i = 0; i < SIZE; i++) {
                m_elements.add(null);
            }
        } else {
            // Otherwise the elements came from deserialization and are reattached to the FRS and
            // the info object. An entry that fails is set to null rather than removed, so the
            // indices of the others do not shift.
            final int size = m_elements.size();
            for (int i = 0; i < size; ++i) {
                IFile file = m_elements.get(i);
                try {
                    if (file instanceof LocalStreamingUploadFile) {
                        ((LocalStreamingUploadFile) file).initFromSerialization(this, getFRS(), m_infoObj);
                    } else if (file instanceof LocalStream) {
                        ((LocalStream) file).initFromSerialization(getFRS());
                    } else if (file instanceof LocalFile) {
                        ((LocalFile) file).initFromSerialization(getFRS(), m_infoObj);
                    } else if (file instanceof RemoteFile) {
                        ((RemoteFile) file).initFromSerialization(this, this, this, getFRS(), m_infoObj);
                    }
                } catch (SDKException e) {
                    // we can just log the error and make the element a null
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("setupProperties(): " + e.getMessage(), e);
                    }
                    m_elements.set(i, null);
                }
            }
        }

        // Records are copied only the first time, and each one is cloned so the caller's list is
        // left unchanged. Only the file name of destPath is kept and moved under this object's
        // folder. For example, "/a/b/x.rpt" with subDir "s" and folder "/f/12/" becomes
        // "/f/12/s/x.rpt". Records with a null destPath are dropped.
        if (m_fileOps == null) {
            if (fileOps != null && (fileOps.size() > 0)) {
                m_fileOps = new ArrayList<FileOpRecord>(fileOps.size());
                Iterator iter = fileOps.iterator();
                while (iter.hasNext()) {
                    FileOpRecord rec = ((FileOpRecord) iter.next()).clone();
                    String destPath = rec.destPath;
                    if (destPath != null) {
                        int last = destPath.lastIndexOf('/');
                        if ((rec.subDir != null) && (rec.subDir.length() > 0)) {
                            rec.destPath =
                                    m_destFolder + rec.subDir + '/' + rec.destPath.substring(last + 1);
                        } else {
                            rec.destPath = m_destFolder + rec.destPath.substring(last + 1);
                        }
                        m_fileOps.add(rec);
                    }
                }
            } else {
                // Only the initial capacity depends on SIZE; an empty collection starts with room
                // for 2.
                m_fileOps =
                        new ArrayList<FileOpRecord>((SIZE == 0 ? 2 : SIZE));
            }
        }
    }

    private IFile createCollectionObject(int index) {
        String fileName = m_bag.get(index);
        try {
            RemoteFile result =
                    new RemoteFile(getFRS(), fileName, this, this, getFileSize(index), index,
                                   m_bUploadContent, this, m_sharedDocs, m_infoObj);
            return result;
        } catch (SDKException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
    }

    private long getFileSize(int index) {
        // The size of file i is stored at SI_VALUE0 + i + 1, so index 0 reads SI_VALUE0 + 1. It is
        // stored as an int, so sizes never exceed Integer.MAX_VALUE.
        return m_propBag.getInt(new Integer(PropertyIDs.SI_VALUE0 + (index + 1)));
    }

    private void setFileSize(int valueIndex, long filesize) {
        // Sizes larger than Integer.MAX_VALUE can not be written out.
        LOG.assertTrue(filesize <= Integer.MAX_VALUE, "File size " + filesize
                + " exceeds supported size " + Integer.MAX_VALUE);

        // valueIndex is added to SI_VALUE0 as given, with no + 1 offset. The int cast is exact
        // only because of the check above.
        m_propBag.setProperty(new Integer(PropertyIDs.SI_VALUE0 + valueIndex), (int) filesize);
    }

    private void updateCipherKey(int index, String value) {
        // The key of file i is stored at SI_CIPHER0 + i + 1. A null key removes the property, so
        // isFileEncrypted then reports false.
        Integer keyName = new Integer(PropertyIDs.SI_CIPHER0 + (index + 1));
        if (value == null) {
            m_propBag.remove(keyName);
        } else {
            m_propBag.addItem(keyName, value, 8388608);
        }
    }

    private void updateFileName(int index, String newFileName) {
        Integer fileName = new Integer(PropertyIDs.SI_FILE0 + (index + 1));
        m_propBag.setProperty(fileName, newFileName);
    }

    /**
     * Returns the packed form as stored. getCipherKey unpacks it with the same default handler
     * that setupProperties installs on the bag.
     */
    public String getEncryptedCipherKey(int index) {
        Integer keyName = new Integer(PropertyIDs.SI_CIPHER0 + (index + 1));
        return m_propBag.getString(keyName);
    }

    public String getCipherKey(int index) {
        String value = getEncryptedCipherKey(index);
        if (value != null) {
            value = StringHandlerFactory.getDefaultStringHandler().unpack(value);
        }
        return value;
    }

    public boolean isFileEncrypted(int index) {
        return (getEncryptedCipherKey(index) != null);
    }

    // routines to insert IFiles.

    private ILocalFile addHelper(String filePath, File file,
                                 String prefix, String ext,
                                 String destFileName, String subDir,
                                 boolean deleteLocalFile, boolean makeUniqueName,
                                 boolean encrypt)
            throws SDKException {
        // A GUID is generated only when the FRS supports hot backup; otherwise null goes to
        // getDestPath.
        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }
        return addHelperWithGUID(filePath, file, prefix, ext, destFileName, guid,
                                 subDir, deleteLocalFile, makeUniqueName, encrypt);
    }

    private ILocalFile addHelperWithGUID(String filePath, File file,
                                 String prefix, String ext,
                                 String destFileName, String guid, String subDir,
                                 boolean deleteLocalFile, boolean makeUniqueName,
                                 boolean encrypt)
            throws SDKException {
        // Exactly one of filePath and file must be given.
        if (filePath == null && file == null) {
            throw new SDKException.InvalidArg("null");
        }

        if (filePath != null && file != null) {
            throw new SDKException.InvalidArg();
        }

        if (m_sharedDocs) {
            sharedFilesHelper();
        }

        checkRight(6);

        filePath = (filePath == null) ? file.getAbsolutePath() : filePath;
        file = (file == null) ? new File(filePath) : file;
        // The key is generated before the readability check, so an unreadable file still costs a
        // key generation.
        String key =
                encrypt ? (getFRS().generateKey()).getSerializedString() : null;

        if (!file.canRead()) {
            throw new SDKException.FileNotFound(filePath);
        }

        String destPath = getDestPath(filePath, prefix, ext, destFileName, subDir, makeUniqueName, guid);
        // Every per-file property is keyed on m_elements.size() before the add. The element must
        // therefore be appended last: adding it earlier would shift the bag, size and key entries
        // by one.
        FileOpRecord rec =
                new FileOpRecord(FileOpType.ADD, m_elements.size(), filePath, file.toURI()
                        .toString(), prefix, ext,
                                 destFileName, subDir,
                                 deleteLocalFile, makeUniqueName, destPath, key);
        LocalFile localFile =
                new LocalFile(getFRS(), file, rec, m_bUploadContent, m_infoObj, m_elements.size(), key);
        m_bag.add(localFile.getDestRelativePath());
        updateSize(m_elements.size(), localFile.getSize());
        updateCipherKey(m_elements.size(), key);
        m_elements.add(localFile);
        m_fileOps.add(rec);

        if (m_infoObj != null)
            m_infoObj.afterFileUpdate(m_elements.size() - 1);

        return localFile;
    }

    private ILocalFile addHelper(FileOpRecord rec)
            throws SDKException {
        // An absolute URI in the record takes precedence over filePath. An empty or relative URI
        // falls back to filePath. Encryption is restored from whether the record had a key, but a
        // fresh key is generated instead of reusing it.
        if ((rec.fileURI != null) && (rec.fileURI.length() > 0)) {
            URI absoluteURI = URI.create(rec.fileURI);
            if (absoluteURI.isAbsolute()) {
                return addHelper(null, new File(absoluteURI),
                                 rec.prefix, rec.ext,
                                 rec.destFileName, rec.subDir,
                                 rec.deleteLocalFile, rec.makeUniqueName, rec.key != null);
            }
        }
        return addHelper(rec.filePath,
                         null, rec.prefix, rec.ext,
                         rec.destFileName, rec.subDir,
                         rec.deleteLocalFile, rec.makeUniqueName, rec.key != null);
    }

    public ILocalFile addHelper(byte[] stream, String prefix, String ext, String destFilename,
                                String subDir, boolean makeUniqueName) throws SDKException {
        if (stream == null) {
            throw new SDKException.InvalidArg("null");
        }
        // A unique name needs only the right. A fixed destination name is checked along with the
        // right.
        if (makeUniqueName) {
            checkRight(6);
        } else {
            checkRightAndFileName(destFilename);
        }

        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }
        String destPath = getDestPath(null, prefix, ext, destFilename, subDir, makeUniqueName, guid);
        LocalStream localStream =
                new LocalStream(getFRS(), stream, destPath, prefix, ext, subDir,
                                makeUniqueName, m_bUploadContent);

        // Unlike the file variant, this records no FileOpRecord and no cipher key, and the size is
        // set before the bag entry is added.
        if (m_sharedDocs) { // if the existing file blobs are shared among multiple object copies

            // make local copies of the shared property values
            sharedFilesHelper();
        }
        updateSize(m_elements.size(), stream.length);
        m_bag.add(localStream.getDestRelativePath());
        m_elements.add(localStream);

        if (m_infoObj != null)
            m_infoObj.afterFileUpdate(m_elements.size() - 1);
        return localStream;
    }

    private IStreamingUploadFile addHelper(long size, String prefix, String ext, String destFilename,
                                           String subDir, boolean makeUniqueName) throws SDKException {
        // A size of zero is accepted. The element receives this collection and the index it will
        // take. No size property or afterFileUpdate call is made here.
        if (size < 0) {
            throw new SDKException.InvalidArg(size);
        }

        if (makeUniqueName) {
            checkRight(6);
        } else {
            checkRightAndFileName(destFilename);
        }

        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }

        String destPath = getDestPath(null, prefix, ext, destFilename, subDir, makeUniqueName, guid);
        LocalStreamingUploadFile uploadStream =
                new LocalStreamingUploadFile(getFRS(), size, destPath, prefix, ext, subDir,
                                             this, m_elements.size(), makeUniqueName,
                                             m_infoObj);

        if (m_sharedDocs) { // if the existing file blobs are shared among multiple object copies

            // make local copies of the shared property values
            sharedFilesHelper();
        }

        m_bag.add(uploadStream.getDestRelativePath());
        m_elements.add(uploadStream);
        return uploadStream;
    }

    //
    // Helpers to replace file
    //

    private IFile replaceHelper(int index,
                                String filePath, File file,
                                String prefix, String ext,
                                String destFileName, String subDir,
                                boolean deleteLocalFile, boolean makeUniqueName,
                                boolean encrypt)
            throws SDKException {
        String guid = null;
        if (getFRS().isHotBackupFRSSupported()) {
            guid = FilenameGUIDHelper.generateGUID();
        }
        return replaceHelperWithGUID(index, filePath, file, prefix, ext, destFileName, guid, subDir,
                                     deleteLocalFile, makeUniqueName, encrypt);
    }

    private IFile replaceHelperWithGUID(int index,
                                String filePath, File file,
                                String prefix, String ext,
                                String destFileName, String guid, String subDir,
                                boolean deleteLocalFile, boolean makeUniqueName,
                                boolean encrypt)
            throws SDKException {
        if (filePath == null && file == null) {
            throw new SDKException.InvalidArg("null");
        }

        if (filePath != null && file != null) {
            throw new SDKException.InvalidArg();
        }

        /*
         * Before replace a file, we have to make sure that we can delete one later. So, we check the
         * right of the object.
         */
        checkRight(6);

        // The index must be valid here, since the old file is fetched and aborted before any new
        // state is built.
        IFile oldFile = get(index);

        /*
         * We remove the file blob that has been staged in the previous.
         */
        oldFile.abort();

        // populate pieces of source file name that were not provided
        if (prefix == null) {
            if (oldFile instanceof LocalFile) {
                LocalFile oldLocalFile = (LocalFile) oldFile;
                prefix = oldLocalFile.getDestPrefix();
            } else if (oldFile instanceof LocalStream) {
                LocalStream oldLocalStream = (LocalStream) oldFile;
                prefix = oldLocalStream.getDestPrefix();
            } else if (oldFile instanceof LocalStreamingUploadFile) {
                LocalStreamingUploadFile oldLocalStreamingUploadFile = (LocalStreamingUploadFile) oldFile;
                prefix = oldLocalStreamingUploadFile.getDestPrefix();
            }
        }
        if (subDir == null) {
            if (oldFile instanceof LocalFile) {
                LocalFile oldLocalFile = (LocalFile) oldFile;
                subDir = oldLocalFile.getDestSubDir();
            } else if (oldFile instanceof LocalStream) {
                LocalStream oldLocalStream = (LocalStream) oldFile;
                subDir = oldLocalStream.getDestSubDir();
            } else if (oldFile instanceof LocalStreamingUploadFile) {
                LocalStreamingUploadFile oldLocalStreamingUploadFile = (LocalStreamingUploadFile) oldFile;
                subDir = oldLocalStreamingUploadFile.getDestSubDir();
            }
        }

        filePath = (filePath == null) ? file.getAbsolutePath() : filePath;
        file = (file == null) ? new File(filePath) : file;
        String key =
                encrypt ? (getFRS().generateKey()).getSerializedString() : null;

        if (!file.canRead()) {
            throw new SDKException.FileNotFound(filePath);
        }

        // A shared copy first takes its own files and drops its reference to the old blob.
        // m_sharedDocs is cleared below, so the remote-overwrite path is skipped for it.
        if (m_sharedDocs) {

            // make local copies of the shared property values
            getOwnFiles();
            // remove the reference in respect to the old file (i.e  before the replace)
            removeSharedRefCount();
        }

        String destPath = getDestPath(filePath, prefix, ext, destFileName, subDir, makeUniqueName, guid);
        FileOpRecord rec =
                new FileOpRecord(FileOpType.REPLACE, index, filePath, file.toURI()
                        .toString(), prefix, ext,
                                 destFileName, subDir,
                                 deleteLocalFile, makeUniqueName, destPath, key);

        // The record is queued before the remote overwrite check, so it stays queued even when
        // that path returns early.
        m_fileOps.add(rec);

        if (m_sharedDocs)
            m_sharedDocs = false;

        else if (oldFile instanceof IRemoteFile) {
            IRemoteFile oldRemoteFile = (IRemoteFile) oldFile;

            // When the overwrite is handled in place, the bag and the element list are left
            // unchanged and the old remote file is returned.
            if (handleOverwriteRemote(oldRemoteFile, filePath, destPath, key, deleteLocalFile))
                return oldRemoteFile;
            // The old URL is kept on the record so the remote file being replaced can still be
            // located.
            rec.oldFileURL = oldRemoteFile.getURL();
        }

        LocalFile localFile =
                new LocalFile(getFRS(), file, rec, m_bUploadContent, m_infoObj, index, key);

        m_bag.set(index, localFile.getDestRelativePath());
        updateSize(index, localFile.getSize());
        updateCipherKey(index, key);
        m_elements.set(index, localFile);

        if (m_infoObj != null) {
            m_infoObj.afterFileUpdate(index);
        }
        // Returns the replaced file, not the new one.
        return oldFile;
    }

    /**
     * The record's URI must be absolute, or the File constructor throws. Replaying generates a new
     * GUID and a new key.
     */
    private IFile replaceHelper(FileOpRecord rec)
            throws SDKException {
        return replaceHelper(rec.index,
                             null, new File(URI.create(rec.fileURI)),
                             rec.prefix, rec.ext,
                             rec.destFileName, rec.subDir,
                             rec.deleteLocalFile, rec.makeUniqueName,
                             rec.key != null);
    }
}
