/*
 * Wraps one static document entry whose single value, the document ID, is kept under the generic
 * ID key of its bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocument;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DestinationStaticDocument implements IDestinationStaticDocument
{
    private PropertyBag m_bag;
    public DestinationStaticDocument()
    {
    }
    public DestinationStaticDocument(PropertyBag bag)
    {
        m_bag = bag;
    }
    public int getStaticDocumentID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }
    public void setStaticDocumentID(int docID) throws SDKException
    {
        // Unlike the plugin-format setters, no range check is made; any int, including 0 or a
        // negative value, is stored.
        m_bag.addItem(PropertyIDs.SI_ID, new Integer(docID), 0);
    }
}
