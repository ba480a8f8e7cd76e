package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.io.FileCleaner;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.BoundFile;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherHelper;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherKey;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutFileTx;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Class representing remote files. Implements {@link IRemoteFile} public interface.
 * @see AbstractFile
 * @see IFiles
 */
class RemoteFile extends AbstractFile 
                 implements IRemoteFile, IRemoteEncryptedFile, IStreamingUploadFile,
                            Externalizable
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.RemoteFile");

    /**
     * Fallback flag for IFileRepositoryObject.
     */
    private boolean m_fallback = true;

    public boolean download(String localFile) throws SDKException
    {
        /* See if we need to download at all. */
        m_securityFiles.checkDownloadRight();

        // A pending transaction blocks the download; false means nothing was fetched.
        if (m_fileTx == null)
        {
            getFileObject(false);
            m_fileTx = m_fileObject.download(localFile, m_key);
            return true;
        }

        /*
         * If we are here, a transaction is already pending for this file.
         */
        return false;
    }

    public boolean download(byte[] stream) throws SDKException
    {
        /* See if we need to download at all. */
        m_securityFiles.checkDownloadRight();

        if (m_fileTx == null)
        {
            getFileObject(false);
            m_fileTx = m_fileObject.download(stream, m_key);
            return true;
        }

        /*
         * If we are here, a transaction is already pending for this file.
         */
        return false;
    }

    public boolean download(OutputStream stream) throws SDKException
    {
        /* See if we need to download at all. */
        m_securityFiles.checkDownloadRight();

        if (m_fileTx == null)
        {
            getFileObject(false);
            m_fileTx = m_fileObject.download(stream, m_key);
            return true;
        }

        /*
         * If we are here, a transaction is already pending for this file.
         */
        return false;
    }

    /**
     * @see IPlatformObject#overwrite(String)
     */
    public boolean overwrite(String localFile) throws SDKException
    {
        return overwrite(localFile, false, false);
    }

    /**
     * @see IPlatformObject#overwrite(String, boolean)
     */
    public boolean overwrite(String localFile, boolean deleteLocalFile) throws SDKException
    {
        return overwrite(localFile, false, deleteLocalFile);
    }

    /**
     * @see IRemoteEncryptedFile#overwrite(String, boolean, boolean)
     */
    public boolean overwrite(String localFile, boolean encryptFile, boolean deleteLocalFile) throws SDKException
    {
        // A shared file's content is replaced through the container rather than written in place,
        // and from then on this object no longer counts as shared.
        if (m_shared)
        {
            m_container.replace(m_index, localFile, deleteLocalFile);
            m_shared = false;
            return true;
        }

        /* If this is a normal (not shared) file. */
        return overwriteHelper(localFile, encryptFile, deleteLocalFile);
    }

    /**
     * Helper for the {@link IRemoteFile#overwrite(String, boolean) overwrite} methods.
     */
    protected boolean overwriteHelper(String localFile, boolean encryptFile, boolean deleteLocalFile) throws SDKException
    {
        /* See if we need to overwrite at all. */
        m_securityFiles.checkRight(6);

        if (m_fileTx == null)
        {
            // Every overwrite resets the key. A file overwritten without encryption is therefore
            // no longer encrypted, and the new key is sent to the container below.
            m_key = encryptFile ? FileCipherHelper.generateKey() : null;

            if (m_fileRepository.isHotBackupFRSSupported())
            {
                String destFolder = ((IInternalFiles) m_container).getDestFolder();
    
                // Remember the old URL; the file there is removed on commit.
                m_urlToRemove = getURL();
    
                setActualName(FilenameGUIDHelper.updateDestFileWithNewGUID(getActualName()));
    
                // If needed, upload the new content.
                if (m_bUploadContentDuringOverwrite)
                {
                    m_fileTx = m_fileRepository.put(localFile, // source,
                        destFolder + getActualName(), // relativeDestPath,
                        m_key);
                    if ( m_fileTx instanceof IPutFileTx )
                    {
                        IPutFileTx ptx = (IPutFileTx) m_fileTx;
                        ptx.uploadContent();
                    }
                }
            }
            else
            {
                setActualName(getActualName());
                if (m_bUploadContentDuringOverwrite)
                {
                    getFileObject(true);
                    m_fileTx = m_fileObject.overwrite(localFile, // source,
                                                      m_key); // cipher key
                    if ( m_fileTx instanceof IPutFileTx )
                    {
                        IPutFileTx ptx = (IPutFileTx) m_fileTx;
                        ptx.uploadContent();
                    }
                }
                else
                {
                    // No content moves yet; the proxy holds the local file and key until commit or
                    // abort.
                    m_fileTx = new OverwriteProxyTx(localFile, m_key);
                }
            }

            // File.length gives 0 for a missing file, which getSize then treats as unknown.
            m_fileSize = new File(localFile).length();
            m_localFile = localFile;
            doFileContainerUpdates();

            if (null != m_obj)
                m_obj.afterFileUpdate(m_index);

            // Only the absolute path is kept; the file itself is deleted on commit, and abort
            // cancels the deletion.
            if (deleteLocalFile)
                m_localFileToDelete = new File(localFile).getAbsolutePath();
            
            return true;
        }

        /*
         * If we are here, the file was uploaded in this session and more is about to
         * come.
         */
        return false;
    }

    /**
     * @see InfoFile#overwrite(byte[])
     */
    public boolean overwrite(byte[] stream) throws SDKException
    {
        if (m_shared)
        {
            m_container.replace(m_index, stream, null, null, getName(), null);
            m_shared = false;
            return true;
        }

        /* If this is a normal (not shared) file. */
        return overwriteHelper(stream);
    }

    
    /**
     * Helper for the {@link IInfoFile#overwrite(byte[]) overwrite} method.
     */
    protected boolean overwriteHelper(byte[] stream) throws SDKException
    {
        /* See if we need to overwrite at all. */
        m_securityFiles.checkRight(6);

        if (m_fileTx == null)
        {
            // Byte-array overwrites store unencrypted content, so the key is cleared.
            m_key = null;

            if (m_fileRepository.isHotBackupFRSSupported())
            {
                // Initialize destination folder.
                String destFolder = ((IInternalFiles) m_container).getDestFolder();
    
                // Remember the old URL; the file there is removed on commit.
                m_urlToRemove = getURL();
    
                // Obtain new GUID file name.
                setActualName(FilenameGUIDHelper.updateDestFileWithNewGUID(getActualName()));
    
                // The byte-array put takes no cipher key; m_key was cleared above.
                m_fileTx = m_fileRepository.put(stream, // source byte array
                                                destFolder + getActualName()); // relativeDestPath
            }
            else
            {
                setActualName(getActualName());
                getFileObject(true);
                m_fileTx = m_fileObject.overwrite(stream); // source byte array
            }

            // Here the upload flag only decides whether content goes up now; the transaction is
            // created either way.
            if (m_bUploadContentDuringOverwrite && m_fileTx instanceof IPutFileTx)
                ((IPutFileTx) m_fileTx).uploadContent();

            m_fileSize = stream.length;
            doFileContainerUpdates();

            if (null != m_obj)
                m_obj.afterFileUpdate(m_index);

            return true;
        }

        /*
         * If we are here, the file was uploaded in this session and more is about to
         * come.
         */
        return false;
    }

    /**
     * @see IPlatformObject#append(String)
     */
    public boolean append(String localFile) throws SDKException
    {
        /* Can't append to encrypted files. */
        abortIfEncryptionOn();

        /* See if we need to append at all. */
        m_securityFiles.checkRight(6);

        if (m_fileTx == null)
        {
            // Shared files append through the container and start no transaction here.
            if (m_shared)
            {
                m_container.append(m_index, localFile, false);
                m_shared = false;
            }
            else
            {
                getFileObject(true);
                // When the repository moves appended files, the name changes first, so the append
                // target URL below differs from the URL of the checked-out source object.
                if (m_fileRepository.isAppendedFileMoved())
                {
                    if (m_fileRepository.isHotBackupFRSSupported())
                        setActualName(FilenameGUIDHelper.updateDestFileWithNewGUID(getActualName()));
                    else
                        setActualName(getActualName());                    
                }

                m_fileTx = m_fileObject.append(localFile,  // source,
                                               getURL()); // destination
                
                // If there is no underlying repository with Copy-On-Write semantics,
                // upload all the content now.
                if (m_bUploadContentDuringOverwrite)
                {
                    if (m_fileTx instanceof IPutFileTx)
                        ((IPutFileTx) m_fileTx).uploadContent();
                }

                // The size grows by the appended length. For example, 1000 bytes plus a 200-byte
                // local file gives 1200.
                m_fileSize += new File(localFile).length();
                doFileContainerUpdates();

                if (null != m_obj)
                    m_obj.afterFileUpdate(m_index);
            }

            return true;
        }

        /*
         * If we are here, the file was uploaded in this session and more is about to
         * come.
         */
        return false;
    }

    /**
     * @see InfoFile#append(byte[])
     */
    public boolean append(byte[] stream) throws SDKException
    {
        /* Can't append to encrypted files. */
        abortIfEncryptionOn();

        /* See if we need to append at all. */
        m_securityFiles.checkRight(6);

        if (m_fileTx == null)
        {
            if (m_shared)
            {
                m_container.append(m_index, stream);
                m_shared = false;
            }
            else
            {
                getFileObject(true);
                if (m_fileRepository.isAppendedFileMoved())
                {
                    if (m_fileRepository.isHotBackupFRSSupported())
                        setActualName(FilenameGUIDHelper.updateDestFileWithNewGUID(getActualName()));
                    else
                        setActualName(getActualName());                    
                }

                m_fileTx = m_fileObject.append(stream,      // source,
                                               getURL()); // destination
                                                  
                // If there is no underlying repository with Copy-On-Write semantics, 
                // upload all the content now.
                if (m_bUploadContentDuringOverwrite)
                {
                    if (m_fileTx instanceof IPutFileTx)
                        ((IPutFileTx) m_fileTx).uploadContent();
                }

                m_fileSize += stream.length;
                doFileContainerUpdates();

                if (null != m_obj)
                    m_obj.afterFileUpdate(m_index);
            }
            return true;
        }

        /*
         * If we are here, the file was uploaded in this session and more is about to
         * come.
         */
        return false;
    }

    
    /**
     * @see IPlatformObject#isEncrypted()
     */
    public boolean isEncrypted()
    {
        // Encryption state is just the presence of a key; setKey(null) clears it.
        return m_key != null;
    }

    /**
     * Container's URL followed by the destination relative path.
     * 
     * @see AbstractFile#getURL()
     */
    public String getURL()
    {
        return m_containerURL + getDestRelativePath();
    }

    /**
     * @see IPlatformObject#getFilePath()
     */
    public String getFilePath() throws SDKException
    {
        getFileObject(false);
        return m_fileObject.getRemoteFilePath();
    }

    /**
     * @see IPlatformObject#getSize()
     */
    public long getSize() throws SDKException
    {
        // Zero is treated as "size not yet known", so a file that is really empty queries the
        // repository on every call.
        if (m_fileSize == 0)
        {
            getFileObject(false);
            m_fileSize = m_fileObject.getSize();    
        }
    
        return m_fileSize;
    }

    /**
     * @see IPlatformObject#getRootPath()
     */
    public String getRootPath() throws SDKException
    {
        getFileObject(false);
        return m_fileObject.getRootPath();
    }

    /**
     * Returns the path of the local file associated with this remote file: the
     * pending local file if its content upload is deferred, the source of a pending
     * upload transaction, or otherwise the local path reported by the repository
     * object.
     */
    public String getLocalFilePath() throws SDKException
    {
        // While upload is deferred, the pending local file is the current content.
        if ((null != m_localFile) && !m_bUploadContentDuringOverwrite)
            return m_localFile;
        
        // NOTE: The data in the file tx may be changing based on the repository.
        // This method returns whatever information is in the tx at the time
        // of the call.
        if (m_fileRepository.isHotBackupFRSSupported())
        {
            if ( null != m_fileTx && m_fileTx instanceof IPutFileTx )
            {
                IPutFileTx ptx = (IPutFileTx) m_fileTx;

                Object sourceObj = ptx.getSource();
                if (null != sourceObj)
                {
                    // Put transactions in this mode hold a path string as their source; a put with
                    // no source yields an empty string.
                    return (String) sourceObj;
                }
                return "";
            }
        }
        else
        {
            // If overwrite was called but the contents of the file were not uploaded
            // yet - return the new data if available.
            if ( null != m_fileTx && m_fileTx instanceof OverwriteProxyTx )
            {
                // The proxy's source is the BoundFile created from the local path.
                Object ft = ((OverwriteProxyTx) m_fileTx).getSource();
                return ((BoundFile)ft).getPath();
            }            
        }

       
        // No pending local source: ask the repository object.
        getFileObject(false);
        return m_fileObject.getLocalFilePath();
    }

    /**
     * Commits the pending file transaction. Deletes the local file if requested and
     * removes the file stored under the old URL, if any.
     * 
     * @see IPlatformObject#commit()
     * @throws SDKException
     *           if an exception occurs while committing changes.
     */
    public void commit() throws SDKException
    {
        // Deferred upload: overwrite recorded a local file but started no transaction, so the put
        // to the destination folder happens only now.
        if (m_fileTx == null && m_localFile != null)
        {
            String destFolder = ((IInternalFiles) m_container).getDestFolder();
            m_fileTx = m_fileRepository.put(m_localFile, destFolder + getActualName(), m_key);
        }
        
        if (null != m_fileTx)
        {
            m_fileTx.commit();
            
            // The local file is deleted only after a successful commit, and is dropped from the
            // cleaner's list only if the delete worked.
            if (null != m_localFileToDelete)
            {
                File fileToDelete = new File(m_localFileToDelete);
                if (fileToDelete.delete())
                    FileCleaner.unregisterCleanupTarget(fileToDelete.getAbsolutePath());

            }
            
            // Cleared before the old URL is removed, so a failure while removing it leaves no
            // pending transaction to commit again.
            m_fileTx = null;
            m_localFile = null;
            
            // If the URL of the old (file being deleted) still exists, remove it.
            if (m_urlToRemove != null && m_urlToRemove.length() > 0 && 
                !m_fileRepository.isRemoveHandledByCMS())
            {
                IFileTx tx = m_fileRepository.remove(m_urlToRemove);
                tx.commit();                
            }
        }
    }

    /**
     * @see IRemoteFile#abort()
     */
    public void abort()
    {
        if (m_fileTx != null)
        {
            try {
                m_fileTx.destroy();
            }
            catch (SDKException ex)
            {
                // Ignore any exception. Object state should be predictable.
            }
            finally
            {
                // Cleared even when destroy throws, so a later write can start a new transaction.
                // Clearing the delete target below keeps the local file on disk.
                m_fileTx = null;
            }
        }
        m_localFileToDelete = null;
        m_localFile = null;
    }

    public IStreamingFile getStreamingFile() throws SDKException
    {
        m_securityFiles.checkDownloadRight();
        getFileObject(false);
        return new StreamingFile(m_fileObject);
    }

    /**
     * @see IRemoteFile#getStreamingDownloadFile(int)
     */
    public IStreamingDownloadFile getStreamingDownloadFile(int chunkSize) throws SDKException
    {
        m_securityFiles.checkDownloadRight();

        // Negative sizes are rejected and larger ones are clamped to MAXIMUM_CHUNK_SIZE. Zero is
        // accepted, as getInputStream relies on.
        if (chunkSize < 0)
            throw new SDKException.OutOfRange(chunkSize, 0, MAXIMUM_CHUNK_SIZE);

        // If we are here, arguments are OK.
        if (chunkSize > MAXIMUM_CHUNK_SIZE)
            chunkSize = MAXIMUM_CHUNK_SIZE;

        getFileObject(false);
        return new StreamingDownloadFile(m_fileObject, chunkSize, m_key);
    }

    /**
     * @see IRemoteFile#getStreamingUploadFile()
     */
    public IStreamingUploadFile getStreamingUploadFile() throws SDKException
    {
        return getStreamingUploadFile(0L);
    }

    /**
     * A size of 0 is what the no-argument overload passes.
     */
    public IStreamingUploadFile getStreamingUploadFile(long size) throws SDKException
    {
        if (size < 0)
            throw new SDKException.InvalidArg();
        
        /* Can't write to encrypted files. */
        abortIfEncryptionOn();

        m_securityFiles.checkRight(6);
        /*
         * We can only update a file once per business object as a streaming file
         */
        if (m_fileTx == null)
        {
            if(m_fileRepository.isHotBackupFRSSupported())
            {    
                String destFolder = ((IInternalFiles) m_container).getDestFolder();
                setActualName(FilenameGUIDHelper.updateDestFileWithNewGUID(getActualName()));
                m_fileTx = m_fileRepository.put(size, destFolder + getActualName());
            }                
            else
            {
                setActualName(getActualName());
                getFileObject(true);
                m_fileTx = m_fileObject.overwrite(size);
            }                
            // Reset so that putContent calls build the size up from zero.
            m_fileSize = 0;
        }
        else if (!(m_fileTx instanceof IPutStreamTx))
        {
            /*
             * A streaming upload may only continue a pending streaming transaction.
             */
            throw new SDKException.InvalidOperation();
        }

        return this;
    }

    public InputStream getInputStream() throws SDKException
    {
        // A chunk size of 0 is accepted by getStreamingDownloadFile and passed on unchanged.
        IStreamingDownloadFile df = getStreamingDownloadFile(0);
        df.openFile();
        return new FRSInputStream(df);
    }

    /**
     * Returns a {@link IFileRepositoryObject} object for this {@link RemoteFile} . If
     * the object is not already present in the local cache, it's created and cached
     * here.
     */
    private void getFileObject(boolean isWritable) throws SDKException
    {
        // A writable request replaces a cached read-only object with a checkout. A read request
        // reuses whatever object is cached, writable or not.
        if (isWritable)
        {
            if (m_fileObject == null || !m_fileObject.isWritable())
                m_fileObject = m_fileRepository.checkout(getURL());
        }
        else if (m_fileObject == null)
            m_fileObject = m_fileRepository.get(getURL());

        // Applied on every fetch, so a later setFallback reaches the cached object on its next
        // use.
        m_fileObject.setFallback(m_fallback);
    }

    /**
     * Notifies the container of the file's size, cipher key and name.
     */
    protected void doFileContainerUpdates()
    {
        // Each update may move this file within the container and returns the new index. Later
        // updates and afterFileUpdate must use that index, so the order matters.
        updateSize();
        updateCipherKey();
        updateFileName();
    }

    /**
     * Notifies the container of the file size.
     * 
     * @return Updated index of this file within the files container.
     */
    protected int updateSize()
    {
        // The stored index is replaced by whatever the listener returns.
        m_index = m_updateListener.updateSize(m_index, this, m_fileSize);
        return m_index;
    }

    /**
     * FileContainer needs to be notified of cipher key changes.
     * 
     * @return Updated index of this file within the files container.
     */
    protected int updateCipherKey()
    {
        String value = m_key == null ? null : m_key.getSerializedString();
        m_index = m_updateListener.updateCipherKey(m_index, this, value);
        return m_index;
    }

    /**
     * Notifies the container of the file name.
     * 
     * @return Updated index of this file within the files container.
     */
    protected int updateFileName()
    {
        m_index = m_updateListener.updateFileName(m_index, this, getActualName());
        return m_index;
    }

    /**
     * @see IStreamingUploadFile#putContent(byte[])
     */    
    public boolean putContent(byte[] stream) throws SDKException
    {
        return putContent(stream, 0, stream.length);
    }

    /**
     * @param stream
     *           buffer with the data to be uploaded to the repository
     * @param offset
     *           offset in data
     * @param length
     *           number of bytes to be uploaded to the repository
     * 
     * @see IStreamingUploadFile#putContent(byte[], int, int)
     */
    public boolean putContent(byte[] stream, int offset, int length) throws SDKException
    {
        // A null buffer is accepted as a no-op. Without a streaming transaction the call returns
        // false, whereas the InputStream variant throws.
        if (stream == null)
            return true;
        if (m_fileTx instanceof IPutStreamTx)
        {
            // Checked on every chunk, since setKey can turn encryption on after the stream was
            // opened.
            abortIfEncryptionOn();
            ((IPutStreamTx) m_fileTx).putContent(stream, offset, length);
            // Counts only the bytes written, not the offset. For example, offset 10 with length 50
            // adds 50.
            m_fileSize += length;
            doFileContainerUpdates();

            if (null != m_obj)
                m_obj.afterFileUpdate(m_index);

            return true;
        }

        return false;
    }

    /**
     * @see IStreamingUploadFile#putContent(InputStream)
     */
    public long putContent(InputStream stream) throws SDKException
    {
        if (stream == null)
            return 0;
        if (m_fileTx instanceof IPutStreamTx)
        {
            abortIfEncryptionOn();
            // The size grows by the count the transaction reports, not by any length known in
            // advance.
            long bytesWritten = ((IPutStreamTx) m_fileTx).putContent(stream);
            m_fileSize += bytesWritten;
            doFileContainerUpdates();

            if (null != m_obj)
                m_obj.afterFileUpdate(m_index);

            return bytesWritten;
        }

        throw new SDKException.InvalidOperation();
    }

    // ------------------------------------------------------------------------
    // Helpers

    /**
     * Throws an exception if the current file is encrypted.
     * 
     * @throws SDKException.InvalidOperationOnEncryptedFile
     */
    private void abortIfEncryptionOn() throws SDKException.InvalidOperationOnEncryptedFile
    {
        if (m_key != null)
            throw new SDKException.InvalidOperationOnEncryptedFile();
    }

    // ------------------------------------------------------------------------
    // Externalizable implementation

    /**
     * Default constructor. Required for {@link Externalizable}.
     */
    public RemoteFile()
    {
        // Do nothing.
    }

    /**
     * @throws IOException
     *            if IO errror occurs during externalization.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        
        // m_fileTx is an internal object that may not be instantiated.
        if ((m_fileTx instanceof IPutFileTx) 
        ||  (m_fileTx instanceof IPutStreamTx) 
        ||  (m_fileTx instanceof OverwriteProxyTx))
        {
            out.writeBoolean(true);
            out.writeObject(m_fileTx);
        }
        else
        {
            out.writeBoolean(false);
        }
        out.writeObject(m_containerURL);
        out.writeLong(m_fileSize);
        out.writeInt(m_index);
        out.writeBoolean(m_bUploadContentDuringOverwrite);
        out.writeBoolean(m_shared);
        out.writeObject(m_key);
        out.writeObject(m_localFile);
        out.writeObject(m_localFileToDelete);
    }

    /**
     * @throws IOException
     *            if IO errror occurs during externalization.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Must read fields in exactly the order writeExternal wrote them. Listener, container,
        // repository and security object are not written and must be supplied through
        // initFromSerialization. The repository object is refetched lazily.
        super.readExternal(in);
        boolean hasFileTx = in.readBoolean();
        if (hasFileTx)
            m_fileTx = (IFileTx) in.readObject();
        m_containerURL = (String) in.readObject();
        m_fileSize = in.readLong();
        m_index = in.readInt();
        m_bUploadContentDuringOverwrite = in.readBoolean();
        m_shared = in.readBoolean();
        m_key = (FileCipherKey) in.readObject();
        m_localFile = (String) in.readObject();
        m_localFileToDelete = (String) in.readObject();
    }
    
    
    /**
     * @see IRemoteEncryptedFile#setKey(String)
     */
    public void setKey(String key) throws SDKException
    {
        // The container is told at once, so its stored key always follows this object.
        m_key = key == null ? null : new FileCipherKey(key);
        updateCipherKey();
    }
    
    /**
     * Sets the fallback flag. This flag is passed to instances of 
     * {@link IFileRepositoryObject} when they are obtained.
     * 
     * @param fallback the fallback flag
     */
    public void setFallback(boolean fallback)
    {
        m_fallback = fallback;
    }
    
    RemoteFile(IFileRepository fileRepository,
               String relativePath,
               IFileUpdateListener updater,
               ISecurityFiles sf,
               long size,
               int index,
               boolean bUploadContentDuringOverwrite,
               IFiles container,
               boolean shared,
               InfoObject obj)
     throws SDKException
    {
        m_fileRepository = fileRepository;
        m_containerURL = container.getFRSPathURL();
        // Splits the path at the last slash. For example "a/b/c.rpt" gives name "c.rpt" and
        // subdirectory "a/b"; a path with no slash is used whole as the name.
        int first = relativePath.lastIndexOf('/');
        if (first == -1)
            setActualName(relativePath);
        else
        {
            String name = relativePath.substring(first + 1);
            setActualName(name);
            String destSubDir = relativePath.substring(0, first);
            setDestSubDir(destSubDir);
        }
   
        m_fileSize = size;
        m_updateListener = updater;
        m_securityFiles = sf;
        m_index = index;
        m_bUploadContentDuringOverwrite = bUploadContentDuringOverwrite;
        m_container = container;
        m_shared = shared;
        m_obj = obj;
        // The cipher key comes from the container's entry at this index; a null entry means the
        // file is not encrypted.
        String key = ((Files) container).getCipherKey(index);
         m_key = key == null ? null : new FileCipherKey(key);
        m_localFile = null;
        m_localFileToDelete = null;

    }

    void initFromSerialization(IFileUpdateListener updater,
                               IFiles container,
                               ISecurityFiles securityFiles,
                               IFileRepository fileRepository,
                               InfoObject obj)
    {
        this.m_updateListener = updater;
        m_container = container;
        m_fileRepository = fileRepository;
        m_securityFiles = securityFiles;
        m_obj = obj;
    }

    private IFiles m_container;
    private boolean m_shared;
    private InfoObject m_obj;
    private FileCipherKey m_key;
    private String m_localFile;

    /**
     * Deferred overwrite, used when content is not uploaded during overwrite. It records the
     * destination URL now, but builds the real overwrite transaction only on the first commit or
     * destroy. It works through the enclosing RemoteFile's repository object.
     */
    private class OverwriteProxyTx 
        implements IFileTx, Serializable
    {
    	private static final long serialVersionUID = 0L;
    	
        private final String m_destPath;
        private final BoundFile m_localFile;
        private final FileCipherKey m_key;
        /**
         * Transient, so after deserialization the real transaction is rebuilt from the bound local
         * file path the first time it is needed.
         */
        private transient IFileTx m_target;
        private boolean m_done;

        public OverwriteProxyTx(String localFile, FileCipherKey key)
        throws SDKException
        {        
            m_localFile = new BoundFile(localFile);
            m_key = key;
            
            RemoteFile.this.getFileObject(true);
            m_destPath = RemoteFile.this.m_fileObject.getURL();
        }        

        /**
         * m_done is set only by destroy, so a commit after destroy does nothing and still returns
         * the destination path.
         */
        public Object commit() throws SDKException
        {
            if (!m_done)
                getTarget().commit();        
            return m_destPath;
        }
        
        public void destroy() throws SDKException
        {
            if (!m_done)
            {
                getTarget().destroy();
                m_done = true;
            }
        }
        
        public Object getDestination()
        {
            return m_destPath;
        }
        
        public Object getSource()
        {
            return m_localFile;
        }        
        
        private IFileTx getTarget() throws SDKException
        {
            if (m_target == null)
            {
                RemoteFile.this.getFileObject(true);
                m_target = RemoteFile.this.m_fileObject.overwrite(
                                                        m_localFile.getFile().getPath(), 
                                                        m_key);
            }

            return m_target;
        }        
    };
    
    /**
     * Upper bound applied to requested download chunk sizes.
     */
    private static final int MAXIMUM_CHUNK_SIZE = 65535;

    private String m_containerURL;
    private IFileRepository m_fileRepository;
    private IFileRepositoryObject m_fileObject;
    private long m_fileSize; 
    private int m_index;
    private boolean m_bUploadContentDuringOverwrite;
    private IFileUpdateListener m_updateListener;
    private String m_urlToRemove;
    private IFileTx m_fileTx;
    private ISecurityFiles m_securityFiles;
    private String m_localFileToDelete;
}
