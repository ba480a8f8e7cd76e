package com.torvevia.sdk.plugin.desktop.busobjReporter.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin Factory for Businessobjects Enterprise objects.
 *
 */
public class busobjReporterFactory implements IPluginFactory
{
    /**
     * No plugin is provided by this factory; every subname is rejected.
     *
     * @param sSubName plugin subname
     * @return never returns normally
     * @exception SDKException.PluginNotFound always
     */
    public Object makePlugin( String sSubName ) throws SDKException
    {
        // The requested subname is appended to the fixed prefix so the exception names the full
        // plugin asked for; a null subname gives the text "null" rather than a
        // NullPointerException.
        throw new SDKException.PluginNotFound( "CrystalEnterprise.busobjReporter." + sSubName );
    }

    /**
     * Gets the localized name for this plugin factory
     *
     * @param locale needed for localized resources
     * @return localized plugin factory name
     */
    public String getLocalizedName( Locale locale )
    {
        // The message ID is passed as a decimal string key, and the locale picks the resource.
        return ServerMsgResourcesBundle.getString( Integer.toString( 62016 ), locale );
    }

    /**
     * Gets the localized description for this plugin factory
     *
     * @param locale needed for localized resources
     * @return localized plugin factory description
     */
    public String getLocalizedDescription( Locale locale )
    {
        // Same lookup as the name, with the next message ID.
        return ServerMsgResourcesBundle.getString( Integer.toString( 62017 ), locale );
    }
}
