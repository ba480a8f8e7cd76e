package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The XSDs one export uses, each with the namespace prefix it gets in the document.
 */
class DefinitionSpace
{
	private final XSDManager m_xsdMgr;
	private final Map<String, XSDFile> m_xsdsByKind = new HashMap<String, XSDFile>();
	private final Map<XSDFile, String> m_prefixes = new HashMap<XSDFile, String>();
	private final Set<String> m_usedPrefixes = new HashSet<String>();
	private final Set<XSDFile> m_topXSDs = new LinkedHashSet<XSDFile>();

	DefinitionSpace(XSDManager xsdMgr)
	{
		m_xsdMgr = xsdMgr;
	}

	XSDManager getXSDManager()
	{
		return m_xsdMgr;
	}

	/**
	 * Adds the XSD of the kind in the given version; includedBy names the XSD that includes it, or
	 * null for an XSD the document declares at its root.
	 */
	XSDFile addPluginXSD(String kind, XSDVersion version, XSDFile includedBy) throws XSDException
	{
		XSDFile xsd = m_xsdsByKind.get(kind);
		if (xsd != null)
			return xsd;
		xsd = m_xsdMgr.getXSD(kind);
		if (xsd == null || !xsd.getVersion().equals(version))
			throw new XSDException.XSDNotFound(kind, String.valueOf(version));
		m_xsdsByKind.put(kind, xsd);
		if (includedBy == null)
			m_topXSDs.add(xsd);
		return xsd;
	}

	/**
	 * The XSD of the kind, once added.
	 */
	XSDFile getPluginXSD(String kind)
	{
		return m_xsdsByKind.get(kind);
	}

	/**
	 * "io" for the InfoObject XSD; for the others the kind's last name part in lower case, made
	 * unique with a number.
	 */
	String getPrefixForXSD(XSDFile xsd)
	{
		String prefix = m_prefixes.get(xsd);
		if (prefix == null) {
			String kind = xsd.getKind();
			String base = "InfoObject".equals(kind) ? "io" : kind.substring(kind.lastIndexOf('.') + 1).toLowerCase();
			if (base.length() == 0 || !Character.isLetter(base.charAt(0)) || base.startsWith("xml") || base.equals("xsi"))
				base = "p" + base;
			prefix = base;
			for (int i = 2; !m_usedPrefixes.add(prefix); i++)
				prefix = base + i;
			m_prefixes.put(xsd, prefix);
		}
		return prefix;
	}

	Set<XSDFile> getTopXSDs()
	{
		return m_topXSDs;
	}
}
