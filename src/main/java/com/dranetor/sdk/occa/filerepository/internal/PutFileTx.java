/*
 * Upload transaction for a local file. uploadContent reads the whole file into memory, encrypts it
 * with a new encryption stream when a key is set, and writes it to the server writer in chunks.
 * commit sends the content if that has not happened yet, then commits the writer. After commit or
 * destroy the writer is null, so later calls to uploadContent, commit or destroy do nothing, and
 * commit still returns the destination URI.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a local file to a file repository server, encrypted when a key is given; the content may
 * be sent before the commit, which completes the file.
 */
class PutFileTx implements IPutFileTx
{
    private FileSeqWriter m_writer;
    private final String m_filename;
    private final File m_file;
    private final String m_uri;
    private final String m_sessionUri;
    private final FileCipherKey m_key;
    private boolean m_uploaded;

    PutFileTx(FileSeqWriter writer, String filename, File file, String uri, String sessionUri, FileCipherKey key)
    {
        m_writer = writer;
        m_filename = filename;
        m_file = file;
        m_uri = uri;
        m_sessionUri = sessionUri;
        m_key = key;
    }

    public Object getSource()
    {
        return m_filename;
    }

    public Object getDestination()
    {
        return m_uri;
    }

    public void uploadContent() throws SDKException
    {
        // m_uploaded keeps the content from being written twice when uploadContent runs before
        // commit.
        if (m_uploaded || m_writer == null)
        {
            return;
        }
        byte[] content;
        try
        {
            // The whole file is held in memory, and a read error is reported with the file name.
            content = Files.readAllBytes(m_file.toPath());
        }
        catch (IOException e)
        {
            throw new SDKException.FileRead(m_filename, e);
        }
        FileCipherStream cipher = m_key == null ? null : FileCipherHelper.generateEncryptionStream(m_key);
        try
        {
            FileTxHelper.write(m_writer, content, 0, content.length, cipher);
        }
        finally
        {
            // The encryption stream is closed even when a write fails.
            if (cipher != null)
            {
                cipher.close();
            }
        }
        // Set only after a complete write, so a failed write leaves it false and a later call
        // writes again.
        m_uploaded = true;
    }

    public Object commit() throws SDKException
    {
        if (m_writer != null)
        {
            uploadContent();
            try
            {
                m_writer.commit();
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            // The writer is cleared only after a successful commit, so after a failure destroy can
            // still release it.
            m_writer = null;
        }
        return m_uri;
    }

    public void destroy() throws SDKException
    {
        if (m_writer != null)
        {
            FileTxHelper.releaseTx(m_writer);
            m_writer = null;
        }
    }
}
