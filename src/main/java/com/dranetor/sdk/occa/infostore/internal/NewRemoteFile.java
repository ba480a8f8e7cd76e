/*
 * Records a copy of a file that already exists on the file repository server, under a destination
 * URL made from a container URL and a relative path. At commit the original object copies itself
 * to that path, and abort only marks it done, so nothing is copied.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;

/**
 * A file copied from another object on the same file repository server; the server copies it at
 * commit.
 */
class NewRemoteFile extends AbstractFile
{
    private IFileRepositoryObject m_original;
    private String m_destURL;
    private long m_size;
    private boolean m_done;

    /**
     * The file is not ready until initialize has set the original and the destination.
     */
    NewRemoteFile()
    {
    }

    void initialize(IFileRepositoryObject original, String destContainerURL, String destRelativePath, long size)
    {
        m_original = original;
        m_size = size;
        // The two parts are joined with no separator, so the container URL must already end where
        // the relative path begins.
        m_destURL = destContainerURL + destRelativePath;
        int slash = destRelativePath.lastIndexOf('/');
        // For "reports/x.rpt" the name is "x.rpt" and the sub-directory "reports"; for "x.rpt" the
        // sub-directory is null.
        setActualName(slash < 0 ? destRelativePath : destRelativePath.substring(slash + 1));
        setDestSubDir(slash < 0 ? null : destRelativePath.substring(0, slash));
    }

    String getOriginalURL()
    {
        return m_original.getURL();
    }

    long getSize()
    {
        return m_size;
    }

    public boolean isEncrypted()
    {
        return false;
    }

    public void commit() throws SDKException
    {
        if (!m_done)
        {
            try
            {
                // The destination URL is parsed to get its file path, and the server then copies
                // the original object there and commits the copy.
                m_original.copy(new FrsURL(m_destURL).getFilePath()).commit();
            }
            catch (SILibException e)
            {
                // A destination that does not parse as a file repository URL is reported as a URI
                // format error naming that URL.
                throw new SDKException.URIFormat(m_destURL, e);
            }
            // Set only after a copy succeeds, so a commit that failed can be tried again.
            m_done = true;
        }
    }

    public void abort()
    {
        m_done = true;
    }
}
