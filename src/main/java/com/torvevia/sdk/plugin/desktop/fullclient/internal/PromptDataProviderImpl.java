/*
 * Represents one data provider entry with an id and a name, kept in a property collection that is
 * either passed in or created by the package-private constructor. getID and getName read those two
 * entries and throw the unchecked PropertyNotFound when either is absent. assumeProperties copies
 * both into a given bag and then uses that bag from then on; copy puts every entry into another
 * collection.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IDataProvider;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class PromptDataProviderImpl implements IDataProvider, ISDKElement {

    private IProperties m_propBag;

    /**
     *Constructor for the PromptDataProviderImpl class
     */
    public PromptDataProviderImpl( IProperties propBag ) {
        m_propBag = propBag;
    }

    /**
     * Package-private, so new providers are made through PromptDataProvidersImpl.add.
     */
    PromptDataProviderImpl( String id, String name ) {
        m_propBag = new SDKPropertyBag();
        m_propBag.add( PropertyIDs.SI_ID, id, 65536 );
        m_propBag.add( PropertyIDs.SI_NAME, name, 65536 );
    }

    public String getID() throws SDKException {
        IProperty prop = m_propBag.getProperty( PropertyIDs.SI_ID );
        if ( prop == null ) {
            // Unchecked runtime variant, as in FullClientPromptImpl.getName.
            throw new SDKRuntimeException.PropertyNotFound( "SI_ID" );
        }
        return (String)prop.getValue();
    }

    public String getName() throws SDKException {
        IProperty prop = m_propBag.getProperty( PropertyIDs.SI_NAME );
        if ( prop == null ) {
            throw new SDKRuntimeException.PropertyNotFound( "SI_NAME" );
        }
        return (String)prop.getValue();
    }

    public void assumeProperties( IProperties bag ) {
        // Both entries are read from the old bag before the switch; if either is absent,
        // getProperty returns null and the dereference throws NullPointerException.
        bag.setProperty( PropertyIDs.SI_ID, m_propBag.getProperty( PropertyIDs.SI_ID ).getValue() );
        bag.setProperty( PropertyIDs.SI_NAME, m_propBag.getProperty( PropertyIDs.SI_NAME ).getValue() );
        m_propBag = bag;
    }

    public void copy( IProperties properties ) {
        properties.putAll( m_propBag );
    }
}
