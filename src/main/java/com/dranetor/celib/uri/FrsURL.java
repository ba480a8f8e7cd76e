package com.dranetor.celib.uri;

import com.dranetor.celib.exception.SILibException;

/**
 * The address of a file in a file repository server: "frs://&lt;server&gt;/&lt;path&gt;".
 */
public class FrsURL
{
    private static final String PREFIX = "frs://";

    private final String m_host;
    private final String m_path;

    public FrsURL(String url) throws SILibException
    {
        if (url == null || !url.regionMatches(true, 0, PREFIX, 0, PREFIX.length()))
            throw new SILibException("not a file repository URL: " + url, null);
        String rest = url.substring(PREFIX.length());
        int slash = rest.indexOf('/');
        m_host = slash < 0 ? rest : rest.substring(0, slash);
        m_path = slash < 0 ? "" : rest.substring(slash + 1);
        if (m_host.length() == 0)
            throw new SILibException("no server in file repository URL: " + url, null);
    }

    public FrsURL(String host, String path)
    {
        m_host = host;
        // Only one leading '/' is removed, so "//a" is stored as "/a".
        m_path = path.startsWith("/") ? path.substring(1) : path;
    }

    public String getHost()
    {
        return m_host;
    }

    /**
     * The path of the file within the server, without a leading '/'.
     */
    public String getFilePath()
    {
        return m_path;
    }

    public String toString()
    {
        return PREFIX + m_host + "/" + m_path;
    }
}
