/*
 * Plugin factory that builds an AuditEventInfo only for the "desktop" id and gives its localized
 * name from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AuditEventInfoFactory implements IPluginFactory
{
    public Object makePlugin(String piid) throws SDKException
    {
        // Exact, case-sensitive match; a null piid throws NullPointerException here.
        if (piid.equals("desktop"))
        {
            return new AuditEventInfo();
        }
        // Every other id fails, and the message carries the full plugin name.
        throw new SDKException.PluginNotFound("CrystalEnterprise.AuditEventInfo2." + piid);
    }

    public String getLocalizedName(Locale loc)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65263), loc);
    }

    public String getLocalizedDescription(Locale loc)
    {
        return "";
    }

}
