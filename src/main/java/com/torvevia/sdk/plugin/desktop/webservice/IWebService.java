/*
 * Gets and sets a web service object's log level and URL as strings; each accessor may throw
 * SDKException.
 */
package com.torvevia.sdk.plugin.desktop.webservice;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IWebService plugin API.
 */
public interface IWebService extends IInfoObject
{
	public String getLogLevel() throws SDKException;
	public void setLogLevel(String logLevel) throws SDKException;
	public String getURL() throws SDKException;
	public void setURL(String url) throws SDKException;
}
