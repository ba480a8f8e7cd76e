/*
 * Presents the attachment entries held in one property bag as a list of IAlertDeliveryAttachment
 * objects, with the entry count kept under SI_TOTAL. Each element is a child container bag that
 * holds a mime type and an embed name.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachment;
import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachments;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AlertDeliveryAttachments extends AbstractSDKList<IAlertDeliveryAttachment> implements IAlertDeliveryAttachments
{
    AlertDeliveryAttachments(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    public IAlertDeliveryAttachment add(String mimeType, String embedName)
    {
        // A new child container bag is appended, and both values are stored in it before
        // addNewObjectToCollection runs.
        PropertyBag propBag = m_bag.add(null, Property.CONTAINER).getPropertyBag();

        propBag.addItem(PropertyIDs.SI_MIMETYPE, mimeType, 0);
        propBag.addItem(PropertyIDs.SI_EMBED_NAME, embedName, 0);

        return addNewObjectToCollection();
    }

    protected IAlertDeliveryAttachment createCollectionObject(int index)
    {
        // The wrapper keeps the child bag itself, so its setters change the stored entry.
        return new AlertDeliveryAttachment((PropertyBag)m_bag.get(index));
    }

}
