/*
 * Plugin factory that builds a Webi object for the "desktop" subtype and takes its display name
 * from the shared message bundle, keyed by a fixed numeric id; the description is empty.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class WebiFactory implements IPluginFactory
{

    public Object makePlugin(String subtype)
            throws SDKException
    {
        if (subtype.equals("desktop"))
        {
            return new Webi();
        } else
        {
            // Any other subtype fails, and the error names the unknown subtype appended to the
            // plugin prefix.
            throw new SDKException.PluginNotFound("CrystalEnterprise.Webi." + subtype);
        }
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65085), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
