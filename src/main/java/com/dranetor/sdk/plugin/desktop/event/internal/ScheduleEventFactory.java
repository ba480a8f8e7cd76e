/*
 * Plugin factory that returns a new ScheduleEvent only for the exact kind "desktop" and throws
 * PluginNotFound for anything else. The name is read from the server message bundle and the
 * description is empty.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ScheduleEventFactory implements IPluginFactory
{
    public ScheduleEventFactory()
    {

    }

    // Implementation of IPluginFactory
    public Object makePlugin(String kind) throws SDKException
    {
        if (kind.equals("desktop"))
        {
            return new ScheduleEvent();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.ScheduleEvent" + "." + (kind));
    }

    public String getLocalizedName(Locale locale)
    {
        // The lookup runs on every call, so each caller gets the name for the locale it passes in.
        return ServerMsgResourcesBundle.getString(Integer.toString(65279), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

}
