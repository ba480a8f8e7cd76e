package com.dranetor.celib.uri;

import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyBag;

/**
 * The address of an object class with parameters: "&lt;scheme&gt;://&lt;class
 * name&gt;[?name=value&amp;...]", values URL-encoded.
 */
public class ObURL
{
    private final UriParts m_parts;

    public ObURL(String url) throws SILibException
    {
        m_parts = new UriParts(url);
    }

    public String getClassName()
    {
        return m_parts.authority;
    }

    public PropertyBag getProperties()
    {
        return m_parts.properties;
    }
}
