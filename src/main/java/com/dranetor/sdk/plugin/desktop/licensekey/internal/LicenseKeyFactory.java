/*
 * Plugin factory that builds a LicenseKey for the "desktop" kind and looks up the plugin's
 * localized display name in the server message bundle.
 */
package com.dranetor.sdk.plugin.desktop.licensekey.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class LicenseKeyFactory
    implements IPluginFactory
{

    public Object makePlugin(String pluginKind)
        throws SDKException
    {
        // The match is exact and case-sensitive. Other kinds throw PluginNotFound with the kind
        // appended to the name, and a null kind throws NullPointerException.
        if(pluginKind.equals("desktop"))
            return new LicenseKey();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.LicenseKey." + pluginKind);
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65031), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

    public LicenseKeyFactory()
    {
    }
}
