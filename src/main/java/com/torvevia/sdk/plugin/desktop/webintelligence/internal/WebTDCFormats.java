/*
 * Presents the TDC formats stored in a property bag as a set of WebTDCFormat objects, each
 * wrapping the nested bag at its index. New formats are built from a data option preset and
 * offered to the set.
 */
package com.torvevia.sdk.plugin.desktop.webintelligence.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormat;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormats;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class WebTDCFormats extends AbstractSDKSet implements IWebTDCFormats
{
    private static final ILogger LOG
        = LoggerManager.getLogger(WebTDCFormats.class);

    public WebTDCFormats(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, WebTDCFormat.KEY_ID, false);
    }

    protected Object createCollectionObject(int index)
    {
        return new WebTDCFormat((PropertyBag) m_bag.get(index));
    }

    public IWebTDCFormat add(int dataOption)
    {
        WebTDCFormat item = new WebTDCFormat();

        try
        {
            // initialize gives the new item its own fresh bag filled with the full preset for this
            // option.
            item.initialize(dataOption);
        }
        catch (SDKException e)
        {
            // An out-of-range option is logged and rejected; the item is not offered to the collection.
            LOG.info("can't initialize TDC format");
            // The checked SDKException becomes an unchecked IllegalArgumentException, with the
            // original kept as its cause.
            throw new IllegalArgumentException("can't initialize TDC format", e);
        }
        if (addNewObjectToCollection(item))
        {
            return item;
        }
        // When the collection does not take the new item, the method returns what get finds for
        // the same data option instead of the unused item.
        return (IWebTDCFormat) get(new Integer(dataOption));
    }
}
