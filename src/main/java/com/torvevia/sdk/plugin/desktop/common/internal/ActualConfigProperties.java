package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;

/**
 * The actual configuration properties kept in a bag, named by SI_NAME, counted by SI_TOTAL.
 */
public class ActualConfigProperties extends AbstractSDKSet implements IActualConfigProperties
{
    public ActualConfigProperties(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
    }

    protected Object createCollectionObject(int i)
    {
        return new ActualConfigProperty((PropertyBag) m_bag.get(i));
    }
}
