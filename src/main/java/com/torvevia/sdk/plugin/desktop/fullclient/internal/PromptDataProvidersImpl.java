/*
 * Presents the data providers stored in a property bag as a list through AbstractSDKList, keyed by
 * SI_TOTAL like FullClientPromptsImpl. createCollectionObject wraps the nested bag at index i as a
 * PromptDataProviderImpl, and add builds a provider from an id and name and hands it to
 * addNewObjectToCollection.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IDataProvider;
import com.torvevia.sdk.plugin.desktop.fullclient.IDataProviders;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class PromptDataProvidersImpl extends AbstractSDKList implements IDataProviders {

    /**
     *Constructor for the PromptDataProvidersImpl class
     */
    public PromptDataProvidersImpl( PropertyBag bag ) {
        super( bag, PropertyIDs.SI_TOTAL, null, false, false );
    }

    protected Object createCollectionObject( int i ) {
        // Each element must be an IProperties bag for this cast to succeed.
        IProperties dpBag = (IProperties)m_bag.get( i );
        return new PromptDataProviderImpl( dpBag );
    }

    public IDataProvider add( String id, String name ) {
        PromptDataProviderImpl dp = new PromptDataProviderImpl( id, name );
        // The provider is returned so the caller can read it back; it already holds its id and
        // name.
        addNewObjectToCollection( dp );
        return dp;
    }
}
