package com.dranetor.sdk.plugin.destination.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationAttachment;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * DestinationAttachment is an attachment specific to a destination
 * file.
 */
public class DestinationAttachment implements IDestinationAttachment
{

    /**
     * Constructor
     * 
     * @param properties  PropertyBag used to store the attachment's properties
     */
    DestinationAttachment(PropertyBag properties)
    {
        // The setters write straight into this bag, so their changes show up in the collection
        // that owns it.
        m_props = properties;
    }
    private PropertyBag m_props;


    /**
     * Gets the property of the specified ID
     * 
     * @param id - the ID of the desired property.
     * @return - the property value of the specified ID.
     * @throws SDKException
     */
    private Object getProp(Integer id) throws SDKException
    {
        Property prop = m_props.getItem(id);
        // A missing property throws PropertyNotFound, naming the property, instead of returning
        // null.
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.idToName(id));
        }
        return prop.getValue();
    }

    /**
     * getMimeType
     * 
     * @return  String  The mime type of the attachment.
     * @exception SDKException
     */
    public String getMimeType() throws SDKException
    {
        // The stored value is cast to String; a value of another type throws ClassCastException.
        return (String)getProp(PropertyIDs.SI_MIMETYPE);
    }

    /**
     * setMimeType
     * 
     * @param value  The new mime type of the attachment.
     */
    public void setMimeType(String value)
    {
        m_props.setProperty(PropertyIDs.SI_MIMETYPE, value);
    }

    /**
     * @return String The embed name of the attachment.
     * 
     * @exception SDKException
     */
    public String getEmbedName() throws SDKException
    {
        // The same cast rule as getMimeType applies.
        return (String)getProp(PropertyIDs.SI_EMBED_NAME);
    }	

    /**
     * @param value  The new embed name of the attachment.
     */
    public void setEmbedName(String value)
    {
        m_props.setProperty(PropertyIDs.SI_EMBED_NAME, value);
    }	

}
