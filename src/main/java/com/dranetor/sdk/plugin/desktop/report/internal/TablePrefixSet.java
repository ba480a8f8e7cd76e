package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The table prefixes of a database logon, each the bag of one table.
 */
class TablePrefixSet extends AbstractSDKSet
{
    TablePrefixSet(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, false);
    }

    protected Object createCollectionObject(int index)
    {
        return m_bag.get(index);
    }
}
