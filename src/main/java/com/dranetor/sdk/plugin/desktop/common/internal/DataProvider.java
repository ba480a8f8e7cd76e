package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IDataProvider;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Wraps one data provider's property bag; the ID and name live in it under SI_ID and SI_NAME.
 */
public class DataProvider implements IDataProvider, ISDKElement
{
    private IProperties m_propBag;

    /**
     * Construct a DataProvider object representing an already-written DataProvider
     * @param propBag A Properties containing the properties for this DataProvider
     */
    DataProvider(IProperties propBag)
    {
        // The given bag is kept by reference, so reads and writes go straight to it.
        m_propBag = propBag;
    }

    /**
     * Construct a new DataProvider object
     * @param ID An ID to give the DataProvider
     * @param name A name to give the DataProvider
     */
    DataProvider(String ID, String name)
    {
        m_propBag = new SDKPropertyBag();
        // ID and name are added with the same flag value.
        m_propBag.add(PropertyIDs.SI_ID, ID, 65536);
        m_propBag.add(PropertyIDs.SI_NAME, name, 65536);
    }

    /**
     * {@inheritDoc}
     */
    public String getID() throws SDKException
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_ID);
        if (prop == null)
        {
            // A missing ID fails with a runtime exception, even though the method declares
            // SDKException.
            throw new SDKRuntimeException.PropertyNotFound("SI_ID");
        }
        return (String) prop.getValue();
    }

    /**
     * {@inheritDoc}
     */
    public String getName() throws SDKException
    {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_NAME);
        if (prop == null)
        {
            throw new SDKRuntimeException.PropertyNotFound("SI_NAME");
        }
        return (String) prop.getValue();
    }

    /**
     * {@inheritDoc}
     */
    public void assumeProperties(IProperties bag)
    {
        // ID and name are copied into the target bag before it is adopted; after the last line the
        // old bag is no longer used.
        bag.setProperty(PropertyIDs.SI_ID, m_propBag.getProperty(PropertyIDs.SI_ID).getValue());
        bag.setProperty(PropertyIDs.SI_NAME, m_propBag.getProperty(PropertyIDs.SI_NAME).getValue());
        m_propBag = bag;
    }

    /**
     * {@inheritDoc}
     */
    public void copy(IProperties properties)
    {
        // Copies every property of this provider into the caller's bag.
        properties.putAll(m_propBag);
    }

}
