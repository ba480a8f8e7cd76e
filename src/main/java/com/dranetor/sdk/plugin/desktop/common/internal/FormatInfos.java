package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;

/**
 * The format settings of a destination format, over its bag.
 */
public class FormatInfos implements IFormatInfos
{
    private final PropertyBag m_bag;

    public FormatInfos(PropertyBag bag, Object owner)
    {
        m_bag = bag;
    }
}
