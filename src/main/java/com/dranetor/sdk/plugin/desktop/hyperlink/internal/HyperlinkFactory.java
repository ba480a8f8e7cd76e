/*
 * Plugin factory that returns a new Hyperlink for the "desktop" kind and supplies the plugin's
 * localized display name from the server message bundle.
 */
package com.dranetor.sdk.plugin.desktop.hyperlink.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class HyperlinkFactory
    implements IPluginFactory
{

    public Object makePlugin(String pluginKind)
        throws SDKException
    {
        // The match is exact and case-sensitive. Any other kind, such as "Desktop", throws
        // PluginNotFound with the kind appended to the name, and a null kind throws
        // NullPointerException.
        if(pluginKind.equals("desktop"))
            return new Hyperlink();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.Hyperlink." + pluginKind);
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(60315), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

    public HyperlinkFactory()
    {
    }
}
