/*
 * Holds one document property's fixed name and changeable value, and writes them back as a
 * WEBI_PROP element.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocProperty;

/**
 * One WEBI_PROP entry; toString writes it back as its element.
 */
class WebIDocProperty implements IWebiDocProperty
{
	private final String name;
	private String value;

	WebIDocProperty(String name)
	{
		// A property built from a name alone starts with an empty value.
		this(name, "");
	}

	WebIDocProperty(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		// Name and value are escaped before being quoted, so name Region with value Sales gives
		// <WEBI_PROP NAME="Region" VALUE="Sales"/>.
		return "<WEBI_PROP NAME=\"" + XmlCharEscaper.XML.escape(name) + "\" VALUE=\"" + XmlCharEscaper.XML.escape(value) + "\"/>";
	}
}
