/*
 * Presents the nested destination-formats array as a list, building a DestinationFormat over each
 * element bag by index, while add appends an empty container element and lets the base list
 * register it.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationFormat;
import com.dranetor.sdk.occa.infostore.IDestinationFormats;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DestinationFormats extends AbstractSDKList implements IDestinationFormats
{
	public DestinationFormats(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, null, false, false);		
	}
    
    protected Object createCollectionObject(int index)
    {
        // Each element must be a PropertyBag; any other value fails this cast with
        // ClassCastException.
        return new DestinationFormat((PropertyBag)m_bag.get(index));
        
    }

    public IDestinationFormat add()
    {
        // The empty element bag is appended before addNewObjectToCollection, whose result is what
        // callers receive.
        PropertyBag propBag = m_bag.add(null, Property.CONTAINER).getPropertyBag();
        DestinationFormat obj = new DestinationFormat(propBag);
        return (IDestinationFormat)addNewObjectToCollection();        
    }
}
