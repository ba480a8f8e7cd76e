package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the report plugin object; the plugin manager finds it through its registry file.
 */
public class ReportFactory implements IPluginFactory
{
    public Object makePlugin(String type) throws SDKException
    {
        if (type.equals("desktop"))
            return new Report();
        throw new SDKException.PluginNotFound("CrystalEnterprise.Report." + type);
    }

    /**
     * No localized name: the plugin manager falls back to the kind.
     */
    public String getLocalizedName(Locale locale)
    {
        return null;
    }
}
