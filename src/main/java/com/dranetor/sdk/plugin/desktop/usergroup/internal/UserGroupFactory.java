package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class UserGroupFactory implements IPluginFactory
{
    /**
     * public empty constructor
     */
    public UserGroupFactory()
    { }

    /**
     * returns CrystalEnterprise plugin object for the specified name.
     *
     * @param type plugin type
     * @return CE plugin
     * @throws SDKException
     */
    public Object makePlugin (String type) throws SDKException
    {
        // Only the "desktop" type is supported. Since equals is called on type, a null type throws
        // NullPointerException instead of PluginNotFound.
        if (type.equals("desktop")) //$NON-NLS-1$
        {
            return new UserGroup();
        }

        // throw an exception for all the other plugin types
        throw new SDKException.PluginNotFound("CrystalEnterprise." + //$NON-NLS-1$
                "UserGroup" + "." + type); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getLocalizedName(Locale locale)
    {
        // The name is looked up per locale from the server message resources by key.
        return ServerMsgResourcesBundle.getString("65126", locale); //$NON-NLS-1$
    }

    public String getLocalizedDescription(Locale locale)
    {
        // No description is provided; callers get an empty string, never null.
        return ""; //$NON-NLS-1$
    }

}
