/*
 * Builds the admin object for this server type on request and supplies the plugin's localized name
 * and description.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class WebiServerAdminFactory
    implements IPluginFactory
{
    public WebiServerAdminFactory()
    {
    }

    public Object makePlugin(String adminWhat)
        throws SDKException
    {
        // Only the exact, case-sensitive string "admin" yields an object. Any other value throws
        // PluginNotFound naming the request, and a null argument throws NullPointerException from
        // equals.
        if(adminWhat.equals("admin"))
            return new WebiServerAdmin();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.WebiServerAdmin." + adminWhat);
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65080), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
