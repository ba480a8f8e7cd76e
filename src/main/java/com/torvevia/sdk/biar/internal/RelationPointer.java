package com.torvevia.sdk.biar.internal;

import java.io.Serializable;

/**
 * A relation property to update once the imported objects exist in the CMS: the bag that holds it
 * (replaced when the bag is) and the property's name.
 */
class RelationPointer implements Serializable
{
    private static final long serialVersionUID = 1L;

    XMLImportPropertyBag m_parentBag;
    final String m_propertyName;

    RelationPointer(XMLImportPropertyBag parentBag, String propertyName)
    {
        m_parentBag = parentBag;
        m_propertyName = propertyName;
    }
}
