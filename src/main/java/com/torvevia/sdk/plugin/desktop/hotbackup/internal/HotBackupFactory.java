/*
 * Creates hot backup plugin objects for the "desktop" scope and supplies a localized description
 * looked up in the server message bundle by a numeric key.
 */
package com.torvevia.sdk.plugin.desktop.hotbackup.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory for <code>HotBackup</code>.
 */
public class HotBackupFactory implements IPluginFactory 
{
    public Object makePlugin(String scope) throws SDKException 
    {
    	// Any other scope throws PluginNotFound naming "CrystalEnterprise.HotBackup." plus the
    	// scope, and a null scope throws NullPointerException from equals.
    	if(scope.equals("desktop"))
    	{
    	    return new HotBackup();
    	
        } 
    	else
    	{
            throw new SDKException.PluginNotFound("CrystalEnterprise.HotBackup." + scope);
        }
    }

    public String getLocalizedDescription(Locale locale) 
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65327), locale); 
    }

    public String getLocalizedName(Locale locale) 
    {
        return "";
    }
}
