package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachment;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * @see IAlertDeliveryAttachment
 *  
 */
public class AlertDeliveryAttachment implements IAlertDeliveryAttachment
{
    /**
     * Reads and writes go straight to the bag passed in; nothing is cached here.
     */
    private PropertyBag m_props;

    /**
     * Package-private: instances are created by AlertDeliveryAttachments from one entry of its
     * list bag.
     */
    AlertDeliveryAttachment(PropertyBag props)
    {
        m_props = props;
    }

    /**
     * Gets the mime type of the attachment.
     * 
     * @return mime type
     */
    public String getMimeType()
    {
        return m_props.getString(PropertyIDs.SI_MIMETYPE);
    }

    /**
     * Sets the mime type of the attachment.
     * 
     * @param sVal the mime type of the attachment.
     */
    public void setMimeType(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_MIMETYPE, sVal);
    }

    /**
     * Gets the embed name of attachment.
     * 
     * @return embed name.
     */
    public String getEmbedName()
    {
        return m_props.getString(PropertyIDs.SI_EMBED_NAME);
    }

    /**
     * Sets the embed name of the attachment.
     * 
     * @param sVal embed name.
     */
    public void setEmbedName(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_EMBED_NAME, sVal);
    }

}
