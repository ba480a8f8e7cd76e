/*
 * Sends a new file's content to the file repository as it arrives, through a put transaction
 * opened in the constructor. Each chunk adds to a running size, which goes to the owning file
 * container and the object. commit completes the transaction and, when needed, removes the old
 * file, while abort destroys it; both mark the file done. Serialization keeps the transaction and
 * counters, but the container, repository and object must be restored later with
 * initFromSerialization.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IPutStreamTx;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A new file of an object whose content is handed over piece by piece; it is written to the file
 * repository server as it comes and completed at commit.
 */
class LocalStreamingUploadFile extends AbstractFile implements IStreamingUploadFile, Externalizable
{
    /**
     * These three references are not written by writeExternal and are null after readExternal
     * until initFromSerialization runs.
     */
    private IFileRepository m_fileRepository;
    /**
     * Null once commit or abort has run, or if the constructor never opened it; the putContent
     * methods check for null to reject late writes.
     */
    private IPutStreamTx m_fileTx;
    private String m_prefix;
    private String m_ext;
    private String m_oldURL;
    private Files m_container;
    private InfoObject m_obj;
    private int m_index;
    /**
     * Bytes written so far in total; contentAdded reports this running sum to the container.
     */
    private long m_size;
    private boolean m_done;

    /**
     * Public no-argument constructor needed by Externalizable; readExternal then fills the fields.
     */
    public LocalStreamingUploadFile()
    {
    }

    LocalStreamingUploadFile(IFileRepository fileRepository, long size, String destPath, String prefix, String ext,
            String subDir, Files container, int index, boolean makeUniqueName, InfoObject obj) throws SDKException
    {
        this(fileRepository, size, destPath, prefix, ext, subDir, container, index, makeUniqueName, null, obj);
    }

    /**
     * The oldURL variant is for a file that replaces an existing one; commit removes that old URL
     * later.
     */
    LocalStreamingUploadFile(IFileRepository fileRepository, long size, String destPath, String prefix, String ext,
            String subDir, Files container, int index, boolean makeUniqueName, String oldURL, InfoObject obj)
            throws SDKException
    {
        m_fileRepository = fileRepository;
        m_prefix = prefix;
        m_ext = ext;
        m_oldURL = oldURL;
        m_container = container;
        m_index = index;
        m_obj = obj;
        // The put transaction opens here, before any content, and putUnique lets the repository
        // pick a unique name from prefix and extension.
        m_fileTx = makeUniqueName ? fileRepository.putUnique(size, destPath, prefix, ext)
                : fileRepository.put(size, destPath);
        String path = (String) m_fileTx.getDestination();
        int slash = path.lastIndexOf('/');
        // The actual name is the last path segment of the destination the repository chose, for
        // example "dir/sub/x.rpt" gives "x.rpt", and a path with no slash is used whole.
        setActualName(slash < 0 ? path : path.substring(slash + 1));
        if (subDir != null && subDir.length() != 0)
        {
            setDestSubDir(subDir);
        }
    }

    String getDestPrefix()
    {
        return m_prefix;
    }

    String getDestExt()
    {
        return m_ext;
    }

    /**
     * Must be called after deserialization, before content is added or commit runs, because those
     * steps use the container, repository and object.
     */
    void initFromSerialization(Files container, IFileRepository fileRepository, InfoObject obj)
    {
        m_container = container;
        m_fileRepository = fileRepository;
        m_obj = obj;
    }

    public boolean isEncrypted()
    {
        return false;
    }

    public boolean putContent(byte[] content) throws SDKException
    {
        return putContent(content, 0, content.length);
    }

    /**
     * Returns false instead of throwing when the transaction is gone after commit or abort, unlike
     * the stream variant.
     */
    public boolean putContent(byte[] content, int offset, int length) throws SDKException
    {
        if (m_fileTx == null)
        {
            return false;
        }
        // The bytes are sent to the repository first, so the size is counted only if that call
        // does not throw.
        m_fileTx.putContent(content, offset, length);
        contentAdded(length);
        return true;
    }

    public long putContent(InputStream stream) throws SDKException
    {
        if (m_fileTx == null)
        {
            throw new SDKException.InvalidOperation();
        }
        // The repository reports how many bytes it read, and that count, not a caller-given
        // length, is added to the size.
        long written = m_fileTx.putContent(stream);
        contentAdded(written);
        return written;
    }

    private void contentAdded(long length) throws SDKException
    {
        // Running total: chunks of 100 and 50 bytes give a size of 150, which is reported after
        // the second chunk.
        m_size += length;
        if (m_container != null)
        {
            // The container may move this file to a new slot as the size changes, so the returned
            // index replaces the stored one before the object is told.
            m_index = m_container.updateSize(m_index, this, m_size);
        }
        if (m_obj != null)
        {
            m_obj.afterFileUpdate(m_index);
        }
    }

    public void commit() throws SDKException
    {
        // Runs once at most; a second commit, or a commit after abort, does nothing but set the
        // done flag.
        if (!m_done && m_fileTx != null)
        {
            m_fileTx.commit();
            m_fileTx = null;
            // The old file is removed here only when the repository leaves removal to the client;
            // otherwise the CMS removes it.
            if (m_oldURL != null && !m_fileRepository.isRemoveHandledByCMS())
            {
                m_fileRepository.remove(m_oldURL).commit();
            }
        }
        m_done = true;
    }

    public void abort()
    {
        if (m_fileTx != null)
        {
            try
            {
                // A failure to destroy is ignored because the transaction reference is cleared and
                // the file is marked done anyway.
                m_fileTx.destroy();
            }
            catch (SDKException e)
            {
                // the transaction is dropped either way
            }
            m_fileTx = null;
        }
        m_done = true;
    }

    /**
     * The write order must match readExternal field for field, after the superclass data.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(m_fileTx);
        out.writeObject(m_prefix);
        out.writeObject(m_ext);
        out.writeObject(m_oldURL);
        out.writeInt(m_index);
        out.writeLong(m_size);
        out.writeBoolean(m_done);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        m_fileTx = (IPutStreamTx) in.readObject();
        m_prefix = (String) in.readObject();
        m_ext = (String) in.readObject();
        m_oldURL = (String) in.readObject();
        m_index = in.readInt();
        m_size = in.readLong();
        m_done = in.readBoolean();
    }
}
