/*
 * Plugin factory that creates a CryptographicKey for the "desktop" bundle and supplies a localized
 * name and an empty description.
 */
package com.torvevia.sdk.plugin.desktop.cryptographickey.internal;

import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKeyBase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class CryptographicKeyFactory implements IPluginFactory
{

    public Object makePlugin(String bundle) throws SDKException
    {
        if (bundle.equals("desktop"))
        {
            return new CryptographicKey();
        }
        else
        {
            // Any other bundle, such as "web", fails with PROGID followed by ".web" in the
            // exception.
            throw new SDKException.PluginNotFound(ICryptographicKeyBase.PROGID + "." + bundle);
        }
    }

    public String getLocalizedName(Locale loc)
    {
        // The name is looked up in the server message bundle by a fixed numeric key, turned into a
        // string, for the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65276), loc);
    }

    public String getLocalizedDescription(Locale loc)
    {
        // The description is empty for every locale.
        return "";
    }
}
