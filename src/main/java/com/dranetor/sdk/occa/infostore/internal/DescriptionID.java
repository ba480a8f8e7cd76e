package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;

/**
 * Where the description of a right comes from: a resource ID of the server message bundle, a
 * bag naming a plugin's localized string (SI_OBTYPE, SI_PATH), or nothing (the right's own ID is
 * looked up). Kept as text: "R<resource ID>", "P<packed bag>" or "".
 */
public class DescriptionID
{
    public enum Type
    {
        NULL, RESOURCE_ID, PROPERTY_BAG
    }

    public static final DescriptionID NULL = new DescriptionID(Type.NULL, null, null);

    private final Type m_type;
    private final String m_resID;
    private final PropertyBag m_properties;

    private DescriptionID(Type type, String resID, PropertyBag properties)
    {
        m_type = type;
        m_resID = resID;
        m_properties = properties;
    }

    public static DescriptionID fromString(String text)
    {
        if (text == null || text.length() == 0)
        {
            return NULL;
        }
        if (text.charAt(0) == 'P')
        {
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(text.substring(1));
            PropertyBag bag = new PropertyBag();
            bag.unpack(unpacker);
            return new DescriptionID(Type.PROPERTY_BAG, null, bag);
        }
        return new DescriptionID(Type.RESOURCE_ID, text.substring(1), null);
    }

    public Type getType()
    {
        return m_type;
    }

    public String getResID()
    {
        return m_resID;
    }

    public PropertyBag getProperties()
    {
        return m_properties;
    }

    public String toString()
    {
        switch (m_type)
        {
            case RESOURCE_ID:
                return "R" + m_resID;
            case PROPERTY_BAG:
                return "P" + new WireOb3Packer().pack(m_properties, 0, 0, true);
            default:
                return "";
        }
    }
}
