/*
 * Holds an immutable major.minor version of a plugin XSD and orders versions by major number
 * first, then by minor number. The constructor rejects any negative part, and equal versions
 * always give equal hash codes.
 */
package com.torvevia.sdk.biar.internal;

/**
 * Version (major.minor) of a plugin XSD. The two oldest releases have fixed versions whose
 * namespaces carry no version number.
 */
public final class XSDVersion implements Comparable<XSDVersion>, java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	public static final XSDVersion JUPITER_XSD_VERSION = new XSDVersion(1, 0);
	public static final XSDVersion CALLISTO_XSD_VERSION = new XSDVersion(2, 0);

	private final int m_major;
	private final int m_minor;

	public XSDVersion(int major, int minor)
	{
		if (major < 0 || minor < 0)
			throw new IllegalArgumentException(major + "." + minor);
		m_major = major;
		m_minor = minor;
	}

	public int getMajor()
	{
		return m_major;
	}

	public int getMinor()
	{
		return m_minor;
	}

	public int compareTo(XSDVersion other)
	{
		// Minor numbers count only when the major numbers tie, so 1.9 comes before 2.0 and 2.1
		// comes after 2.0.
		return m_major != other.m_major ? Integer.compare(m_major, other.m_major) : Integer.compare(m_minor, other.m_minor);
	}

	public boolean equals(Object o)
	{
		return o instanceof XSDVersion && ((XSDVersion) o).m_major == m_major && ((XSDVersion) o).m_minor == m_minor;
	}

	public int hashCode()
	{
		// For example, version 2.5 hashes to 2005.
		return m_major * 1000 + m_minor;
	}

	public String toString()
	{
		return m_major + "." + m_minor;
	}
}
