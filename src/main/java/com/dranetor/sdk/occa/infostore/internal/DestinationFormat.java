/*
 * Wraps one destination format entry's property bag, holding a target object ID, a source document
 * ID and a lazily built list of format infos stored in a nested array.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinationFormat;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.internal.FormatInfos;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class DestinationFormat implements IDestinationFormat
{
    private PropertyBag m_bag;
    private IFormatInfos m_formatInfos;
    /**
     * This constructor leaves the bag null, so initialize must run before any getter or setter.
     */
    public DestinationFormat()
    {
    }
    public DestinationFormat(PropertyBag bag)
    {
        m_bag = bag;
    }
    public void initialize(int targetID)
    {
        // A standalone bag is created only when none was supplied; with a supplied bag the target
        // ID is written into it.
        if (m_bag == null)
        {
            m_bag = new SDKPropertyBag();
        }
        m_bag.addItem(PropertyIDs.SI_OBJID, new Integer(targetID), 0);
    }
    public int getSourceDocumentID()
    {
        return m_bag.getInt(PropertyIDs.SI_SOURCE_DOC_ID);
    }
    public void setSourceDocumentID(int id) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_SOURCE_DOC_ID, new Integer(id), 0);
    }
    public IFormatInfos getFormatInfos()
    {
        if (m_formatInfos == null)
        {
            // Built once and cached; a missing format-infos array is first added to this bag, so
            // the first read also changes the bag.
            PropertyBag formatInfosBag = m_bag.getPropertyBag(PropertyIDs.SI_FORMAT_INFOS);
            if (formatInfosBag == null)
            {
                formatInfosBag = m_bag.addArray(PropertyIDs.SI_FORMAT_INFOS).getPropertyBag();
            }
            m_formatInfos = new FormatInfos(formatInfosBag,null);
        }
        return m_formatInfos;
    }

}
