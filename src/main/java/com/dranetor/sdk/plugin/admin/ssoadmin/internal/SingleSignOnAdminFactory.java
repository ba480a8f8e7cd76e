/*
 * Plugin factory for the single sign-on admin plugin: makePlugin returns a new SingleSignOnAdmin
 * for "admin" and throws PluginNotFound otherwise. Because the comparison is written as
 * "admin".equals(...), a null name also ends in PluginNotFound. getLocalizedName reads the display
 * name from the server message bundle under a fixed numeric key.
 */
package com.dranetor.sdk.plugin.admin.ssoadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class SingleSignOnAdminFactory implements IPluginFactory
{

    /**
     * The numeric key is converted once to the string form that the bundle lookup takes.
     */
    private static final String BUNDLE_ID = Integer.toString(65023);

    public Object makePlugin(String iSrvrPlugin) throws SDKException
    {
        if ( "admin".equals(iSrvrPlugin) )
        {
            return new SingleSignOnAdmin();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.SSOAdmin." + iSrvrPlugin);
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
