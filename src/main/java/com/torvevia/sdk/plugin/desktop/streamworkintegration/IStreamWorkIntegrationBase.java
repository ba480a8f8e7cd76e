package com.torvevia.sdk.plugin.desktop.streamworkintegration;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings for the StreamWorkIntegration plugin: IdP certificate, entity IDs, SP URLs, site URL,
 * enabled flag, HTTP proxy and OAuth consumer key. Most getters and setters declare SDKException.
 * hasIdPCertificate, isHttpProxyEnabled, setIntegrationEnabled and setHttpProxyEnabled declare no
 * checked exception, so callers need no handling for them. The certificate is exchanged as a
 * base64 string, and generating one returns that same string.
 */
public interface IStreamWorkIntegrationBase
{

	/** PROGID "CrystalEnterprise.StreamWorkIntegration"
	 */
	static final String PROGID = "CrystalEnterprise.StreamWorkIntegration";


	/** KIND "StreamWorkIntegration" 
	 */
	static final String KIND = "StreamWorkIntegration";

	/**
	 * Returns whether an IdP certificate is present.
	 * @return true if it has IdP certificate or false otherwise.
	 */
	public boolean hasIdPCertificate();
	
	/**
	 * Returns IdP certificate as base64 string.
	 * 
	 * @return IdP certificate
	 * @throws SDKException
	 */
	public String getIdPBase64Certificate() throws SDKException;
	
	/**
	 * Generates a self-signed IdP certificate.
	 * 
	 * @return Generated IdP certificate
	 * @throws SDKException
	 */
	public String generateIdPBase64Certificate() throws SDKException;
	
	/**
	 * Returns IdP entity ID.
	 * 
	 * @return IdP entity id
	 * @throws SDKException 
	 *           if the property does not exist.
	 */
	public String getIdPID() throws SDKException;

	/**
	 * Sets IdP Entity ID.
	 * 
	 */
	public void setIdPID(String idpId) throws SDKException;

	/**
	 * Returns SP entity ID.
	 * 
	 * @return SP entity id
	 * @throws SDKException 
	 *           if the property does not exist.
	 */
	public String getSpID() throws SDKException;

	/**
	 * Sets SP Entity ID.
	 * 
	 */
	public void setSpID(String spId) throws SDKException;

	/**
	 * Returns SP ACS URL.
	 * 
	 * @return SP ACS URL
	 * @throws SDKException 
	 *           if the property does not exist.
	 */
	public String getSpAcsUrl() throws SDKException;

	/**
	 * Sets SP ACS URL.
	 * 
	 */
	public void setSpAcsUrl(String acsUrl) throws SDKException;

	/**
	 * Returns SP SLO URL.
	 * 
	 * @return SP SLO URL
	 */
	public String getSpSloUrl() throws SDKException;

	/**
	 * Sets SP SLO URL.
	 * 
	 */
	public void setSpSloUrl(String sloUrl) throws SDKException;
	
	/**
	 * Returns site URL.
	 * 
	 * @return SiteUrl
	 * throws SDKException 
	 * if site url does not exist.
	 */
	public String getSiteUrl() throws SDKException;
	
	/**
	 * Sets site URL.
	 */
	public void setSiteUrl(String siteUrl) throws SDKException;

	/**
	 * Returns whether integration is enabled.
	 * @return true if integration is enabled or false otherwise.
	 */
	public boolean getIntegrationEnabled() throws SDKException;

	/**
	 * Sets integration enabled flag.
	 * 
	 */
	public void setIntegrationEnabled(boolean enabled);

	/**
	 * Returns whether an HTTP proxy is used.
	 * 
	 * @return true is HTTP proxy is used or false otherwise.
	 */
	public boolean isHttpProxyEnabled();
	
	/**
	 * Sets whether an HTTP proxy is used.
	 */
	public void setHttpProxyEnabled(boolean enabled);

  	/**
	 * Returns HTTP proxy host.
	 * 
	 * @return HTTP proxy host.
	 * @throws SDKException
	 *           if proxy host does not exist.
	 */
	public String getHttpProxyHost() throws SDKException;

	/**
	 * Sets HTTP proxy host.
	 * 
	 */
	public void setHttpProxyHost(String host) throws SDKException;

	/**
	 * Returns HTTP proxy port.
	 * 
	 * @return HTTP proxy port.
	 * @throws SDKException
	 *           if proxy port does not exist.
	 */
	public int getHttpProxyPort() throws SDKException;
	
	/**
	 * Sets HTTP proxy port.
	 * 
	 */
	public void setHttpProxyPort(int port) throws SDKException;
	
	/**
	 * Returns the OAuth consumer key.
	 * 
	 * @return property value of PropertyIDs.SI_CONSUMER_KEY
	 */
	public String getOAuthConsumerKey() throws SDKException;
	

	/**
	 * Sets the OAuth consumer key
	 * 
	 */
	public void setOAuthConsumerKey(String consumerKey) throws SDKException;

}
