package com.torvevia.sdk.plugin.desktop.aacommon;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Do not use this class
 * 
 */
public abstract class AAPluginFactoryBase implements IPluginFactory
{
    /**
     * Default constructor
     * 
     */
    public AAPluginFactoryBase()
    {
        // do nothing
    }

    /**
     * Gets the name of the localized plugin
     * 
     * @param locale
     *            the locale
     * @return the localized name
     */
    public String getLocalizedName(Locale locale)
    {
        // Returns the same value for every locale, including null; subclasses that need a real
        // name override this.
        return "";
    }

    /**
     * Gets the description of the plugin
     * 
     * @param locale
     *            the locale
     * @return <code>String</code> the localized description
     */
    public String getLocalizedDescription(Locale locale)
    {
        // Same as the name: locale is ignored unless a subclass overrides.
        return "";
    }

    /**
     * Makes a plugin
     * 
     * @param pluginName
     *            the name of the plugin
     * @return the created plugin
     * @exception SDKException
     *                the exception
     */
    public abstract Object makePlugin(String pluginName) throws SDKException;
}
