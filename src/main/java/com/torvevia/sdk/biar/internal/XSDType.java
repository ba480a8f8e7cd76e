package com.torvevia.sdk.biar.internal;

/**
 * A type declared in a plugin XSD. A derived type points at its base; the root of that chain says
 * which kind of collection (or relation) a property bag of this type is.
 */
public class XSDType implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int COLLECTION_ID = 1;
	public static final int GUID_COLLECTION_ID = 2;
	public static final int LEGACY_COLLECTION_ID = 3;
	public static final int COMPLEX_COLLECTION_ID = 4;
	public static final int RELATION_ID = 5;

	private final String m_name;
	private final int m_id;
	private final XSDType m_base;

	public XSDType(String name, int id, XSDType base)
	{
		m_name = name;
		m_id = id;
		m_base = base;
	}

	public String getLocalName()
	{
		return m_name;
	}

	public int getId()
	{
		return m_id;
	}

	public XSDType getRootType()
	{
		XSDType t = this;
		while (t.m_base != null)
			t = t.m_base;
		return t;
	}
}
