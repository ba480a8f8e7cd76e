package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Utility class for retrieving the connection Id attribute
 * from the query element in the uistate document.
 */
public final class ConnectionIdFetcher
{
    private final static String CONNECTIONID_ATTRIBUTE = "connectionId";
    private final static String QUERY_GROUP_ELEMENT_XPATH_START = "//querygroup[@id='";
    private final static String QUERY_ELEMENT_XPATH_START = "query[@id='";
    private final static String XPATH_END = "']";

    /**
     * Gets the connection Id attribute of the specified query.
     *
     * @param queryGroupId
     * @param queryId
     * @param document
     * @return null if there is no connectionId attribute
     */
    public static String getConnectionIdForQuery(String queryGroupId, String queryId, Document document)
    {
        // Stays null when the group, the query or the attribute is missing.
        String connectionId = null;
        Element queryGroupElement = getQueryGroupElement(queryGroupId, document);
        if (queryGroupElement != null)
        {
            Element queryElement = getQueryElement(queryId, queryGroupElement);
            if (queryElement != null)
            {
                connectionId = queryElement.attributeValue(CONNECTIONID_ATTRIBUTE);
            }
        }
        return connectionId;
    }

    /**
     * Gets the query element for the specified query group element and query Id.
     *
     * @param queryId  
     * @param queryGroupElement  
     * @return null if there is not one.
     */
    private static Element getQueryElement(String queryId, Element queryGroupElement)
    {
        // The path is relative, so only query children of this group match. The first match is
        // returned.
        return (Element) queryGroupElement.selectSingleNode(QUERY_ELEMENT_XPATH_START + queryId + XPATH_END);        
    }

    /**
     * Gets the query group element for the specified Id.
     *
     * @param queryGroupId  
     * @param xmlDocument
     * @return null if there is not one.
     */
    private static Element getQueryGroupElement(String queryGroupId, Document xmlDocument)
    {
        return (Element) xmlDocument.selectSingleNode(QUERY_GROUP_ELEMENT_XPATH_START + queryGroupId + XPATH_END);        
    }
}
