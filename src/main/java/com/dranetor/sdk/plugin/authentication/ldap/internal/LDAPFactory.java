/*
 * LDAP authentication plugin factory. makePlugin builds an LDAPDesktop for the kind "desktop". The
 * localized name comes from the server message bundle, and the description is empty for every
 * locale.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class LDAPFactory implements IPluginFactory
{
    /**
     * "desktop" builds a new LDAPDesktop; any other kind is not found.
     */
    public Object makePlugin(String kind) throws SDKException
    {
        // A null kind throws NullPointerException here.
        if (kind.equals("desktop"))
        {
            return new LDAPDesktop();
        }
        throw new SDKException.PluginNotFound("secLDAP." + kind);
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65025), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
