/*
 * Declares read-only queries about a cluster: its name, communication protocol, FIPS mode, CMS
 * locale, installed locales, peak concurrent users, product version and system-info properties,
 * each of which can fail with SDKException.
 */
package com.torvevia.sdk.cluster;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import java.util.List;
import java.util.Locale;

/**
 * The IClusterInformation plugin API.
 */
public interface IClusterInformation
{
	public String getClusterName() throws SDKException;
	public String getCommunicationProtocol() throws SDKException;
	public boolean isFIPS() throws SDKException;
	public Locale getCMSLocale() throws SDKException;
	public List<Locale> getInstalledLocales() throws SDKException;
	public int getMaxConcurrentUsers(boolean isSinceReset) throws SDKException;
	public String getProductVersion() throws SDKException;
	public IProperties getSystemInfoProperties() throws SDKException;
}
