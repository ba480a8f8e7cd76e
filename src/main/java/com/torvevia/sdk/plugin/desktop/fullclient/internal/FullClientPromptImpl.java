/*
 * Represents one named prompt whose state lives in a property collection, either one passed in or
 * a new one that the name constructor fills with the name plus empty values and data-provider
 * containers. getValues and getDataProviders wrap the nested bags of those containers as lists.
 * assumeProperties copies the three entries into a given bag and then switches to it, so later
 * reads go to that bag; copy puts every entry into another collection.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompt;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;

public class FullClientPromptImpl implements IFullClientPrompt, ISDKElement {

    private IProperties m_propBag;

    /**
     *Constructor for the FullClientPromptImpl class
     */
    public FullClientPromptImpl( IProperties propBag ) {
        m_propBag = propBag;
    }

    public FullClientPromptImpl( String name ) {
        m_propBag = new SDKPropertyBag();
        // The flags are passed as given; both containers start with a null value and the CONTAINER
        // flag.
        m_propBag.add( PropertyIDs.SI_NAME, name, 65536 );
        m_propBag.add( PropertyIDs.SI_VALUES, null, Property.CONTAINER );
        m_propBag.add( PropertyIDs.SI_DATAPROVIDERS, null, Property.CONTAINER );
    }

    public String getName() throws SDKException {
        IProperty prop = m_propBag.getProperty( PropertyIDs.SI_NAME );
        if ( prop == null ) {
            // Throws the unchecked runtime variant, so callers need not catch it even though
            // SDKException is declared.
            throw new SDKRuntimeException.PropertyNotFound( "SI_NAME" );
        }
        return (String)prop.getValue();
    }

    public List getValues() throws SDKException {
        Property prop = (Property)m_propBag.getProperty( PropertyIDs.SI_VALUES );
        if ( prop == null ) {
            // Returns null rather than an empty list when the collection has no values entry.
            return null;
        }
        // The list reads the container's nested bag, keyed by SI_TOTAL.
        return new PropertyArrayHelper( prop.getPropertyBag(), PropertyIDs.SI_TOTAL );
    }

    public List getDataProviders() throws SDKException {
        Property prop = (Property)m_propBag.getProperty( PropertyIDs.SI_DATAPROVIDERS );
        // Wraps the nested bag of the data-providers container in a PromptDataProvidersImpl list.
        return new PromptDataProvidersImpl( prop.getPropertyBag() );
    }

    public void assumeProperties( IProperties bag ) {
        bag.setProperty( PropertyIDs.SI_NAME, m_propBag.getProperty( PropertyIDs.SI_NAME ).getValue() );
        bag.setProperty( PropertyIDs.SI_VALUES, m_propBag.getProperty( PropertyIDs.SI_VALUES ).getValue() );
        bag.setProperty( PropertyIDs.SI_DATAPROVIDERS, m_propBag.getProperty( PropertyIDs.SI_DATAPROVIDERS ).getValue() );
        // The three entries are read from the old bag before the field is replaced; swapping the
        // order would copy the new bag onto itself.
        m_propBag = bag;
    }

    public void copy( IProperties properties ) {
        properties.putAll( m_propBag );
    }
}
