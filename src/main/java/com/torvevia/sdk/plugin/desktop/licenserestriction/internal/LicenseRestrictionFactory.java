/*
 * Plugin factory that creates a new LicenseRestriction on every makePlugin call, whatever kind is
 * passed. Its display name comes from the server message bundle under key "65290" for the given
 * locale, and its description is always empty.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class LicenseRestrictionFactory implements IPluginFactory
{
    @Override
	public Object makePlugin( String kind ) throws SDKException
    {
        return new LicenseRestriction();
    }

    @Override
	public String getLocalizedName(Locale local)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65290),local);
    }

    @Override
	public String getLocalizedDescription(Locale local)
    {
        return "";
    }
}
