package com.dranetor.sdk.plugin.desktop.eportfolio.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class EportfolioFactory implements IPluginFactory
{
    /**
     * Uniquely creates and identifies a plugin.
     * 
     * @param pKindName
     *            The identifier name of the plugin without the plugin root
     *            package. The comparison is case sensitive.
     * @return The object of the plugin.
     */
    public Object makePlugin( String pKindName )
            throws com.dranetor.sdk.exception.SDKException
    {
        String fullName = "CrystalEnterprise.ePortfolio." + pKindName;

        // A null pKindName throws NullPointerException here, not PluginNotFound; only the exact,
        // case-sensitive "desktop" yields a plugin.
        if (pKindName.equals("desktop"))
        {
            return new Eportfolio();
        }
        else
        {
            // The exception carries the prefixed name, so a failed "report" lookup reports
            // "CrystalEnterprise.ePortfolio.report".
            throw new SDKException.PluginNotFound(fullName);
        }
    }

    /**
     * @return Returns the name of the plugin suitable for localization.
     */
    public String getLocalizedName(Locale pLocale)
    {
		// Resource key of the plugin's display name
        return ServerMsgResourcesBundle.getString(
			Integer.toString(65054),
        	pLocale);
    }
}
