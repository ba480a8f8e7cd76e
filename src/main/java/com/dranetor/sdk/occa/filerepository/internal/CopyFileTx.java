/*
 * Represents one pending copy of a file on a remote file store, which runs when commit is called
 * and can be cancelled with destroy. The constructor chooses between an authenticated copy
 * interface, which receives the logon token, and the plain copy interface, and sets only one of
 * the two store fields. commit sends the copy to the server at most once and maps server and
 * transport errors to SDKException. It then works out the path of the resulting file, so repeated
 * commits return the same path.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

class CopyFileTx
        implements IFileTx
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.filerepository.internal.CopyFileTx");

    private FileStoreOperations m_fileStore;
    private FileStoreEx2Operations m_fileStoreEx2OrNewer;
    private byte[] m_logonToken;
    /**
     * True when the store supports copyEx2; it decides which of the two store fields commit uses,
     * and the other field is null.
     */
    private boolean m_authenticate;

    private String m_source;
    private String m_destPath;

    private boolean m_replace;
    /**
     * Starts true and is cleared by a successful copy or by destroy, so the server copy happens at
     * most once and never after destroy.
     */
    private boolean m_notCommitted;


    CopyFileTx(FileStoreOperations fileStore, String srcPath, String destPath, boolean replace, byte[] logonToken)
    {
        m_source = srcPath;
        m_destPath = destPath;
        m_notCommitted = true;
        m_replace = replace;

        // Only an extended store gets the logon token; for a plain store the token is dropped and
        // never sent.
        if (fileStore instanceof FileStoreEx2Operations){
            m_fileStore = null;
            m_fileStoreEx2OrNewer = (FileStoreEx2Operations)fileStore;
            m_logonToken = logonToken;
            m_authenticate = true;
        } else {
            m_fileStore = fileStore;
            m_fileStoreEx2OrNewer = null;
            m_logonToken = null;
            m_authenticate = false;
        }
    }

    public Object getSource()
    {
        return m_source;
    }


    public Object getDestination()
    {
        return m_destPath;
    }

    /**
     * @throws SDKException.FileCopyError
     * @return The new file path.
     */
    public Object commit()
            throws SDKException
    {
        // If the copy has already run or was destroyed, no server call is made and only the
        // returned path is computed again.
        if (m_notCommitted) {
            try {
                if (m_authenticate){
                    m_fileStoreEx2OrNewer.copyEx2(0, m_logonToken, m_source, m_destPath, m_replace);
                }else {
                    m_fileStore.copy(m_source, m_destPath, m_replace);
                }
                // Cleared only after the call returns, so a failed copy leaves the transaction
                // pending and a later commit retries it.
                m_notCommitted = false;
            } catch (oca_abuse abuse) {
                LOG.info("A problem occurred on the server", abuse);
                throw SDKException.map(abuse);
            } catch (SystemException e) {
                LOG.info("Can't copy file from " + m_source + " to " + m_destPath, e);
                throw new SDKException.FileCopyError(m_source, m_destPath, e);
            }
        }

        //if the destPath ends with a '/' that means that the user is going to
        //pass a folder and we need to return the full destPath path, i.e /uploadFolder/savedFile
        if (m_destPath.charAt(m_destPath.length() - 1) == '/') {
            // For example, destination "/up/" with source "/in/a.txt" gives "/up/a.txt", and a
            // source with no slash, such as "a.txt", is appended whole; an empty destination makes
            // charAt throw StringIndexOutOfBoundsException.
            int delim = m_source.lastIndexOf('/');
            if(delim != -1){
                String fileName = m_source.substring(delim+1);
                return (m_destPath + fileName);
            }
            return (m_destPath + m_source);
        }
        return m_destPath;
        
    }

    public void destroy()
            throws SDKException
    {
        // Makes no server call; it only marks the transaction as done so that a later commit skips
        // the copy.
        m_notCommitted = false;
    }
}
