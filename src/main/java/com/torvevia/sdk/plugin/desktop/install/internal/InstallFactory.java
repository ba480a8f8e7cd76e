/*
 * Creates Install objects either for the "desktop" plugin scope or directly from a given property
 * set, and supplies their localized name from the server message bundle by a numeric key.
 */
package com.torvevia.sdk.plugin.desktop.install.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

/**
 * Factory for <code>Install</code>.
 */
public class InstallFactory implements IPluginFactory
{
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
	 */
	public Object makePlugin(String strScope) throws SDKException
	{
		// Other scopes throw PluginNotFound naming "CrystalEnterprise.InstallationProfile." plus
		// the scope, for example "CrystalEnterprise.InstallationProfile.web".
		if( strScope.equals( "desktop" ) )
		{
			return new Install();
		}
		else
		{
			throw new SDKException.PluginNotFound( "CrystalEnterprise.InstallationProfile" + "." + strScope);
		}
	}

	/**
	 * Creates an <code>Install</code> from the given properties.
	 */
	public static Object makePlugin(IProperties props)
	{
		// Unlike the instance method, this performs no scope check and passes the given properties
		// to the superclass constructor instead of using the no-argument constructor taken by the
		// scope path.
		return new Install(props);
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
	 */
	public String getLocalizedName( Locale locale )
	{
		return ServerMsgResourcesBundle.getString( Integer.toString( 65008 ), locale );
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
	 */
	public String getLocalizedDescription( Locale locale )
	{
		return "";
	}
}
