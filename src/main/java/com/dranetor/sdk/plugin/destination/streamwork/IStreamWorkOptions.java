/*
 * Options of a StreamWork destination, set up by initialize from the destination's options bag and
 * a flag for server options. They give the activity, the item and the input files, along with HTTP
 * proxy settings, OAuth credentials and a site URL override. Only the proxy setters and the two
 * password checks declare SDKException.
 */
package com.dranetor.sdk.plugin.destination.streamwork;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import java.util.List;

/**
 * The IStreamWorkOptions plugin API.
 */
public interface IStreamWorkOptions
{
	public void initialize(PropertyBag destOptions, boolean isServerOptions);
	public boolean isNewActivity();
	public IStreamWorkActivity getActivity();
	public IStreamWorkItem getItem();
	/**
	 * A raw List, so its elements are untyped.
	 */
	public List getInputFiles();
	public String getHttpProxyHost();
	public void setHttpProxyHost(String httpProxyHost) throws SDKException;
	public int getHttpProxyPort();
	public void setHttpProxyPort(int httpProxyPort) throws SDKException;
	public void setHttpProxyUserName(String userName) throws SDKException;
	public String getHttpProxyUserName();
	/**
	 * Takes the password already encrypted; no getter returns it, only the two checks below.
	 */
	public void setHttpProxyPassword(String encryptedPassword) throws SDKException;
	public boolean isHttpProxyPasswordNotEmpty() throws SDKException;
	public boolean isHttpProxyPasswordSet() throws SDKException;
	public String getOAuthConsumerKey();
	public void setOAuthConsumerKey(String oAuthConsumerKey);
	public String getOAuthConsumerSecret();
	public void setOAuthConsumerSecret(String oAuthConsumerSecret);
	public String getOAuthAccessToken();
	public void setOAuthAccessToken(String oAuthAccessToken);
	public String getOAuthAccessTokenSecret();
	public void setOAuthAccessTokenSecret(String oAuthAccessTokenSecret);
	public String getOverrideSiteURL();
	public void setOverrideSiteURL(String overrideSiteURL);
}
