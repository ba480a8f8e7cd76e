package com.torvevia.sdk.plugin.desktop.webintelligence.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebIntelligence;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormats;

import java.util.Locale;

/**
 * The Web Intelligence application object: content locales (SI_LOCALES), formats (SI_FORMATS) and the
 * application properties (SI_WEBI_APPLICATION_PROPERTIES, entries of SI_WEBI_PROPERTY_ID and
 * SI_WEBI_PROPERTY_VALUE).
 */
class WebIntelligence extends AbstractInfoObject implements IWebIntelligence
{
    public String[] getContentLocales() throws SDKException
    {
        PropertyBag locales = properties().getPropertyBag(PropertyIDs.SI_LOCALES);
        if (locales == null)
        {
            return null;
        }
        String[] result = new String[locales.getInt(PropertyIDs.SI_TOTAL)];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (String) locales.get(i + 1);
        }
        return result;
    }

    public IWebTDCFormats getFormats() throws SDKException
    {
        return new WebTDCFormats(properties().getProperties(PropertyIDs.SI_FORMATS, true));
    }

    public int getPropertiesCount() throws SDKException
    {
        PropertyBag props = properties().getPropertyBag(PropertyIDs.SI_WEBI_APPLICATION_PROPERTIES);
        return props == null ? 0 : props.getInt(PropertyIDs.SI_TOTAL);
    }

    public String getPropertyID(int index) throws SDKException
    {
        PropertyBag entry = applicationProperty(index);
        if (entry == null)
        {
            throw new SDKException.InvalidArg(index);
        }
        return entry.getString(PropertyIDs.SI_WEBI_PROPERTY_ID);
    }

    public String getProperty(String id) throws SDKException
    {
        for (int i = 1; i <= getPropertiesCount(); i++)
        {
            PropertyBag entry = applicationProperty(i);
            if (entry != null && id.equals(entry.getString(PropertyIDs.SI_WEBI_PROPERTY_ID)))
            {
                Property value = entry.getItem(PropertyIDs.SI_WEBI_PROPERTY_VALUE);
                return value == null ? null : String.valueOf(value.getValue());
            }
        }
        throw new SDKException.PropertyNotFound(id);
    }

    private PropertyBag applicationProperty(int index)
    {
        PropertyBag props = properties().getPropertyBag(PropertyIDs.SI_WEBI_APPLICATION_PROPERTIES);
        return props == null ? null : props.getPropertyBag(index);
    }

    public IMigrationUpdateResult updateInfoObject(int targetVersion, IMigrationSource source, IMigrationDestination destination,
            IMigrationStore store, Locale locale) throws SDKException
    {
        IMigrationUpdateResult result = store.newUpdateResultInstance();
        store.updateTopLevelRights(result, targetVersion, getInfoStore(), locale, this);
        return result;
    }
}
