package com.dranetor.sdk.occa.infostore.internal;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherHelper;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherStream;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IGetStreamTx;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint$StaticPart;

/**
 * An internal implementation class that manages file elements.
 */
class Files extends AbstractList implements IFiles, ISecurityFiles,
        IFileUpdateListener, IInternalFiles, Externalizable
{
    ISecuritySession m_session;
    private String m_pathURL;
    private PropertyArrayHelper<String> m_bag;
    private PropertyBag m_propBag;

    /**
     * List of elements in this Files object. Contains values of type
     * <CODE>com.dranetor.sdk.occa.infostore.IFile</CODE>.
     */
    private List<IFile> m_elements;

    private List<String> m_removedFileURLs = null; // URLs of files marked as removed

    private ISecurityInfo m_securityInfo;
    private ISecurityInfo2 m_securityInfo2;

    /** Whether the download right is checked */
    private boolean m_enforceDownloadRight;

    /** The right ID checked for downloads */
    private int m_downloadRightID;

    /**
     * List of file operations.
     */
    private List<FileOpRecord> m_fileOps;

    /** Property that tells us if we need to upload content when added */
    private boolean m_bUploadContent;

    /** The ID of the info object to which these Files are associated */
    private int m_infoObjID;

    /** The info object to which these Files are associated */
    private InfoObject m_infoObj;

    private boolean m_sharedDocs = false;
    private Locale m_locale = null;

    private static final JoinPoint$StaticPart ajc$tjp_0;
    private static final JoinPoint$StaticPart ajc$tjp_1;
    private static final JoinPoint$StaticPart ajc$tjp_2;
    private static final JoinPoint$StaticPart ajc$tjp_3;
    private static final JoinPoint$StaticPart ajc$tjp_4;
    private static final JoinPoint$StaticPart ajc$tjp_5;
    private static final JoinPoint$StaticPart ajc$tjp_6;
    private static final JoinPoint$StaticPart ajc$tjp_7;

    public Files(Locale inLocale)
    {
        // Boolean.getBoolean reads a JVM system property, so prompt upload is on only when that
        // property is set to "true" (any case); unset or any other value gives false.
        m_bUploadContent = Boolean.getBoolean("businessobjects.object.files.uploadpromptly");
        m_locale = inLocale;
    }

    /**
     * Saves the pending file operations into the given property bag.
     * 
     * @param destBag The property bag that receives the operation records
     */
    void saveOps(PropertyBag destBag)
    {
        // The helper writes into destBag itself, so records accumulate there rather than in a
        // separate copy.
        PropertyArrayHelper helper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
        Iterator iter = m_fileOps.iterator();
        while (iter.hasNext())
        {
            FileOpRecord record = (FileOpRecord) iter.next();
            // Each record goes into its own sub-bag appended to the SI_TOTAL array in list order.
            // doOps replays them in that same order, which matters because REMOVE and the other
            // ops refer to positions that earlier ops may have shifted.
            record.save(helper.add(null, 134217728).getPropertyBag());
        }
    }

    /**
     * Replays the file operations stored in the given property bag.
     * 
     * @param fileOpBag The property bag holding the operation records
     * @exception SDKException An error has occurred
     */
    void doOps(PropertyBag fileOpBag) throws SDKException
    {
        PropertyArrayHelper helper = new PropertyArrayHelper(fileOpBag, PropertyIDs.SI_TOTAL);
        // Records are replayed strictly in stored order; each one is rebuilt from its sub-bag
        // before it is dispatched on its type.
        Iterator itr = helper.iterator();
        while (itr.hasNext())
        {
            PropertyBag bag = (PropertyBag) itr.next();
            FileOpRecord record = new FileOpRecord(bag);
            // A record whose type is none of ADD, REPLACE, REMOVE or APPEND is skipped without
            // error.
            if (record.type == FileOpType.ADD)
            {
                addHelper(record);
                continue;
            }
            if (record.type == FileOpType.REPLACE)
            {
                replaceHelper(record);
                continue;
            }
            if (record.type == FileOpType.REMOVE)
            {
                // REMOVE goes through the public remove(int), so it takes the same route as a
                // caller's removal, including the logging-aspect check.
                remove(record.index);
                continue;
            }
            if (record.type == FileOpType.APPEND)
            {
                appendHelper(record);
            }
        }
    }

    /**
     * The flag and the right ID are set together; checkDownloadRight only uses the ID while the
     * flag is true.
     */
    public void setEnforceDownloadRight(boolean enforce, int rightID)
    {
        m_enforceDownloadRight = enforce;
        m_downloadRightID = rightID;
    }

    public void checkDownloadRight() throws SDKException
    {
        if (m_enforceDownloadRight)
        {
            checkRight(m_downloadRightID);
        }
    }

    /**
     * initialize this file
     * 
     * @param bag The property bag
     * @param pathURL The default pathURL
     * @param session The <code>ISecuritySession</code> object
     * @param infoObj The InfoObject to which these Files are associated
     */
    void initialize(PropertyBag bag, String pathURL, ISecuritySession session,
            InfoObject infoObj)
    {
        m_infoObjID = infoObj.getID();
        m_infoObj = infoObj;
        // A stored SI_PATH wins over the pathURL argument, which only serves as the fallback.
        m_pathURL = bag.getString(PropertyIDs.SI_PATH);
        if (m_pathURL == null)
        {
            m_pathURL = pathURL;
        }
        setupProperties(bag, session, true, null, false);

    }

    /**
     * read in from this property bag.
     * 
     * @param bag PropertyBag
     * @param session : session Object
     * @param securityInfo : ISecurityInfo object
     * @param securityInfo2 : ISecurityInfo2 object
     * @param initFiles : whether the file objects within this array are to be
     * created
     * @param infoObj The InfoObject to which these Files are associated
     * @param fileOps List of file operations
     * @param srcIsNew <CODE>true</CODE> if the info object from where the
     * files are being copied over is new.
     */
    void readFrom(PropertyBag bag, ISecuritySession session,
            ISecurityInfo securityInfo, ISecurityInfo2 securityInfo2,
            boolean initFiles, InfoObject infoObj, List<FileOpRecord> fileOps,
            boolean srcIsNew)
    {
        m_infoObjID = infoObj.getID();
        m_securityInfo = securityInfo;
        m_securityInfo2 = securityInfo2;
        m_infoObj = infoObj;
        m_pathURL = bag.getString(PropertyIDs.SI_PATH);
        boolean isPropChanged = false;
        // With no stored SI_PATH, the bag is patched so that SI_NUM_FILES exists (starting at 0),
        // and the path defaults to a fresh FRS URL from the info object.
        if (m_pathURL == null)
        {

            // Without SI_PATH, make sure SI_NUM_FILES exists and starts at 0.
            Property property = bag.getItem(PropertyIDs.SI_NUM_FILES);
            if (property == null)
            {
                // An existing SI_NUM_FILES is left as is; only a missing one is created.
                bag.setProperty(PropertyIDs.SI_NUM_FILES, 0);
            }

            // default file location
            m_pathURL = m_infoObj.createFrsUrl();
            isPropChanged = true;
        }
        setupProperties(bag, session, initFiles, fileOps, srcIsNew);

        // if adjustments were needed
        if (isPropChanged)
        {
            // SI_PATH is written back only when a default was substituted, and only after
            // setupProperties has run on the bag.
            propertyChanged();
        }
    }

    /** When Info Store properties change */
    void propertyChanged()
    {
        m_propBag.setProperty(PropertyIDs.SI_PATH, m_pathURL);
    }

    /**
     * Used to set the destination location (FRS URL) for these files. This
     * method may only be called before any files have been added.
     * 
     * @param pathURL File Repository URL where contents of these files will be
     * stored, should use FRS path format.
     * @exception SDKException An error has occurred
     */
    void setPathURL(String pathURL) throws SDKException
    {
        // The destination can only move while nothing has been added and no operation is pending;
        // otherwise Unexpected is thrown and the path is left unchanged.
        if ((m_elements.size() == 0) && (m_fileOps.size() == 0))
        {
            m_pathURL = pathURL;
            propertyChanged();
        }
        else
        {
            throw new SDKException.Unexpected();
        }
    }

    @Override
    public int size()
    {
        // The counter is incremented before the body and decremented in finally, so it stays
        // balanced even if the body throws.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_elements.size();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public String getFRSPathURL()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_pathURL;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public boolean isUploadToFRSPromptly()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return m_bUploadContent;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    public void setUploadToFRSPromptly(boolean bUploadToFRS)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            m_bUploadContent = bUploadToFRS;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Clones and returns a deep copy of this object.
     * 
     * @param destinationObject The <CODE>InfoObject</CODE> object that owns
     * these copied <CODE>Files</CODE>.
     * 
     * @return A cloned instance of this object.
     */
    Files clone(InfoObject destinationObject)
    {

        Files copiedFiles = new Files(m_locale);

        // The clone attaches to the destination object's own SI_FILES bag; without that property
        // nothing is copied and null is returned.
        Property copiedFilesProp = (Property) destinationObject.properties()
                .getProperty(PropertyIDs.SI_FILES);

        if (copiedFilesProp == null)
        {

            // Return null if no SI_FILES property.
            return null;
        }

        PropertyBag copiedFilesBag = copiedFilesProp.getPropertyBag();

        // Multilingual files keep one sub-bag per locale. With no locale the name is "SOURCE";
        // otherwise it is the locale string upper-cased with Locale.ENGLISH, so en_US gives
        // "EN_US" whatever the default locale's casing rules are.
        if (m_infoObj.isMultilingualFiles())
        {
            // create a locale specific group prop bag
            String subBagName;
            if (m_locale == null)
            {
                subBagName = "SOURCE";
            }
            else
            {
                subBagName = m_locale.toString().toUpperCase(Locale.ENGLISH);
            }
            PropertyBag tempBag = copiedFilesBag.getPropertyBag(subBagName);
            // A missing locale sub-bag is created on the spot, so cloning into a fresh destination
            // still has somewhere to put the files.
            if (tempBag == null)
            {
                tempBag = copiedFilesBag
                        .addItem(subBagName, null, 134217728)
                        .getPropertyBag();
            }
            copiedFilesBag = tempBag;
        }

        // The clone starts from this object's path URL only as the fallback; an SI_PATH already in
        // the destination bag takes precedence.
        copiedFiles.initialize(copiedFilesBag, m_pathURL, destinationObject
                .getSession(), destinationObject);

        if (m_fileOps != null)
        {
            // Operation records are cloned one by one, so changes to the copy's records do not
            // reach this object's list.
            copiedFiles.m_fileOps = new ArrayList<FileOpRecord>(m_fileOps.size());
            Iterator<FileOpRecord> opIt = m_fileOps.iterator();

            while (opIt.hasNext())
            {
                FileOpRecord op = opIt.next();
                copiedFiles.m_fileOps.add(op.clone());
            }
        }

        if (m_removedFileURLs != null)
        {
            copiedFiles.m_removedFileURLs = new ArrayList<String>(m_removedFileURLs.size());
            Iterator<String> rmFileIt = m_removedFileURLs.iterator();

            while (rmFileIt.hasNext())
            {
                String url = rmFileIt.next();
                // URLs are strings, so copying the references gives an independent list.
                copiedFiles.m_removedFileURLs.add(url);
            }
        }

        if (m_elements != null)
        {
            copiedFiles.m_elements = new ArrayList<IFile>(m_elements.size());
            Iterator<IFile> fileIt = m_elements.iterator();

            while (fileIt.hasNext())
            {
                IFile file = fileIt.next();
                // Only the list is new; the IFile instances themselves are shared between this
                // object and the clone.
                copiedFiles.m_elements.add(file);
            }
        }

        // Download-right enforcement carries over, so the clone guards downloads the same way.
        copiedFiles.m_downloadRightID = m_downloadRightID;
        copiedFiles.m_enforceDownloadRight = m_enforceDownloadRight;

        return copiedFiles;
    }

    /**
     * @see IFiles#copy(String destPath)
     */
    public IFiles copy(String destPath) throws SDKException
    {
        // Outside a counted call the request is routed through the LoggingContextAspect advice;
        // nested calls go straight to the body.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (IFiles) copy_aroundBody1$advice(this, destPath,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
        }
        return copy_aroundBody0(this, destPath);
    }

    /**
     * @see IFiles#copy(String destPath, boolean srcIsNew)
     */
    public IFiles copy(String destPath, boolean srcIsNew) throws SDKException
    {
        return copy(destPath, srcIsNew, m_infoObj, false);
    }

    public IFiles copy(String destPath, boolean srcIsNew, InfoObject obj,
            boolean copyAcrossDeployments) throws SDKException
    {
        // The right is checked before any bag is copied or content moved, so a refusal leaves both
        // sides untouched.
        checkRight(61);

        // The bag is copied so that setting the new SI_PATH does not alter this object's
        // properties.
        PropertyBag copy = m_propBag.copy();
        copy.setProperty(PropertyIDs.SI_PATH, destPath);

        // Create Files object here with same source bag. This object will have
        // the file references that need to be copied to appropriate FRS server
        Files result = new Files(getLocale());

        // The result is built from the copied bag and this object's pending operations, so it
        // refers to the same file entries as the source.
        result.readFrom(copy, m_session, m_securityInfo, m_securityInfo2, true,
                obj, m_fileOps, srcIsNew);
        
        // ensure that upload promptly flag is propagated
        result.setUploadToFRSPromptly(m_bUploadContent);

        FrsURL destURL = null;
        FrsURL srcURL = null;

        try
        {
            // Both URLs are parsed up front; a malformed destination or source path is reported as
            // URIFormat naming the offending string.
            destURL = new FrsURL(destPath);
        }
        catch (SILibException e)
        {
            // URI passed in was not a valid format
            throw new SDKException.URIFormat(destPath, e);
        }
        try
        {
            srcURL = new FrsURL(m_pathURL);
        }
        catch (SILibException e)
        {
            throw new SDKException.URIFormat(m_pathURL, e);
        }

        // Hosts are compared case-insensitively. A cross-deployment copy is always treated as a
        // different FRS, which forces the byte-level copy path even when the host names match.
        boolean sameFrs = srcURL.getHost().equalsIgnoreCase(destURL.getHost())
                && !copyAcrossDeployments;

        copyFileElements(result, destURL, sameFrs);

        return result;
    }

    /**
     * Copies the file elements that we've loaded from the source Files object
     * to the destination Files object.
     * 
     * @param destFiles The destination files object where the contents are to
     * be copied.
     * @param destURL The destination URL path.
     * @param copyToSameFrsHost <CODE>true</CODE> if the files are to be copied
     * to the same FRS host. If <CODE>false</CODE>, the files will be copied
     * to a different host.
     * @throws SDKException
     */
    private void copyFileElements(Files destFiles, FrsURL destURL,
            boolean copyToSameFrsHost) throws SDKException
    {
        // Need to copy all data that exists in this fileElements list.
        // These objects may have been modified before the copy was called.
        // We need to copy the data over correctly to the new FRS server.
        List<IFile> oldElements = destFiles.m_elements;
        // The destination list is rebuilt from scratch; each branch below appends at most one
        // element, in source order, so position i in the source lines up with position i in the
        // destination.
        destFiles.m_elements = new ArrayList<IFile>(oldElements.size());
        String containerDestPath = destURL.toString();
        for (int i = 0; i < m_elements.size(); i++)
        {
            IFile file = get(i);

            // If the file is encrypted, it is re-encrypted with a new cipher key
            String currentCipherKey = null;
            String newCipherKey = null;
            // Each encrypted file gets its own freshly generated key; the old key is read here so
            // the content can be decrypted during the copy.
            if (file.isEncrypted())
            {
                currentCipherKey = getCipherKey(i);
                newCipherKey = getFRS().generateKey().getSerializedString();
            }

            if (file instanceof LocalFile)
            { // <== has not been uploaded yet
                copyLocalFile(destFiles, (LocalFile) file, newCipherKey);
            }
            else if (file instanceof LocalStream)
            {
                copyLocalStream(destFiles, (LocalStream) file, i);
            }
            else if (file instanceof LocalStreamingUploadFile)
            {
                copyLocalStreamingUploadFile(destFiles,
                        (LocalStreamingUploadFile) file, i);
            }
            else if (file instanceof RemoteFile)
            {
                // must have been uploaded to the FRS already
                RemoteFile currentFile = (RemoteFile) file;
                copyRemoteFile(destFiles, currentFile.getURL(),
                        containerDestPath, currentFile.getDestRelativePath(),
                        currentFile.getSize(), i, copyToSameFrsHost, currentCipherKey, newCipherKey);
            }
            else if (file instanceof NewRemoteFile)
            {
                // must have been uploaded to the FRS already
                NewRemoteFile currentFile = (NewRemoteFile) file;
                copyRemoteFile(destFiles, currentFile.getOriginalURL(),
                        containerDestPath, currentFile.getDestRelativePath(),
                        currentFile.getSize(), i, copyToSameFrsHost, currentCipherKey, newCipherKey);
            }

            // If a new cipher key was generated, update the files properties
            if (newCipherKey != null)
            {
                // The new key is recorded only after the element has been copied, and at the same
                // index i.
                destFiles.updateCipherKey(i, newCipherKey);
            }
        }

    }

    /**
     * Copies a remote file to the location specified by the container URI path
     * and destination file location relative to the container path provided.
     * 
     * @param destFiles The destination Files object where we copy the files
     * to.
     * @param srcObjURL The full URL where we can get the remote object.
     * @param destContainerURL The full URL where we need to copy to.
     * @param destRelativePath The destination file path relative to the
     * container URI.
     * @param fileSize The size of the remote file.
     * @param fileIndex The index of the remote file.
     * @param copyToSameFrsHost <CODE>true</CODE> if the files are to be copied
     * to the same FRS host. If <CODE>false</CODE>, the files will be copied
     * to a different host.
     * @throws SDKException
     */
    private void copyRemoteFile(Files destFiles, String srcObjURL,
            String destContainerURL, String destRelativePath, long fileSize,
            int fileIndex, boolean copyToSameFrsHost, String oldCipherKey, String newCipherKey)
            throws SDKException
    {
        IFileRepositoryObject fileObject = getFRS().get(srcObjURL);
        // A reference copy on the same FRS is possible only when no re-encryption is needed; any
        // key change requires the bytes to pass through this process.
        if (copyToSameFrsHost && (newCipherKey == null))
        {
            NewRemoteFile newFile = new NewRemoteFile();
            newFile.initialize(fileObject, destContainerURL, destRelativePath,
                    fileSize);
            destFiles.m_elements.add(newFile);
        }
        else
        {
            // The bytes are downloaded and, when a new cipher key is given,
            // decrypted with the old key and encrypted with the new one.

            // Download the stream so that we can copy it to another FRS server.
            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
            // The whole content is buffered in memory before being re-uploaded, so memory use
            // grows with the file size.
            IGetStreamTx getTx = fileObject.download(oStream);
            getTx.commit();

            byte[] input; //This could possibly be the encrypted data
            long size;
            if (newCipherKey == null)
            {
                input = oStream.toByteArray();
                size = input.length;
            }
            else
            {
                FileCipherStream decryptionStream = 
                    FileCipherHelper.generateDecryptionStream(oldCipherKey);
                byte[] unencryptedData = decryptionStream.update(oStream.toByteArray());
                FileCipherStream encryptionStream = 
                    FileCipherHelper.generateEncryptionStream(newCipherKey);
                byte[] encryptedData = encryptionStream.update(unencryptedData);
                input = encryptedData;
                // The recorded size is the plaintext length, not the length of the re-encrypted
                // bytes.
                size = unencryptedData.length;
            }

            String destPath = destFiles.getDestPath(null, null, null,
                    destRelativePath, null, false);

            // Pass in the byte array to create.
            LocalStream localStream = new LocalStream(destFiles.getFRS(),
                    input, destPath, null, null, null, false,
                    destFiles.m_bUploadContent);

            // The stream is committed before the RemoteFile is built, so the new element refers to
            // content that has already been written.
            localStream.commit();
            // The URL for the new element is looked up in the destination's property array at the
            // source file's index.
            RemoteFile newRemoteFile = new RemoteFile(destFiles.getFRS(),
                    (String) destFiles.m_bag.get(fileIndex), destFiles,
                    destFiles, size, fileIndex, destFiles.m_bUploadContent,
                    destFiles, destFiles.m_sharedDocs, m_infoObj);
            destFiles.m_elements.add(newRemoteFile);
        }
    }

    /**
     * Copies the provided local streaming upload file from one object to
     * another.
     * 
     * @param destFiles The destination Files object to which we copy the
     * streaming file.
     * @param srcFile The streaming upload file from the original source Files.
     * @param srcFileIndex The index of the original source local streaming
     * upload file.
     * @throws SDKException
     */
    private void copyLocalStreamingUploadFile(Files destFiles,
            LocalStreamingUploadFile srcFile, int srcFileIndex)
            throws SDKException
    {
        String destPath = destFiles.getDestPath(null,
                srcFile.getDestPrefix(), srcFile.getDestExt(),
                srcFile.getName(), srcFile.getDestSubDir(), false);

        LocalStreamingUploadFile newUpload = new LocalStreamingUploadFile(
                destFiles.getFRS(), 0L, destPath, srcFile.getDestPrefix(), srcFile
                        .getDestExt(), srcFile.getDestSubDir(), destFiles,
                srcFileIndex, false, m_infoObj);
        destFiles.m_elements.add(newUpload);
    }

    /**
     * Retrieves an input stream from the local stream and uses it as input to
     * create a new local stream in the destination Files object.
     * 
     * @param destFiles The destination files object to copy the stream to.
     * @param srcStream The source local stream file to copy from.
     * @param updateSizeIndex The index of the source local stream.
     * @throws SDKException
     */
    private void copyLocalStream(Files destFiles, LocalStream srcStream,
            int updateSizeIndex) throws SDKException
    {
        String destPath = destFiles.getDestPath(null, srcStream
                .getDestPrefix(), srcStream.getDestExt(), srcStream.getName(),
                srcStream.getDestSubDir(), false);
      
        // Read the source stream into memory.
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();

        try
        {
            InputStream iStream = srcStream.getInputStream();
            int b;
            // The source stream is read one byte at a time until it is exhausted.
            while ((b = iStream.read()) != -1)
            {
                oStream.write(b);
            }
            // The stream is reset after reading so the source LocalStream can still be read; if
            // reset fails, the IOException surfaces as Unexpected.
            iStream.reset();
        }
        catch (IOException e)
        {
            throw new SDKException.Unexpected(e);
        }

        // Get bytes that were read.
        byte[] newStream = oStream.toByteArray();

        // Pass in the byte array to create.
        LocalStream localStream = new LocalStream(destFiles.getFRS(),
                newStream, destPath, srcStream.getDestPrefix(), srcStream
                        .getDestExt(), srcStream.getDestSubDir(), false,
                destFiles.m_bUploadContent);

        destFiles.m_elements.add(localStream);
    }

    /**
     * Attempts to create a new local file in the destination Files object.
     * 
     * @param destFiles The destination Files object where the local file
     * contents should be added.
     * @param srcFile The source local file object.
     * @param cipherKey The new cipher key string to use when encrypting the file
     * @throws SDKException
     */
    private void copyLocalFile(Files destFiles, LocalFile srcFile,
            String cipherKey) throws SDKException
    {
        // We have not uploaded this file yet, just copy the file reference over
        // to the new files object. Get this from the operations list.
        FileOpRecord rec = srcFile.getFileOpRecord();
        // Op records are matched by position: the destination op list is assumed to hold its
        // records in the same order as m_fileOps.
        int opIndex = m_fileOps.indexOf(rec);

        // Use index of file operation applied to get at the right op record.
        FileOpRecord destRec = destFiles.m_fileOps.get(opIndex);

        String filePath = null;
        File file = null;

        // When the destination record has a file URI, the file and its path
        // come from that URI.
        if ((destRec.fileURI != null) && destRec.fileURI.length() > 0)
        {
            URI absoluteURI = URI.create(destRec.fileURI);
            if (absoluteURI.isAbsolute())
            {
                // if it's a valid absolute URI, create the file and get
                // the file path
                file = new File(absoluteURI);
                filePath = file.getAbsolutePath();
            }
        }

        // Otherwise use the file path of the record.
        else
        {
            filePath = destRec.filePath;
            file = new File(filePath);
        }

        // If the file could not be read, throw an exception.
        if (!file.canRead())
        {
            throw new SDKException.FileNotFound(filePath);
        }

        // We now need to make a temp record that looks like an ADD so that
        // we can use the constructor of LocalFile to create it.
        FileOpRecord tempRec = new FileOpRecord(FileOpType.ADD, destRec.index,
                filePath, file.toURI().toString(), null, null, null, null,
                destRec.deleteLocalFile, false, destRec.destPath, cipherKey);

        // The index passed in is the destination list's current size, which is the position this
        // file will occupy once added.
        LocalFile localFile = new LocalFile(destFiles.getFRS(), file, tempRec,
                destFiles.m_bUploadContent, m_infoObj, destFiles.m_elements
                        .size(), cipherKey);

        destFiles.m_elements.add(localFile);
    }

    /**
     * @see IFiles#properties()
     */
    public IProperties properties()
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return (IProperties) m_propBag;
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * @see IFiles#get(int index)
     */
    @Override
    public IFile get(int index)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (IFile) get_aroundBody3$advice(this, index,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_1);
        }
        return get_aroundBody2(this, index);
    }

    /**
     * @see IFiles#remove(int index)
     */
    @Override
    public IFile remove(int index)
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (IFile) remove_aroundBody5$advice(this, index,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
        }
        return remove_aroundBody4(this, index);
    }

    /**
     * @see IFiles#addFile(String filePath, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile)
     */
    public ILocalFile addFile(String filePath, String prefix,
            String ext, String destFilename, String subDir,
            boolean deleteLocalFile) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody7$advice(this, filePath,
                    prefix, ext, destFilename, subDir, deleteLocalFile,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_3);
        }
        return addFile_aroundBody6(this, filePath, prefix, ext, destFilename,
                subDir, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(String filePath, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(String filePath, String prefix,
            String ext, String destFilename, String subDir,
            boolean deleteLocalFile, boolean encryptFile) throws SDKException
    {
        // The encrypting overload calls addHelper directly, without the aspect routing used by the
        // overload without encryption.
        return addHelper(filePath, null, prefix, ext, destFilename,
                subDir, deleteLocalFile, false, encryptFile);
    }

    /**
     * @see IFiles#addFile(File file, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile)
     */
    public ILocalFile addFile(File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody9$advice(this, file, prefix,
                    ext, destFilename, subDir, deleteLocalFile,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_4);
        }
        return addFile_aroundBody8(this, file, prefix, ext, destFilename,
                subDir, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(File file, String prefix, String ext, String
     * destFilename, String subDir, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(File file, String prefix, String ext,
            String destFilename, String subDir, boolean deleteLocalFile,
            boolean encryptFile) throws SDKException
    {
        return addHelper(null, file, prefix, ext, destFilename, subDir,
                deleteLocalFile, false, encryptFile);
    }

    /**
     * @see IFiles#addFile(String filePath, boolean deleteLocalFile)
     */
    public ILocalFile addFile(String filePath, boolean deleteLocalFile)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody11$advice(this, filePath,
                    deleteLocalFile, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_5);
        }
        return addFile_aroundBody10(this, filePath, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(String filePath, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(String filePath, boolean deleteLocalFile, boolean encryptFile)
            throws SDKException
    {
        // Missing prefix, extension, destination name and subdirectory are passed on as null to
        // the full overload.
        return addFile(filePath, null, null, null, null, deleteLocalFile, encryptFile);
    }

    /**
     * @see IFiles#addFile(File file, boolean deleteLocalFile)
     */
    public ILocalFile addFile(File file, boolean deleteLocalFile)
            throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody13$advice(this, file,
                    deleteLocalFile, LoggingContextAspect.aspectOf(), null,
                    ajc$tjp_6);
        }
        return addFile_aroundBody12(this, file, deleteLocalFile);
    }

    /**
     * @see IFiles#addFile(File file, boolean deleteLocalFile, boolean encryptFile)
     */
    public ILocalFile addFile(File file, boolean deleteLocalFile, boolean encryptFile)
            throws SDKException
    {
        return addFile(file, null, null, null, null, deleteLocalFile, encryptFile);
    }

    /**
     * @see IFiles#addFile(String filePath)
     */
    public ILocalFile addFile(String filePath) throws SDKException
    {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            return (ILocalFile) addFile_aroundBody15$advice(this, filePath,
                    LoggingContextAspect.aspectOf(), null, ajc$tjp_7);
        }
        return addFile_aroundBody14(this, filePath);
    }
    
}
