/*
 * Exposes a web service's trace log level and access URL as typed accessors over the info object's
 * property bag. Getters fall back to fixed defaults when the property is absent, and setters write
 * straight through setProperty.
 */
package com.torvevia.sdk.plugin.desktop.webservice.internal;

import com.torvevia.sdk.plugin.desktop.webservice.IWebService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class WebService
	extends AbstractInfoObject
	implements IWebService
{
	private static final String DEFAULT_LOG_LEVEL = "unspecified";
	private static final String DEFAULT_ACCESS_URL = "http://localhost:8080/dswsbobje";

	public String getLogLevel() throws SDKException
	{
		IProperty logLevelProp = getProperty(PropertyIDs.SI_TRACELOG_LOG_LEVEL);
		// Only a missing property yields the default. A present property whose value is null
		// returns null rather than the default.
		if (logLevelProp != null)
		{
			return (String) logLevelProp.getValue();
		}
		return DEFAULT_LOG_LEVEL;
	}

	public void setLogLevel(String logLevel) throws SDKException
	{
		setProperty(PropertyIDs.SI_TRACELOG_LOG_LEVEL, logLevel);
	}

	public String getURL() throws SDKException
	{
		IProperty urlProp = getProperty(PropertyIDs.SI_ACCESS_URL);
		if (urlProp != null)
		{
			return (String) urlProp.getValue();
		}
		return DEFAULT_ACCESS_URL;
	}

	public void setURL(String url) throws SDKException
	{
		setProperty(PropertyIDs.SI_ACCESS_URL, url);
	}

}
