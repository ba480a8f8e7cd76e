package com.torvevia.sdk.core.server.internal.markup.xml;

/**
 * Used to atomize (intern) the element, attribute names, and namespace URIs returned from the XmlReader.
 */
public interface IXmlNameTable {
    /**
     * Add an entry to the table.
     * 
     * @param string String to add to the table.
     * @return The string added.
     */
    String add(String string);

    /**
     * Find a matching entry in the table.
     * 
     * @param string The string to look for.
     * @return The matching string in the table.
     */
    String get(String string);
}
