/*
 * Deletion transaction: nothing happens until commit, which removes the URL once and then marks
 * the transaction done. Repeated commits, or a commit after destroy, therefore make no server
 * call. With a token and a store that implements the extended interface, removal goes through
 * removeEx2 with the token; otherwise plain remove is used.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

/**
 * Removes a file from a file repository server at commit (authenticated with the logon token when
 * the server takes one).
 */
class RemoveFileTx implements IFileTx
{
    private final FileStoreOperations m_fileStore;
    private final String m_url;
    private final byte[] m_token;
    private boolean m_done;

    RemoveFileTx(FileStoreOperations fileStore, String url, byte[] token)
    {
        m_fileStore = fileStore;
        m_url = url;
        m_token = token;
    }

    public Object getSource()
    {
        return m_url;
    }

    public Object getDestination()
    {
        return null;
    }

    public Object commit() throws SDKException
    {
        if (!m_done)
        {
            try
            {
                if (m_token != null && m_fileStore instanceof FileStoreEx2Operations)
                {
                    ((FileStoreEx2Operations) m_fileStore).removeEx2(0, m_token, m_url);
                }
                else
                {
                    m_fileStore.remove(m_url);
                }
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            // Set only after success, so a failed commit can be retried.
            m_done = true;
        }
        return m_url;
    }

    public void destroy()
    {
        // Only marks the transaction done and makes no server call.
        m_done = true;
    }
}
