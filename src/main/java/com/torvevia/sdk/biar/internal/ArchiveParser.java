/*
 * Turns an archive's object XML into ImportObject instances in one SAX pass and gives each
 * finished object to every registered callback. The handler tracks element depth: depth 1 is the
 * root, each depth-2 element is one object whose kind comes from its namespace, and deeper
 * elements are typed properties. Nested bags and relations are kept as a stack of bags, with
 * parallel stacks of property ids and types.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.IDHelper;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the BusinessObjects.xml of an archive (as XMLGenerator writes it) and hands each object to
 * the callbacks as an ImportObject. The kind of an object comes from the namespace of its element.
 */
public class ArchiveParser
{
	/**
	 * Copy-on-write, so a callback may add or remove callbacks during onParsed; the loop goes on
	 * over the list as it was when the loop began.
	 */
	private final List<IParserCallback> m_callbacks = new CopyOnWriteArrayList<IParserCallback>();

	/**
	 * The archive carries the type of every value, so the parser needs no XSD.
	 */
	public ArchiveParser(XSDManager xsdMgr)
	{
	}

	public void addCallback(IParserCallback cb)
	{
		m_callbacks.add(cb);
	}

	public void removeCallback(IParserCallback cb)
	{
		m_callbacks.remove(cb);
	}

	/**
	 * Parses the document; a SAXException thrown by a callback ends the parse and becomes the
	 * cause of the XSDException thrown here.
	 */
	public void parse(Reader reader, ImportOptions options) throws XSDException
	{
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Needed because the object kind is read from the element's namespace URI, not its
			// prefix.
			factory.setNamespaceAware(true);
			// With this feature set, a document holding a DOCTYPE declaration fails to parse,
			// surfacing as ImportParsingException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// A fresh handler per call keeps each parse's stacks separate; options must not be
			// null.
			factory.newSAXParser().parse(new InputSource(reader), new Handler(options.isCalculateHash()));
		}
		catch (SAXException saxe) {
			throw new XSDException.ImportParsingException(saxe);
		}
		catch (ParserConfigurationException pce) {
			throw new XSDException.ImportParsingException(pce);
		}
		catch (IOException ioe) {
			throw new XSDException.InputOutputException(ioe);
		}
	}

	private class Handler extends DefaultHandler
	{
		private final boolean m_checkHash;
		private int m_depth;
		private String m_kind, m_key;
		private StringBuilder m_digest;
		private final List<XMLImportPropertyBag> m_bags = new ArrayList<XMLImportPropertyBag>();
		private final List<Integer> m_path = new ArrayList<Integer>();
		private final List<String> m_types = new ArrayList<String>();
		private final List<ImportObject> m_pending = new ArrayList<ImportObject>();
		private final StringBuilder m_text = new StringBuilder();
		private List<Object[]> m_references;
		private List<String> m_relations;

		Handler(boolean checkHash)
		{
			m_checkHash = checkHash;
		}

		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
		{
			++m_depth;
			m_text.setLength(0);
			// Start of an object: per-object state is reset and its top-level bag becomes the
			// first entry of m_bags.
			if (m_depth == 2) {
				try {
					m_kind = new PluginNameSpaceURI(uri).getPluginKind();
				}
				catch (XSDException.NameSpaceURIFormatException e) {
					throw new SAXException(e);
				}
				m_key = atts.getValue(XMLGenerator.KEY);
				m_digest = new StringBuilder();
				m_references = new ArrayList<Object[]>();
				m_relations = new ArrayList<String>();
				m_bags.add(new XMLImportPropertyBag());
			}
			else if (m_depth > 2) {
				String name = atts.getValue(XMLGenerator.NAME);
				String type = atts.getValue(XMLGenerator.TYPE);
				if (name == null || type == null)
					throw new SAXException("Property element without name or type: " + qName);
				m_path.add(IDHelper.define(XMLStringWriter.decodeXML(name)));
				m_types.add(type);
				if (XMLGenerator.BAG.equals(type) || XMLGenerator.RELATION.equals(type)) {
					XMLImportPropertyBag bag = new XMLImportPropertyBag();
					if (XMLGenerator.RELATION.equals(type))
						bag.setCollectionAttributes(XSDType.RELATION_ID);
					m_bags.add(bag);
				}
			}
		}

		public void characters(char[] ch, int start, int length)
		{
			m_text.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			if (m_depth == 2) {
				// The object's bag is at index 0; after a balanced subtree it is the only bag
				// left.
				XMLImportPropertyBag props = m_bags.remove(0);
				m_digest.append(qName);
				// The digest is each decoded leaf text, then the qName of each closing property
				// element, then the object's qName: string text x in element p of object o gives
				// "xpo".
				boolean verified = m_checkHash && m_key != null && m_key.equals(hash(m_digest));
				ImportObject obj = new ImportObject(m_kind, props, verified);
				for (Object[] ref : m_references)
					obj.addReference((Integer[]) ref[0], (String) ref[1]);
				for (String relation : m_relations)
					obj.addRelation(relation);
				for (IParserCallback cb : m_callbacks)
					cb.onParsed(obj);
			}
			else if (m_depth > 2) {
				int last = m_path.size() - 1;
				Integer id = m_path.get(last);
				String type = m_types.remove(last);
				Object value;
				if (XMLGenerator.BAG.equals(type) || XMLGenerator.RELATION.equals(type)) {
					value = m_bags.remove(m_bags.size() - 1);
					// last is 0 only for a relation directly under the object element, so nested
					// relations are not listed as the object's relations.
					if (XMLGenerator.RELATION.equals(type) && last == 0)
						m_relations.add(IDHelper.idToName(id));
				}
				else {
					String text;
					try {
						text = XMLStringWriter.decodeXML(m_text);
					}
					catch (IllegalArgumentException iae) {
						throw new SAXException("Bad escape in value: " + m_text, iae);
					}
					m_digest.append(text);
					value = toValue(type, text);
					if (XMLGenerator.REF.equals(type))
						m_references.add(new Object[] { m_path.toArray(new Integer[m_path.size()]), text });
				}
				// Any nested bag has been popped already, so the last bag belongs to the enclosing
				// element.
				m_bags.get(m_bags.size() - 1).addItem(id, value, 0);
				m_path.remove(last);
				m_digest.append(qName);
			}
			// Clearing here leaves a parent's m_text holding only the text after its last child.
			m_text.setLength(0);
			--m_depth;
		}

		/**
		 * The digest that XMLStringWriter writes as the key, or null when it cannot be made.
		 */
		private String hash(CharSequence digested)
		{
			try {
				return XMLStringWriter.hash(digested.toString().getBytes(StandardCharsets.UTF_8));
			}
			catch (SILibException e) {
				// Null never equals the key, so a failing hash just leaves the object unverified.
				return null;
			}
		}

		private Object toValue(String type, String text) throws SAXException
		{
			try {
				if (XMLGenerator.STRING.equals(type) || XMLGenerator.REF.equals(type))
					return text;
				if (XMLGenerator.INTEGER.equals(type))
					return Integer.valueOf(text.trim());
				if (XMLGenerator.LONG.equals(type))
					return Long.valueOf(text.trim());
				// Boolean.valueOf does not fail: any text other than "true", in any case, gives
				// false.
				if (XMLGenerator.BOOLEAN.equals(type))
					return Boolean.valueOf(text.trim());
				if (XMLGenerator.DOUBLE.equals(type))
					return Double.valueOf(text.trim());
				if (XMLGenerator.DATE.equals(type))
					return Date.from(java.time.Instant.parse(text.trim()));
				if (XMLGenerator.BYTES.equals(type))
					return Base64.getDecoder().decode(text.trim());
			}
			catch (RuntimeException e) {
				// Number, date and Base64 errors are RuntimeExceptions; wrapping them lets parse
				// report them as ImportParsingException.
				throw new SAXException("Bad " + type + " value: " + text, e);
			}
			throw new SAXException("Unknown property type: " + type);
		}
	}
}
