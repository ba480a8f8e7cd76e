package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * Layer to hide concrete implementation of output API for SDK
 */
public interface IMarkupWriter
{
	/** 
	 * Start writing an XML document. 
	 */
	public void startDocument()
		throws MarkupException;

	/** 
	 * End writing an XML document. 
	 */
	public void endDocument()
		throws MarkupException;

	/** 
	 * Start writing an element. 
	 *
	 * Parameters:
	 * 		name:  an element name
	 */
	public void startElement(String name)
		throws MarkupException;

	/** 
	 * End writing an element. 
	 *
	 * Parameters:
	 * 		name:  an element name
	 */
	public void endElement(String name)
		throws MarkupException;

	/** 
	 * Parameters:  
	 * 		name: an attribute name associated with the current element.
	 * 		value: a value associated with the current element.
	 */
	public void attribute(String name, String value)
		throws MarkupException;

	/**
	 * Write text data.
	 *
	 * @param text text associated with the current element
	 */
	public void text(String text)
		throws MarkupException;

	/** 
	 * Closes the internal stream if any opened. 
	 */
	public void close()
		throws MarkupException;
	
	/**
	 * Gets actual writer encoding
	 * @return String encoding of the writer
	 */
	public String getEncoding();
}
