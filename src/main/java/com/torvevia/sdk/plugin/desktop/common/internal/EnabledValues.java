package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IEnabledValues;

/**
 * The enabled values of a configuration property (SI_ENABLED_VALUES): a counted list.
 */
public class EnabledValues extends PropertyArrayHelper<Object> implements IEnabledValues
{
    public EnabledValues(PropertyBag bag)
    {
        super(bag);
    }
}
