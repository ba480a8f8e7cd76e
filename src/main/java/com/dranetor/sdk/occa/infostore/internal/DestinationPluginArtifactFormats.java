/*
 * Lists the plugin artifact formats held in a nested array bag, wrapping each element bag by index
 * as a DestinationPluginArtifactFormat and appending new empty elements through add.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormat;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DestinationPluginArtifactFormats extends AbstractSDKList implements IDestinationPluginArtifactFormats
{
    public DestinationPluginArtifactFormats(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);        
    }
    
    protected Object createCollectionObject(int index)
    {
        return new DestinationPluginArtifactFormat((PropertyBag)m_bag.get(index));
        
    }

    public IDestinationPluginArtifactFormat add()
    {
        // The new entry has no format name or mode until its setters run, and those reject null or
        // empty names and modes other than 1 or 2.
        PropertyBag propBag = m_bag.add(null, Property.CONTAINER).getPropertyBag();
        DestinationPluginArtifactFormat obj = new DestinationPluginArtifactFormat(propBag);
        return (IDestinationPluginArtifactFormat)addNewObjectToCollection();        
    }
}
