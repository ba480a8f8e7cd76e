package com.torvevia.sdk.plugin.desktop.dependencyrule.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory used to create new IDependencyRule's.
 */
public class DependencyRuleFactory implements IPluginFactory
{
    public Object makePlugin(String kind) throws SDKException
    {
        // Only the kind "desktop" yields a DependencyRule. Any other value, including null,
        // raises PluginNotFound.
        if ("desktop".equals(kind))
        { return new DependencyRule(); }

        throw new SDKException.PluginNotFound("CrystalEnterprise.Replication." + kind);
    }

    public String getLocalizedName(Locale locale)
    {
        // The name comes from the server message bundle by numeric key. The description is always
        // empty.
        return ServerMsgResourcesBundle.getString(Integer.toString(65260), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return ""; //$NON-NLS-1$
    }
}
