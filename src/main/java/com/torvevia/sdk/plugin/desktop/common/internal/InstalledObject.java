package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObject;

/**
 * One installed service or container of an installation profile, over its attributed bag.
 */
public class InstalledObject implements IInstalledObject
{
    private final PropertyBag m_bag;

    public InstalledObject(PropertyBag bag)
    {
        m_bag = bag;
    }
}
