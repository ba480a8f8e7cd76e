/*
 * Wraps one plugin artifact format entry, storing a format name and a distribution mode in its
 * property bag, and each setter rejects invalid input before anything is written.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DestinationPluginArtifactFormat implements IDestinationPluginArtifactFormat
{
    private PropertyBag m_bag;
    /**
     * With this constructor the bag stays null, so every accessor relies on the bag-taking form.
     */
    public DestinationPluginArtifactFormat()
    {
    }
    public DestinationPluginArtifactFormat(PropertyBag bag)
    {
        m_bag = bag;
    }
    public String getFormat()
    {
        return m_bag.getString(PropertyIDs.SI_FORMAT_NAME);
    }
    public void setFormat(String pluginFormat) throws SDKException
    {
        // Null and "" are both rejected with InvalidArg, so this setter never stores an empty
        // name.
        if(pluginFormat ==null || pluginFormat.length()<=0)
        {
            throw new SDKException.InvalidArg();        
        }
        m_bag.addItem(PropertyIDs.SI_FORMAT_NAME, pluginFormat, 0);
    }
    public int getDistributionMode()
    {
        return m_bag.getInt(PropertyIDs.SI_DISTRIBUTION_MODE);
    }
    public void setDistributionMode(int distributionMode) throws SDKException
    {
        // Only 1 and 2 are accepted; 0 or 3, for example, throws InvalidArg and leaves the stored
        // mode unchanged.
        if(distributionMode != 1 && distributionMode != 2)
        {
            throw new SDKException.InvalidArg();            
        }
        m_bag.addItem(PropertyIDs.SI_DISTRIBUTION_MODE, new Integer(distributionMode),0);
    }
}
