package com.torvevia.sdk.biar.internal;

import org.xml.sax.SAXException;

/**
 * Receives each object that ArchiveParser reads from an archive.
 */
public interface IParserCallback
{
	void onParsed(ImportObject obj) throws SAXException;
}
