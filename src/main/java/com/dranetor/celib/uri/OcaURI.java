package com.dranetor.celib.uri;

import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLEncoder;

/**
 * The URI of a session at a CMS: "osca:iiop://&lt;cms&gt;;NAME=value;...", values URL-encoded.
 */
public class OcaURI
{
    private final String m_uri;
    private final PropertyBag m_props;

    public OcaURI(String aps, Integer id, String value)
    {
        m_uri = "osca:iiop://" + (aps == null ? "" : aps) + ";" + IDHelper.idToName(id) + "=" + URLEncoder.encode(value);
        m_props = new PropertyBag();
        m_props.setProperty(id, value);
        m_props.cleanupChanges();
    }

    public OcaURI(String uri) throws SILibException
    {
        m_uri = uri;
        m_props = new UriParts(uri).properties;
    }

    public PropertyBag getProperties()
    {
        return m_props;
    }

    /**
     * The value of a parameter of a URI, or null when the URI lacks it or cannot be read.
     */
    public static String getString(String uri, Integer id)
    {
        try
        {
            return new UriParts(uri).properties.getString(id);
        }
        catch (SILibException e)
        {
            return null;
        }
    }

    public String toString()
    {
        return m_uri;
    }
}
