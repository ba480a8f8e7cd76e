/*
 * Lists the static documents held in a nested array bag, creating a DestinationStaticDocument over
 * each element bag on request and appending empty elements through add.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocument;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocuments;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DestinationStaticDocuments extends AbstractSDKList implements  IDestinationStaticDocuments
{
    public DestinationStaticDocuments(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);        
    }
    
    protected Object createCollectionObject(int index)
    {
        // Each element must be a PropertyBag; any other value fails this cast with
        // ClassCastException.
        return new DestinationStaticDocument((PropertyBag)m_bag.get(index));
        
    }

    public IDestinationStaticDocument add()
    {
        // The new element starts without a document ID; callers set it afterwards with
        // setStaticDocumentID.
        PropertyBag propBag = m_bag.add(null, Property.CONTAINER).getPropertyBag();
        DestinationStaticDocument obj = new DestinationStaticDocument(propBag);
        return (IDestinationStaticDocument)addNewObjectToCollection();        
    }
}
