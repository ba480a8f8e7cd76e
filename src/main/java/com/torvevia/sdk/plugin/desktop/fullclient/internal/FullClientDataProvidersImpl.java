package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientDataProvider;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientDataProviders;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

/**
 * Internal implementation for IFullClientDataProviders.
 *
 */
public class FullClientDataProvidersImpl extends AbstractSDKList implements IFullClientDataProviders
{
    /**
     * Constructor used internally.
     *
     * @param bag
     *            PropertyBag the SDK displays in the list.
     */
    public FullClientDataProvidersImpl( PropertyBag bag )
    {
        // SI_TOTAL is the property ID passed to the base list together with the bag.
        super( bag, PropertyIDs.SI_TOTAL, null, false, false );
    }

    /**
     * Creates a collection object for the IProperties bag at the given index.
     *
     */
    protected Object createCollectionObject( int beginIndex )
    {
        // The entry at this index must be an IProperties bag. The wrapper keeps that same bag, so
        // its setters write into the list's bag.
        IProperties dpBag  = (IProperties)m_bag.get( beginIndex );
        return new FullClientDataProviderImpl( dpBag );
    }

    /**
     * Adds a new dataprovider to the collection
     *
     * @param name name of the dataprovider
     * @param type type of the dataprovider
     * @param sourceName
     * @param sourceId
     * @param nbRows
     * @param attrDPLad
     * @param DPPartialResults
     * @param lastRefreshDate
     * @param refreshDuration
     * @return the added data provider
     */
    public IFullClientDataProvider add(
            String name,
            String type,
            String sourceName,
            String sourceId,
            int nbRows,
            int attrDPLad,
            int DPPartialResults,
            Date lastRefreshDate,
            int refreshDuration )
    {
        // All nine properties are set here, so none of the getters on the new data provider throws
        // PropertyNotFound.
        FullClientDataProviderImpl dp = new FullClientDataProviderImpl( name, type, sourceName, sourceId,
                nbRows, attrDPLad, DPPartialResults, lastRefreshDate, refreshDuration);

        addNewObjectToCollection( dp );
        // The same instance that was passed to the collection is returned.
        return dp;
    }
}
