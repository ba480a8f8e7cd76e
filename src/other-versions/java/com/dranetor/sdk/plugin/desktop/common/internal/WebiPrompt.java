/*
 * Presents a prompt kept in a property bag: its name, plus its values, value indexes and data
 * providers, each read from a nested bag and wrapped as a list. One constructor adopts an existing
 * bag, and the other builds a new one holding the name and three empty entries. assumeProperties
 * and copy move the entries into another bag, and assumeProperties also makes that bag the
 * prompt's own, so later reads go through it.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;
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

class WebiPrompt implements IWebiPrompt, ISDKElement {
    private IProperties m_propBag;

    WebiPrompt(IProperties propBag) {
        m_propBag = propBag;
    }

    WebiPrompt(String promptName) {
        m_propBag = new SDKPropertyBag();
        // Creates all four entries that the getters and assumeProperties read, and the last three
        // start with no value.
        m_propBag.add(PropertyIDs.SI_NAME, promptName, 65536);
        m_propBag.add(PropertyIDs.SI_VALUES, null, 134217728);
        m_propBag.add(PropertyIDs.SI_INDEX, null, 134217728);
        m_propBag.add(PropertyIDs.SI_DATAPROVIDERS, null, 134217728);
    }

    public String getName() throws SDKException {
        IProperty prop = m_propBag.getProperty(PropertyIDs.SI_NAME);
        if (prop == null) {
            SDKRuntimeException.PropertyNotFound ex = new SDKRuntimeException.PropertyNotFound("SI_NAME");
            throw ex;
        }
        return (String)prop.getValue();
    }

    public List getValues() throws SDKException {
        Property prop = (Property)m_propBag.getProperty(PropertyIDs.SI_VALUES);

        // The list's size comes from the SI_TOTAL entry of the nested bag.
        return new PropertyArrayHelper(prop.getPropertyBag(), PropertyIDs.SI_TOTAL);
    }

    public List getValueIndexes() throws SDKException {
        Property prop = (Property)m_propBag.getProperty(PropertyIDs.SI_INDEX);
        if (prop == null) {
            SDKRuntimeException.PropertyNotFound ex = new SDKRuntimeException.PropertyNotFound("SI_INDEX");
            throw ex;
        }
        return new PropertyArrayHelper(prop.getPropertyBag(), PropertyIDs.SI_TOTAL);
    }

    public List getDataProviders() throws SDKException {
        Property prop = (Property)m_propBag.getProperty(PropertyIDs.SI_DATAPROVIDERS);

        return new DataProviders(prop.getPropertyBag());
    }

    public void assumeProperties(IProperties properties) {
        // All four values are read from the current bag before it is replaced below, so they carry
        // over into the caller's bag.
        properties.setProperty(PropertyIDs.SI_NAME, m_propBag.getProperty(PropertyIDs.SI_NAME).getValue());
        properties.setProperty(PropertyIDs.SI_VALUES, m_propBag.getProperty(PropertyIDs.SI_VALUES).getValue());
        properties.setProperty(PropertyIDs.SI_INDEX, m_propBag.getProperty(PropertyIDs.SI_INDEX).getValue());
        properties.setProperty(PropertyIDs.SI_DATAPROVIDERS, m_propBag.getProperty(PropertyIDs.SI_DATAPROVIDERS).getValue());
        // From here on the prompt reads from the caller's bag rather than its own.
        m_propBag = properties;
    }

    public void copy(IProperties properties) {
        // Adds every entry to the target without making the target this prompt's bag.
        properties.putAll(m_propBag);
    }
}
