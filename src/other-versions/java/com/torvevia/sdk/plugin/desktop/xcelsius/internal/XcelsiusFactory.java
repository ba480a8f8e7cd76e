/*
 * Builds a new Xcelsius plugin for the "desktop" identifier and reports a localized display name
 * taken from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.xcelsius.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

/**
 * Factory class that makes the Xcelsius enterprise plugin.
 */
public class XcelsiusFactory implements IPluginFactory {
    public java.lang.Object makePlugin(java.lang.String identifier) throws SDKException {
        // Matching is exact and case-sensitive, and a null identifier throws NullPointerException
        // here.
        if (identifier.equals("desktop"))
            return new Xcelsius();
        // Other identifiers fail with PluginNotFound carrying the prefixed name.
        throw new SDKException.PluginNotFound("CrystalEnterprise.Xcelsius." + identifier);
    }

    public java.lang.String getLocalizedName(java.util.Locale locale) {
        // The key is the string "65016", resolved for the caller's locale.
        return com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle.getString(java.lang.Integer.toString(65016), locale);
    }
}
