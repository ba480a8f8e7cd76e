package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AttributedObjectRelatives;
import com.torvevia.sdk.plugin.desktop.common.IDMRules;

/**
 * The dependency rules of a logical group, each with its attribute bag.
 */
public class DMRules extends AttributedObjectRelatives<PropertyBag> implements IDMRules
{
    protected PropertyBag getItem(int id)
    {
        return getPropertyBag(id);
    }
}
