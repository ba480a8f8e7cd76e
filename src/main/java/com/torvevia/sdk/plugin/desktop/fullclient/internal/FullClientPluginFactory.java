package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin Factory for FullClientReport object.
 *
 */
public class FullClientPluginFactory implements IPluginFactory
{
    /**
     * Creates plugins given a plugin subname
     *
     * @param sSubName plugin subname
     * @return plugin instance
     * @exception SDKException.PluginNotFound if plugin could not be created
     */
    public Object makePlugin( String sSubName ) throws SDKException
    {
        // Only "desktop" yields a plugin. A null subname throws NullPointerException here instead
        // of PluginNotFound.
        if ( sSubName.equals( "desktop" ) )
        {
            // A new instance is created on every call.
            return new FullClientImpl( );
        }
        // The message carries the full name that was requested, prefix plus subname.
        throw new SDKException.PluginNotFound( "CrystalEnterprise.FullClient." + sSubName );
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
        return ServerMsgResourcesBundle.getString( Integer.toString( 65081 ), locale );
    }

    /**
     * Gets the localized description for this plugin factory
     *
     * @param locale needed for localized resources
     * @return always an empty string
     */
    public String getLocalizedDescription( Locale locale )
    {
        return "";
    }
}
