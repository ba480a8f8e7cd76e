package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/** 
 * Factory to Create MonAppDataStore objects.
 */
public class MonAppDataStoreFactory implements IPluginFactory
{

    /**
     * Creates a plug-in.
     * 
     * @param characteristic
     *            {@link String} Name of the characteristic supported by the plugin.
     * @return the plug-in.
     * @exception SDKException
     *                {@link SDKException.PluginNotFound} when the requested characteristic is not
     *                supported by this factory.
     */
    public Object makePlugin( String characteristic ) throws SDKException
    {
        Object ret = null;
        // Only the "desktop" characteristic is supported. A null characteristic throws
        // NullPointerException.
        if ( characteristic.equals( "desktop" ) )
        {
            ret = new MonAppDataStore();
        }
        else
        {
            // The error name uses this prefix plus the requested characteristic, e.g.
            // "CrystalEnterprise.MON.admin".
            throw new SDKException.PluginNotFound( "CrystalEnterprise.MON." + characteristic );
        }
        return ret;
    }

    public String getLocalizedName( Locale locale )
    {
        // Both the name and the description are looked up in PluginLocHandler by key.
        return PluginLocHandler.label( "monappdatastoreplugin.name", locale );
    }

    public String getLocalizedDescription( Locale locale )
    {
        return PluginLocHandler.label( "monappdatastoreplugin.description", locale );
    }
}
