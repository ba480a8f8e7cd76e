package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

/**
 * The substitution strings of a message (SI_SUBST_STRINGS): a counted list of strings.
 */
public class SubStrings extends PropertyArrayHelper<String>
{
    public SubStrings(PropertyBag bag)
    {
        super(bag);
    }
}
