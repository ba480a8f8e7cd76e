package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A local file path bound to the host it was named on; once serialized to another host the file is
 * no longer at hand.
 */
public class BoundFile implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_path;
    private final String m_host;

    public BoundFile(String path)
    {
        m_path = path;
        m_host = hostName();
    }

    public String getPath()
    {
        return m_path;
    }

    public boolean isLocal()
    {
        return m_host.equals(hostName());
    }

    public File getFile() throws SDKException
    {
        if (!isLocal())
        {
            throw new SDKException.FileNotFound(m_path);
        }
        return new File(m_path);
    }

    public long getSize() throws SDKException
    {
        return getFile().length();
    }

    private static String hostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            return "localhost";
        }
    }
}
