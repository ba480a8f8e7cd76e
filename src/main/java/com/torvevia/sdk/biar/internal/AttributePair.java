package com.torvevia.sdk.biar.internal;

/**
 * One XML attribute, name and value, as written by XMLStringWriter.
 */
public class AttributePair
{
	private final String m_name;
	private final String m_value;

	public AttributePair(String name, String value)
	{
		m_name = name;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public String getValue()
	{
		return m_value;
	}
}
