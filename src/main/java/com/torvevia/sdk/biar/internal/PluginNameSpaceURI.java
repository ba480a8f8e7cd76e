/*
 * Converts between plugin namespace URIs under ROOT_NAMESPACE and a pair of plugin kind plus
 * XSDVersion. The string constructor strips the root and picks a version form by the number of
 * path components left: one, two (major.minor then kind) or four; any other count throws. The
 * kind-and-version constructor goes the other way through createURI. Equality and hashing use only
 * version and kind, with kind case ignored, so the stored URI text never affects comparisons.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.misc.StringUtil;
import com.torvevia.sdk.biar.exception.XSDException;

/**
 * Plugin namespace URI helper class.
 */
public class PluginNameSpaceURI
{
	private String       m_kind;
	private XSDVersion   m_version;
	private String       m_uri;

	public static final String ROOT_NAMESPACE = "http://enterprise.torvevia.com/";

	/**
	 * @param uri the plugin namespace URI to parse
	 * @throws XSDException.NameSpaceURIFormatException if the URI has an unexpected format
	 */
	public PluginNameSpaceURI(String uri)
	throws XSDException.NameSpaceURIFormatException
	{
        // A null uri fails here with a NullPointerException from startsWith, before any format
        // check.
        if (!isPluginNamespaceURI(uri))
        {
            throw new XSDException.NameSpaceURIFormatException(uri,
                "Not a plug-in namespace.");
        }
            
		// For ".../3.0/Folder" this gives ["3.0", "Folder"]; split drops trailing empty strings,
		// so ".../Folder/" still counts as one component.
		String[] sa = uri.substring(ROOT_NAMESPACE.length()).split("/");
        if (sa.length == 1)
        {
            // Jupiter plugin namespaces look like this:
            // "http://enterprise.torvevia.com/Folder"
            m_kind = sa[0];
            m_version = XSDVersion.JUPITER_XSD_VERSION;
        }
        else if (sa.length == 2)
        {
            // versioned plugin namespaces look like this:
            // "http://enterprise.torvevia.com/3.0/Folder"
            int dotIndex = sa[0].indexOf('.');
            // "3" has no dot and throws here, while "3.0.1" passes this check but fails below
            // because "0.1" is not an int.
            if (dotIndex < 0)
            {
                throw new XSDException.NameSpaceURIFormatException(uri,
                    "Expecting a dot separated version number as the first path component.");
            }
            
            int major = 0;
            int minor = 0;
            try
            {
                major = Integer.parseInt(sa[0].substring(0, dotIndex));
                minor = Integer.parseInt(sa[0].substring(dotIndex + 1));
            }
            catch(NumberFormatException e)
            {
                throw new XSDException.NameSpaceURIFormatException(uri,
                    "Number format exception while parsing version from uri.", e);
            }
            
            try
            {
                // Any IllegalArgumentException from XSDVersion is rewrapped so callers only ever
                // see the format exception.
                m_version = new XSDVersion(major, minor);
            }
            catch(IllegalArgumentException e)
            {
                throw new XSDException.NameSpaceURIFormatException(uri,
                    "At least one version component is too large.", e);
            }
            
            m_kind = sa[1];
        }
        else if (sa.length == 4)
        {
            // Callisto plugin namespaces look like this:
            // "http://enterprise.torvevia.com/2006/03/01/Folder"
            int year = 0;
            int month = 0;
            int day = 0;
            
            try
            {
                year = Integer.parseInt(sa[0]);
                month = Integer.parseInt(sa[1]);
                day = Integer.parseInt(sa[2]);
                // Components are compared as ints, so leading zeros in the path make no
                // difference; this throw is not a NumberFormatException and so leaves the try
                // unchanged.
                if ((year != 2006) || (month != 3) || (day != 1))
                {
                    throw new XSDException.NameSpaceURIFormatException(uri,
                        "Cannot process namespace uri, unexpected format.");                            
                }
                
                m_version = XSDVersion.CALLISTO_XSD_VERSION;
                m_kind = sa[3];
            }
            catch(NumberFormatException e)
            {
                throw new XSDException.NameSpaceURIFormatException(uri,
                    "Number format exception while parsing version from uri.", e);
            }
        }
        else
        {
            throw new XSDException.NameSpaceURIFormatException(uri,
                "Cannot process namespace uri, unexpected format.");                     
        }
        
		// The input is kept exactly as given, so toString returns the original spelling even when
		// the kind is replaced below.
		m_uri = uri;
        
        // alias plugin kinds whose namespace component does not match the
        // actual kind name
        if ("encyclopedia.associationendefinition".equalsIgnoreCase(m_kind))
        {
            // The match ignores case and substitutes one fixed spelling; equals already ignores
            // case, so this mainly changes what getPluginKind returns.
            m_kind="Encyclopedia.AssociationEndDefinition";
        }        
	}

	/**
	 * The kind is not validated; createURI throws IllegalArgumentException for versions it cannot
	 * express.
	 */
	public PluginNameSpaceURI(String kind, XSDVersion ver)
	throws XSDException.NameSpaceURIFormatException
	{
		m_uri = createURI(kind, ver);
		m_kind = kind;
        m_version = ver;
	}

	public String getPluginKind()
	{
		return m_kind;
	}

	public XSDVersion getPluginVersion()
	{
		return m_version;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof PluginNameSpaceURI)
		{
			PluginNameSpaceURI uri = (PluginNameSpaceURI)obj;
			// Since m_uri is not compared, ".../Folder" and ".../folder/" give equal objects.
			return uri.m_version.equals(m_version) && uri.m_kind.equalsIgnoreCase(m_kind);
		}

		return false;
	}

	public int hashCode()
	{
		// The case-insensitive hash of the kind pairs with equalsIgnoreCase in equals.
		return 31 * m_version.hashCode() + StringUtil.caseInsensitiveHash(m_kind);
	}

    public static boolean isPluginNamespaceURI(String uri)
    {
        return uri.startsWith(ROOT_NAMESPACE);
    }
    
	public String toString()
	{
		return m_uri;
	}

    /**
     * Builds the namespace URI for a plugin kind and XSD version.
     * @param kind the plugin kind
     * @param ver the XSD version
     * @return the namespace URI
     */
    public static String createURI(String kind, XSDVersion ver)
    {
        // The two fixed versions are checked before the major >= 3 rule; version 3.1 with kind
        // "Folder" gives ROOT_NAMESPACE + "3.1/Folder", which the parsing constructor reads back
        // as major 3, minor 1.
        if (ver.equals(XSDVersion.JUPITER_XSD_VERSION))
        {
            return new StringBuffer().append(ROOT_NAMESPACE)
            .append(kind)
            .toString();
        }
        else if (ver.equals(XSDVersion.CALLISTO_XSD_VERSION))
        {
            return new StringBuffer().append(ROOT_NAMESPACE)
            .append("2006/03/01/")
            .append(kind)
            .toString();
        }
        else if (ver.getMajor() >= 3)
        {
            return new StringBuffer().append(ROOT_NAMESPACE)
            .append(ver.getMajor())
            .append('.')
            .append(ver.getMinor())
            .append('/')
            .append(kind)
            .toString();            
        }            
        
        // Reached only for versions that equal neither fixed constant and have a major below 3.
        throw new IllegalArgumentException(new StringBuffer().append("Invalid XSD version: ")
            .append(ver)
            .append('.')
            .toString());
    }
}
