/*
 * Exposes a property bag as a list of data providers. Entries already in the bag are wrapped on
 * demand by index, while add builds a new provider from an ID and name and appends it through the
 * base list.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IDataProvider;
import com.torvevia.sdk.plugin.desktop.webi.internal.IDataProviders;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class DataProviders extends AbstractSDKList<IDataProvider> implements IDataProviders
{
    DataProviders(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IDataProvider createCollectionObject(int index)
    {
        // Each element of the backing bag is itself a property collection, and the wrapper keeps a
        // reference to it.
        IProperties dpBag = (IProperties) m_bag.get(index);
        return new DataProvider(dpBag);
    }

    /**
     * {@inheritDoc}
     */
    public IDataProvider add(String ID, String name)
    {
        DataProvider dp = new DataProvider(ID, name);
        addNewObjectToCollection(dp);
        return dp;
    }

}
