/*
 * Reads one registered plug-in's settings from its property bag: its ID, write mode, prompts and
 * overwrite flag. Nothing is cached; each getter reads the bag when called, and optional values
 * come back as null when their property is absent.
 */
package com.torvevia.sdk.plugin.desktop.upgrademanager.internal;

import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMPlugin;
import com.torvevia.sdk.plugin.desktop.upgrademanager.IUMPrompts;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.TraceLog;

public class UMPlugin implements IUMPlugin
{

    PropertyBag m_bag;

    UMPlugin(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    public WriteMode getWriteMode()
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_OPTION);
        if (null == prop)
        {
            return null;
        }
        int option;
        try
        {
            // If the stored option cannot be read as a number, it is logged and null is returned
            // rather than the exception propagating.
            option = prop.getInt();
        }
        catch (NumberFormatException e)
        {
            TraceLog.M(e, "Invalid UM SI_APP_PLUGINS.#.SI_OPTION value: " + prop.getValue());
            return null;
        }
        try
        {
            // Maps the option to the enum by position, so 1 gives IMPORT_PROPERTY_ONLY; 3 or -1
            // fall into the catch below and yield null.
            return WriteMode.values()[option];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            TraceLog.M(e, "Invalid UM SI_APP_PLUGINS.#.SI_OPTION value: " + option);
            return null;
        }
    }

    public IUMPrompts getPrompts()
    {
        // Builds a new prompts wrapper on each call; a null SI_PROMPTS bag becomes an empty prompt
        // collection in UMPrompts.
        return new UMPrompts(m_bag.getPropertyBag(PropertyIDs.SI_PROMPTS));
    }

    public PropertyBag getPropertyBag()
    {
        return m_bag;
    }

    public Boolean getOverwriteContentUserConfigurable()
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_OVERWRITE_CONTENT_USER_CONFIGURABLE);
        if (null == prop)
        {
            return null;
        }
        return prop.getBoolean();
    }

}
