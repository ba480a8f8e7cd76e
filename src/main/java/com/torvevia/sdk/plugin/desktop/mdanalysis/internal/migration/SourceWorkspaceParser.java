/*
 * Reads the header part of a workspace XML document with SAX. It records the version attribute of
 * the workspace element and the fallback_caption of each connection element. It then stops at the
 * end of the first connections element without reading the rest. endElement signals the stop by
 * throwing a private SAXException subclass, which parseDocument catches and discards.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SourceWorkspaceParser extends DefaultHandler
{
	private final String ELEMENT_WORKSPACE = "workspace";
	private final String ELEMENT_CONNECTION_GROUP = "connections";
	private final String ELEMENT_CONNECTION = "connection";
	
	private final String ATTRIBUTE_CONNECTION_CAPTION = "fallback_caption";
	private final String ATTRIBUTE_VERSION = "version";

	private String version;
	private List<String> connectionNames;

	private class StopParsingException extends SAXException 
    {
	    private static final long serialVersionUID = -7989020913394952059L;
	}
	
	public SourceWorkspaceParser() 
	{
		// The version starts as an empty string and stays so if no workspace element is seen; it
		// becomes null if that element has no version attribute.
		this.version = "";
		this.connectionNames = new ArrayList<String>();
	}
	
	public void parseDocument(InputStream inputStream) throws SAXException, IOException 
	{
		try 
		{
			XMLReader reader = XMLReaderFactory.createXMLReader();
			// External general and parameter entities and external DTD loading are switched off,
			// so parsing reads only the given stream; a reader that lacks one of these features is
			// left as it is.
			disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
			disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(reader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			reader.setContentHandler(this);
			// With this DefaultHandler as the error handler, warnings and recoverable errors are
			// ignored and only fatal errors throw out of parse.
			reader.setErrorHandler(this);
			reader.parse(new InputSource(inputStream));
		} 
		catch (StopParsingException exception) 
		{
		}
	}

	// Turns off a reader feature, ignoring readers that do not know it
	private static void disableFeature(XMLReader reader, String feature)
	{
		try
		{
			reader.setFeature(feature, false);
		}
		catch (SAXNotRecognizedException | SAXNotSupportedException exception)
		{
		}
	}

	public String getVersion() 
	{
		return version;
	}
	
	public List<String> getConnectionNames() 
	{
		return connectionNames;
	}

	public void startElement(String namespaceURI, String elementName, String qName, Attributes attributes) throws SAXException 
	{
		if (elementName.equals(ELEMENT_WORKSPACE))
		{
			version = attributes.getValue(ATTRIBUTE_VERSION);
		}
		else if (elementName.equals(ELEMENT_CONNECTION))
		{
			// A connection element without fallback_caption adds null to the list. Elements are
			// matched by local name, wherever they are nested.
			connectionNames.add(attributes.getValue(ATTRIBUTE_CONNECTION_CAPTION));
		}
	}

	public void endElement(String namespaceURI, String elementName, String qName) throws SAXException 
	{
		if (elementName.equals(ELEMENT_CONNECTION_GROUP))
		{
			throw new StopParsingException();
		}
	}
}
