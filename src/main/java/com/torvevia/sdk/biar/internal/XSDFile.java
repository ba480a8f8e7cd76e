package com.torvevia.sdk.biar.internal;

/**
 * One plugin XSD: the kind it describes, its namespace and version, its modification number and
 * the type of the element that holds an object of the kind.
 */
class XSDFile
{
	private final String m_kind;
	private final String m_nameSpace;
	private final XSDVersion m_version;
	private final String m_modNum;
	private final XSDType m_pluginType;
	private final String m_text;
	private final java.util.Set<String> m_idProperties;

	XSDFile(String kind, String nameSpace, XSDVersion version, String modNum, XSDType pluginType, String text,
		java.util.Set<String> idProperties)
	{
		m_idProperties = idProperties;
		m_kind = kind;
		m_nameSpace = nameSpace;
		m_version = version;
		m_modNum = modNum;
		m_pluginType = pluginType;
		m_text = text;
	}

	String getKind()
	{
		return m_kind;
	}

	String getNameSpace()
	{
		return m_nameSpace;
	}

	XSDVersion getVersion()
	{
		return m_version;
	}

	String getXSDModNum()
	{
		return m_modNum;
	}

	XSDType getPluginType()
	{
		return m_pluginType;
	}

	/**
	 * Names of the properties that the XSD types as IDs of other objects (io:IdProperty).
	 */
	java.util.Set<String> getIdProperties()
	{
		return m_idProperties;
	}

	String getText()
	{
		return m_text;
	}
}
