/*
 * Reads content locales, table data formats and settings from sub-bags of this object's property
 * bag, creating any missing sub-bag on first access, and hands migration to the store's top-level
 * rights update.
 */
package com.torvevia.sdk.plugin.desktop.webintelligence.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebIntelligence;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormats;

import java.util.Locale;

/**
 * The Web Intelligence object, schedulable like the documents: its content locales (SI_CONTENT_LOCALE, a counted list),
 * its table data formats (SI_FORMATS) and its settings (SI_PROPERTIES, entries of SI_NAME and
 * SI_VALUE, numbered from 1).
 */
class WebIntelligence extends AbstractSchedulableObject implements IWebIntelligence
{
    /**
     * Defined locally by name rather than taken from PropertyIDs like the other container IDs.
     */
    static final Integer SI_PROPERTIES = IDHelper.define("SI_PROPERTIES");

    private PropertyBag bag(Integer id)
    {
        // A missing sub-bag is added as an empty container with SI_TOTAL 0, so callers always get
        // a count and never null; reading can therefore add properties to this object.
        PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(id);
        if (bag == null)
        {
            bag = ((PropertyBag) properties()).addItem(id, null, Property.CONTAINER).getPropertyBag();
            bag.setProperty(PropertyIDs.SI_TOTAL, 0);
        }
        return bag;
    }

    public String[] getContentLocales()
    {
        PropertyBag locales = bag(PropertyIDs.SI_CONTENT_LOCALE);
        // Entries sit under keys 1 to SI_TOTAL, so result[i] holds key i + 1; a total of 2 reads
        // keys 1 and 2, and 0 gives an empty array.
        String[] result = new String[locales.getInt(PropertyIDs.SI_TOTAL)];
        for (int i = 0; i < result.length; i++)
            result[i] = locales.getString(i + 1);
        return result;
    }

    public IWebTDCFormats getFormats()
    {
        return new WebTDCFormats(bag(PropertyIDs.SI_FORMATS));
    }

    public int getPropertiesCount()
    {
        return bag(SI_PROPERTIES).getInt(PropertyIDs.SI_TOTAL);
    }

    public String getPropertyID(int index)
    {
        // The index is the key itself, so valid indexes run from 1 to getPropertiesCount(); an
        // absent entry gives null.
        PropertyBag entry = bag(SI_PROPERTIES).getPropertyBag(index);
        return entry == null ? null : entry.getString(PropertyIDs.SI_NAME);
    }

    public String getProperty(String propertyID)
    {
        PropertyBag props = bag(SI_PROPERTIES);
        // Scans entries 1 to SI_TOTAL by SI_NAME; the first match wins if names repeat, and no
        // match returns null.
        for (int i = 1; i <= props.getInt(PropertyIDs.SI_TOTAL); i++)
            if (propertyID.equals(props.getPropertyBag(i).getString(PropertyIDs.SI_NAME)))
                return props.getPropertyBag(i).getString(PropertyIDs.SI_VALUE);
        return null;
    }

    public IMigrationUpdateResult updateInfoObject(int targetVersion, IMigrationSource migrationSourceAPI,
        IMigrationDestination migrationDestAPI, IMigrationStore migrationStoreAPI, Locale userLocale) throws SDKException
    {
        // Only top-level rights are updated; the source and destination APIs go unused.
        IMigrationUpdateResult result = migrationStoreAPI.newUpdateResultInstance();
        migrationStoreAPI.updateTopLevelRights(result, targetVersion, getInfoStore(), userLocale, this);
        return result;
    }
}
