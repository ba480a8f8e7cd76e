package com.torvevia.sdk.plugin.desktop.webi.internal;

/**
 * Escapes text for XML attribute values and element text; null gives the empty string.
 */
final class XmlCharEscaper
{
	static final XmlCharEscaper XML = new XmlCharEscaper();

	private XmlCharEscaper()
	{
	}

	String escape(String text)
	{
		if (text == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
