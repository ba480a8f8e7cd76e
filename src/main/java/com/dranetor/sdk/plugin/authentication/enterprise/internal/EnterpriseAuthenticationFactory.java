/*
 * Plugin factory for the enterprise authentication plugins. makePlugin maps "auth" to a new
 * EnterpriseAuthentication and "desktop" to a new EnterpriseDesktop. Any other name throws
 * PluginNotFound, whose message is a fixed prefix plus the requested name. getLocalizedName reads
 * the display name from the server message bundle under a fixed numeric key.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class EnterpriseAuthenticationFactory implements IPluginFactory
{

    /**
     * The numeric key is converted once to the string form that the bundle lookup takes.
     */
    private static final String BUNDLE_ID = Integer.toString(65024);

    public Object makePlugin(String iSrvrPlugin) throws SDKException
    {
        // iSrvrPlugin must not be null, because equals is called on it before either name is
        // matched.
        if ( iSrvrPlugin.equals("auth") )
        {
            return new EnterpriseAuthentication();
        }
        if ( iSrvrPlugin.equals("desktop") )
        {
            return new EnterpriseDesktop();
        }
        throw new SDKException.PluginNotFound("secEnterprise." + iSrvrPlugin);
    }

    public String getLocalizedName(Locale iLocale)
    {
        return ServerMsgResourcesBundle.getString(BUNDLE_ID, iLocale);
    }

    public String getLocalizedDescription(Locale iLocale)
    {
        return "";
    }
}
