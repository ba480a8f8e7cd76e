/*
 * Plugin factory for the file server admin plugin: makePlugin returns a new FileServerAdmin for
 * the name "admin" and throws PluginNotFound for any other name, with a fixed prefix joined to the
 * requested name. getLocalizedName looks up the display name in the server message bundle under a
 * fixed numeric key.
 */
package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FileServerAdminFactory implements IPluginFactory
{

    /**
     * The numeric key is converted once to the string form that the bundle lookup takes.
     */
    private static final String BUNDLE_ID = Integer.toString(65021);

    public Object makePlugin(String iSrvrPlugin) throws SDKException
    {
        // iSrvrPlugin must not be null, because equals is called on it.
        if ( iSrvrPlugin.equals("admin") )
        {
            return new FileServerAdmin();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.FileServerAdmin." + iSrvrPlugin);
    }

    public String getLocalizedName(Locale iLocale)
    {
        return ServerMsgResourcesBundle.getString(BUNDLE_ID ,iLocale);
    }

    public String getLocalizedDescription(Locale iLocale)
    {
        return "";
    }
}
