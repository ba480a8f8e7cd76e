package com.torvevia.sdk.monitoring.plugin.desktop.mbeanconfig.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/** 
 * Factory to Create MBeanConfig objects.
 */
public class MBeanConfigFactory implements IPluginFactory
{

    /**
     * Creates a plug-in.
     * 
     * @param characteristic
     *            {@link String} Name of the characteristic supported by the plug-in.
     * @return the plug-in.
     * @exception SDKException
     *                In case the plug-in could not be created.
     */
    public Object makePlugin( String characteristic ) throws SDKException
    {
        Object ret = null;
        // Only the "desktop" characteristic is supported. A null characteristic throws
        // NullPointerException here, before the PluginNotFound branch.
        if ( characteristic.equals( "desktop" ) )
        {
            ret = new MBeanConfig();
        }
        else
        {
            // The error names the requested kind, e.g. "admin" gives
            // "CrystalEnterprise.MON.MBeanKind.admin".
            throw new SDKException.PluginNotFound( "CrystalEnterprise.MON.MBeanKind." + characteristic );
        }
        return ret;
    }

    /**
     * Retrieves a localized name for the plug-in.
     * 
     * @param locale
     *            {@link Locale} Requested locale for the name.
     * @return The localized name
     */
    public String getLocalizedName( Locale locale )
    {
        // The name comes from the server message bundle, keyed by the decimal string of the ID.
        // The description comes from PluginLocHandler instead.
        return ServerMsgResourcesBundle.getString( Integer.toString( 65256 ), locale );

    }

    /**
     * Retrieves a localized description for the plug-in.
     * 
     * @param locale
     *            {@link Locale} Requested locale for the description.
     * @return The localized description
     */
    public String getLocalizedDescription( Locale locale )
    {
        return PluginLocHandler.label( "mbeanconfigplugin.description", locale );
    }
}
