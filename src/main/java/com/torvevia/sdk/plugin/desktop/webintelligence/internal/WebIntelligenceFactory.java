/*
 * Plugin factory that returns a new WebIntelligence for the "desktop" subtype. It looks up both
 * the display name and the description in the shared message bundle by fixed numeric keys passed
 * as strings.
 */
package com.torvevia.sdk.plugin.desktop.webintelligence.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class WebIntelligenceFactory
    implements IPluginFactory
{
    public Object makePlugin( String subtype ) throws SDKException
    {
        if( subtype.equals( "desktop" ) )
        {
            return new WebIntelligence();
        }
        else
        {
            // Other subtypes are rejected, and the error names the requested plugin as the prefix
            // plus the subtype.
            throw new SDKException.PluginNotFound( "CrystalEnterprise.WebIntelligence." + subtype );
        }
    }

    public String getLocalizedName( Locale locale )
    {
        return ServerMsgResourcesBundle.getString( Integer.toString( 65086 ), locale );
    }

    public String getLocalizedDescription( Locale locale )
    {
        return ServerMsgResourcesBundle.getString( Integer.toString( 60473 ), locale );
    }
}
