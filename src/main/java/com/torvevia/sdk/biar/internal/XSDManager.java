package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Finds the XSD of each kind: first among the XSDs shipped with the engine
 * (com/torvevia/sdk/biar/xsd/BusinessObjects_{Kind with . as _}.xsd), else in the SI_PLUGIN_XSD
 * property of the kind's plugin object at the CMS. The version of an XSD comes from its target
 * namespace (see PluginNameSpaceURI), its modification number from the schema's version attribute.
 */
public class XSDManager
{
	static final String RESOURCE_DIR = "com/torvevia/sdk/biar/xsd/";

	private static final String PLUGIN_XSD_QUERY = "SELECT SI_KIND,SI_PLUGIN_XSD FROM CI_SYSTEMOBJECTS "
		+ "WHERE SI_PLUGIN_OBJECT=1 AND SI_PLUGIN_XSD!=''";

	private final IInfoStore m_infoStore;
	private final Map<String, XSDFile> m_xsds = new HashMap<String, XSDFile>();
	private Map<String, String> m_cmsXSDs;

	public XSDManager(IEnterpriseSession session, IInfoStore infoStore) throws XSDException
	{
		m_infoStore = infoStore;
	}

	public boolean isPluginKnown(String kind) throws XSDException
	{
		return getXSD(kind) != null;
	}

	/**
	 * The XSD version of the kind within the given major release, or null when there is none.
	 */
	public XSDVersion getBestOfRelease(String kind, byte majorVersion) throws XSDException
	{
		XSDFile xsd = getXSD(kind);
		return xsd != null && xsd.getVersion().getMajor() == majorVersion ? xsd.getVersion() : null;
	}

	/**
	 * The XSD of the kind, or null when neither the engine nor the CMS has one.
	 */
	synchronized XSDFile getXSD(String kind) throws XSDException
	{
		XSDFile xsd = m_xsds.get(kind);
		if (xsd == null && !m_xsds.containsKey(kind)) {
			String text = readResource(RESOURCE_DIR + "BusinessObjects_" + kind.replace('.', '_') + ".xsd");
			if (text == null)
				text = getCMSXSDs().get(kind);
			xsd = text == null ? null : parse(kind, text);
			m_xsds.put(kind, xsd);
		}
		return xsd;
	}

	private Map<String, String> getCMSXSDs() throws XSDException
	{
		if (m_cmsXSDs == null) {
			Map<String, String> xsds = new HashMap<String, String>();
			try {
				IInfoObjects objs = m_infoStore.query(PLUGIN_XSD_QUERY);
				for (Iterator itr = objs.iterator(); itr.hasNext();) {
					IInfoObject obj = (IInfoObject) itr.next();
					IProperty kind = obj.properties().getProperty("SI_KIND");
					IProperty text = obj.properties().getProperty("SI_PLUGIN_XSD");
					if (kind != null && text != null)
						xsds.put((String) kind.getValue(), (String) text.getValue());
				}
			}
			catch (SDKException e) {
				throw new XSDException.CESDKException(e);
			}
			m_cmsXSDs = xsds;
		}
		return m_cmsXSDs;
	}

	private static String readResource(String name) throws XSDException
	{
		InputStream in = XSDManager.class.getClassLoader().getResourceAsStream(name);
		if (in == null)
			return null;
		try {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return out.toString("UTF-8");
			}
			finally {
				in.close();
			}
		}
		catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	private static XSDFile parse(String kind, String text) throws XSDException
	{
		Element schema;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			schema = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
		}
		catch (ParserConfigurationException pce) {
			throw new XSDException.XSDParsingException(pce);
		}
		catch (SAXException saxe) {
			throw new XSDException.XSDParsingException(saxe);
		}
		catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
		String nameSpace = schema.getAttribute("targetNamespace");
		PluginNameSpaceURI uri = new PluginNameSpaceURI(nameSpace);
		String modNum = schema.getAttribute("version");
		// the element that holds an object of the kind is the schema's first top-level element
		String localName = kind.substring(kind.lastIndexOf('.') + 1);
		for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "element".equals(n.getLocalName())) {
				localName = ((Element) n).getAttribute("name");
				break;
			}
		}
		// an ID property: an element of type io:IdProperty (or extending it) with the property name
		// as the fixed value of its nameID attribute
		Set<String> idProperties = new HashSet<String>();
		NodeList elements = schema.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "element");
		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			boolean isId = e.getAttribute("type").endsWith(":IdProperty");
			NodeList bases = e.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "extension");
			for (int j = 0; j < bases.getLength(); j++)
				isId |= ((Element) bases.item(j)).getAttribute("base").endsWith(":IdProperty");
			NodeList attributes = e.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "attribute");
			for (int j = 0; isId && j < attributes.getLength(); j++) {
				Element a = (Element) attributes.item(j);
				if ("nameID".equals(a.getAttribute("name")))
					idProperties.add(a.getAttribute("fixed"));
			}
		}
		return new XSDFile(kind, nameSpace, uri.getPluginVersion(), modNum.length() == 0 ? "0" : modNum,
			new XSDType(localName, 0, null), text, idProperties);
	}
}
