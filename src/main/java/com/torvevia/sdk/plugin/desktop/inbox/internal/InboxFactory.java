/*
 * Builds inbox plugin objects for the "desktop" scope and supplies their localized name from the
 * server message bundle, while role updates are accepted and ignored. Each successful makePlugin
 * call returns a new Inbox, so callers never share an instance through this factory.
 */
package com.torvevia.sdk.plugin.desktop.inbox.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;

import java.util.Locale;

/**
 * Factory for <code>Inbox</code>.
 */
public class InboxFactory implements IDesktopPluginFactory 
{
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory#updateRoles()
     */
    public void updateRoles()
    {
        // Do nothing.
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
     */
    public Object makePlugin(String strScope) throws SDKException
    {
        // Only the exact, case-sensitive scope "desktop" succeeds, so "Desktop" throws
        // PluginNotFound with "CrystalEnterprise.Inbox.Desktop", and a null scope fails inside
        // equals.
        if( strScope.equals( "desktop" ) )
        {
            return new Inbox();
        }
        else
        {
            throw new SDKException.PluginNotFound( "CrystalEnterprise.Inbox" + "." + strScope );
        }
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
     */
    public String getLocalizedName( Locale locale )
    {
        return ServerMsgResourcesBundle.getString( Integer.toString( 65095 ), locale ); 
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
     */
    public String getLocalizedDescription( Locale locale )
    {
        return ""; 
    }

}
