/*
 * makePlugin returns a new SubscriptionInfoObject for the "desktop" API and throws PluginNotFound
 * otherwise. The localized name and description come from two different resource lookups.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.subscription.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.common.PluginLocHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class SubscriptionFactory implements IPluginFactory
{
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
	 */
	public String getLocalizedName( Locale locale )
	{
		// The name is fetched from the server message bundle, using the number 65256 converted to
		// its decimal string as the key.
		return ServerMsgResourcesBundle.getString( Integer.toString( 65256 ), locale );
	}
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
	 */
	public String getLocalizedDescription( Locale locale )
	{
		return PluginLocHandler.label( "subsplugin.description", locale );
	}
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
	 */
	public Object makePlugin( String occaApi ) throws SDKException
	{
		if( occaApi.equals( "desktop" ))
		{
			return new SubscriptionInfoObject();
		}
		// Any other value, for example "web", gives the message
		// "CrystalEnterprise.MON.Subscription.web"; a null occaApi throws NullPointerException at
		// equals.
		throw new SDKException.PluginNotFound( "CrystalEnterprise.MON.Subscription." + occaApi );
	}

}
