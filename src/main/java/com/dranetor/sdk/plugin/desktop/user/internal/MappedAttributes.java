package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.user.IMappedAttributes;

/**
 * The custom mapped attributes of a user, over their bag (SI_CUSTOM_MAPPED_ATTRIBUTES).
 */
class MappedAttributes implements IMappedAttributes
{
    private final PropertyBag m_bag;

    MappedAttributes(PropertyBag bag)
    {
        m_bag = bag;
    }
}
