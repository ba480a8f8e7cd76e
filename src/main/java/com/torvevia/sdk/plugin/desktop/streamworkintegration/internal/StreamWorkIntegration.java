/*
 * Implements the integration object as a thin layer over the inherited property store, where each
 * getter and setter maps to one PropertyIDs key. String reads go through getPropertyValue, which
 * throws PropertyNotFound when the key is absent. String writes go through setPropertyValue, which
 * rejects blank values. generateIdPBase64Certificate has generateCertificate build a self-signed
 * RSA certificate and private key as Base64 text, then stores both as properties of this object.
 * getInfoObjectEventListener adds a check for event type 2 that refuses objects still marked new,
 * and otherwise hands back the inherited listener.
 */
package com.torvevia.sdk.plugin.desktop.streamworkintegration.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.streamworkintegration.IStreamWorkIntegration;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.rsa.certj.CertJ;
import com.rsa.certj.FIPS140Mode;
import com.rsa.certj.cert.AttributeValueAssertion;
import com.rsa.certj.cert.RDN;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_KeyPair;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;
import com.rsa.jsafe.crypto.CryptoJ;

import java.security.SecureRandom;
import java.util.Date;
import java.util.GregorianCalendar;

public class StreamWorkIntegration extends AbstractInfoObject implements IStreamWorkIntegration
{
	//the logger
	private static final ILogger LOG = LoggerManager.getLogger(StreamWorkIntegration.class.getName());

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(ISecuritySession session, IInfoObjects iinfoobjects, ObjectID_Ex objectidEx, short flags) throws SDKException
	{
		super.initialize(session, iinfoobjects, objectidEx, flags);
	}


	/**
	 * For event type 2 this returns a wrapper around the inherited listener, which it reports
	 * through getSuperEventListener so that listener stays in the chain. Every other event type
	 * gets the inherited listener unchanged.
	 */
	@Override
	public IInfoObjectEventListener getInfoObjectEventListener(int eventType)
	{
		// Declare the IInfoObjectEventListener
		IInfoObjectEventListener listener = null;

		// Super class's Info Object Event Listener
		final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);

		// Only add a specialized listener for event type 2.
		if (eventType == 2)
		{
			// Create an anonymous class for the IInfoObjectEventListener
			listener = new AbstractInfoObjectEventListener()
			{

				/**
				 * {@inheritDoc}
				 */
				protected void processEvent(IInfoObjectEvent event) throws SDKException
				{
					// A new StreamWorkIntegration object is rejected here
					if (StreamWorkIntegration.this.isNew())
					{
						// isNew() is read on the enclosing instance when the event is processed,
						// not when the listener was created.
						throw new SDKException.PluginInitialization(StreamWorkIntegration.PROGID);
					}
				}


				/**
				 * {@inheritDoc}
				 */
				protected IInfoObjectEventListener getSuperEventListener()
				{
					// superListener is fetched once, when the wrapper is built, and captured as a
					// final local.
					return superListener;
				}
			};
		}
		else
		{
			listener = superListener;
		}

		// Return the listener
		return listener;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.streamworkintegration.IStreamWorkIntegrationBase#hasIdPCertificate()
	 */
	@Override
	public boolean hasIdPCertificate()
	{
		// Returns true only when getString gives a non-null value; unlike getIdPBase64Certificate
		// it does not go through getPropertyValue's PropertyNotFound check.
		return (properties().getString(PropertyIDs.SI_IDP_CERTIFICATE) != null);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.streamworkintegration.IStreamWorkIntegrationBase#getIdPBase64Certificate()
	 */
	@Override
	public String getIdPBase64Certificate() throws SDKException
	{
		// Throws PropertyNotFound when getProperty finds no certificate property, so
		// hasIdPCertificate can be checked first.
		return getPropertyValue(PropertyIDs.SI_IDP_CERTIFICATE);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.streamworkintegration.IStreamWorkIntegrationBase#generateIdPBase64Certificate()
	 */
	@Override
	public String generateIdPBase64Certificate() throws SDKException
	{
		// Both buffers start empty because generateCertificate appends to them. If generation
		// fails it throws before either property below is written.
		StringBuffer cert = new StringBuffer();
		StringBuffer key = new StringBuffer();
		generateCertificate(cert,key);
		// Each call creates a fresh key pair, so the certificate written here replaces any earlier
		// one instead of reusing its key.
		setProperty(PropertyIDs.SI_IDP_CERTIFICATE, cert.toString());
		// property flags for the stored private key
		addProperty(PropertyIDs.SI_CRED_KEY, key.toString(), 25165824);
		// Returns the same Base64 text that was just stored.
		return cert.toString();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getIdPID() throws SDKException
	{
		// Like the other string getters, this throws PropertyNotFound for an absent property
		// instead of returning null.
		return getPropertyValue(PropertyIDs.SI_IDP_ID);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIdPID(String idpId) throws SDKException
	{
		// Rejects null, empty and whitespace-only IDs through setPropertyValue. A value such as "
		// idp " is stored with its spaces kept.
		setPropertyValue(PropertyIDs.SI_IDP_ID, idpId);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSpID() throws SDKException
	{
		return getPropertyValue(PropertyIDs.SI_SP_ID);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSpID(String spId) throws SDKException
	{
		setPropertyValue(PropertyIDs.SI_SP_ID, spId);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSpAcsUrl() throws SDKException
	{
		return getPropertyValue(PropertyIDs.SI_SP_ACS_URL);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSpAcsUrl(String acsUrl) throws SDKException
	{
		setPropertyValue(PropertyIDs.SI_SP_ACS_URL, acsUrl);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSpSloUrl() throws SDKException
	{
		return getPropertyValue(PropertyIDs.SI_SP_SLO_URL);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSpSloUrl(String sloUrl) throws SDKException
	{
		setPropertyValue(PropertyIDs.SI_SP_SLO_URL, sloUrl);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSiteUrl() throws SDKException
	{
		return getPropertyValue(PropertyIDs.SI_SITE_URL);
	}
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void setSiteUrl(String siteUrl) throws SDKException
	{
		setPropertyValue(PropertyIDs.SI_SITE_URL, siteUrl);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean getIntegrationEnabled() throws SDKException
	{
		// The false default is never returned as is: the method either reads the stored value or
		// throws PropertyNotFound. The value is cast to Boolean, so a stored non-Boolean causes
		// ClassCastException.
		boolean enabled = false;
		IProperty prop = getProperty(PropertyIDs.SI_ENABLED);
		if (prop != null)
			enabled = ((Boolean) (prop.getValue())).booleanValue();
		else
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ENABLED);

		return enabled;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIntegrationEnabled(boolean enabled)
	{
		// Unlike the string setters, there is no validation here.
		setProperty(PropertyIDs.SI_ENABLED, enabled);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public boolean isHttpProxyEnabled()
	{
		// Reads through properties().getBoolean, not getProperty, so it skips the PropertyNotFound
		// check that getIntegrationEnabled makes.
		return properties().getBoolean(PropertyIDs.SI_HTTP_PROXY_ENABLED);
	}

	/**
	 * {@inheritDoc}
	 */		
	@Override
	public void setHttpProxyEnabled(boolean enabled)
	{
		setProperty(PropertyIDs.SI_HTTP_PROXY_ENABLED, enabled);
	}
	
	
	/**
	 * Returns HTTP proxy host.
	 * 
	 * @return HTTP proxy host.
	 * @throws SDKException
	 *           if proxy host does not exist.
	 */
	public String getHttpProxyHost() throws SDKException
	{
		return getPropertyValue(PropertyIDs.SI_HTTP_PROXY_HOST);
	}

	/**
	 * Sets HTTP proxy host.
	 * 
	 */
	public void setHttpProxyHost(String host) throws SDKException
	{
		setPropertyValue(PropertyIDs.SI_HTTP_PROXY_HOST, host);
	}

	/**
	 * Returns HTTP proxy port.
	 * 
	 * @return HTTP proxy port.
	 * @throws SDKException
	 *           if proxy port does not exist.
	 */
	public int getHttpProxyPort() throws SDKException
	{
		// Reads through properties().getInt directly, bypassing getPropertyValue and its cast to
		// String.
		return properties().getInt(PropertyIDs.SI_HTTP_PROXY_PORT);
	}
	
	/**
	 * Sets HTTP proxy port.
	 * 
	 */
	public void setHttpProxyPort(int port) throws SDKException
	{
		// Only zero and negative ports are rejected. Any positive int, for example 8080 or 70000,
		// is stored as given.
		if (port <= 0)
		{
			throw new SDKException.InvalidArg(port);
		}
		// Writes through properties() because setPropertyValue accepts only strings.
		properties().setProperty(PropertyIDs.SI_HTTP_PROXY_PORT, port);
	}
	
	/**
	 * {@inheritDoc} 
	 */
	public String getOAuthConsumerKey() throws SDKException
	{
		return getPropertyValue(PropertyIDs.SI_CONSUMER_KEY);
	}
	
	/**
	 * {@inheritDoc} 
	 */
	public void setOAuthConsumerKey(String consumerKey) throws SDKException
	{
		setPropertyValue(PropertyIDs.SI_CONSUMER_KEY, consumerKey);
	}
	
	/**
	 * Shared reader for string properties. A null from getProperty means the key is absent and
	 * becomes PropertyNotFound carrying the key. A present value is cast to String, so a
	 * non-string value throws ClassCastException.
	 */
	private String getPropertyValue(Integer propKey) throws SDKException
	{
		String value = null;
		IProperty prop = getProperty(propKey);
		if (prop != null)
		{
			value = (String) (prop.getValue());
		}
		else
		{
			throw new SDKException.PropertyNotFound(propKey);
		}

		return value;

	}

	private void setPropertyValue(Integer propKey, String value) throws SDKException
	{
		// trim() is used only for this test. For example, "   " is rejected with InvalidArg, but
		// "a b " is stored unchanged, trailing space included.
		if (value == null || value.trim().length() == 0)
			throw new SDKException.InvalidArg(value);
		else
			setProperty(propKey, value);

	}
	
	
	/**
	 * Appends the Base64 DER certificate to certData and the Base64 private key to keyData,
	 * without clearing either buffer. Any exception is wrapped in CertificateGenerationError.
	 * certData may already hold text if the later key export fails.
	 */
	private void generateCertificate(StringBuffer certData, StringBuffer keyData) throws SDKException
	{
		try
		{
		CertJ certj = new CertJ(FIPS140Mode.FIPS140_SSL_MODE);

		// Get a default set of random number generator functions.
		SecureRandom rand = CryptoJ.getDefaultRandom();

		// Set the seed for our new random number generator.
		rand.setSeed(rand.generateSeed(4));

		// Use JSAFE_KeyPair to generate an RSA key pair.
		JSAFE_KeyPair kpg = JSAFE_KeyPair.getInstance("RSA", "Java");

		// The modulus is 2048 bits and the public exponent is 65537 (2^16 + 1).
		int[] kpg_params = new int[] { 2048, 65537 }; // RSA modulus length, exponent

		// Generate the key pair
		kpg.generateInit(null, kpg_params, rand);
		// generate() must follow generateInit, which fixed the modulus length, exponent and random
		// source.
		kpg.generate();

		// Set the public and private keys from the ones we generated.
		JSAFE_PublicKey serverPublicKey = kpg.getPublicKey();
		JSAFE_PrivateKey serverPrivateKey = kpg.getPrivateKey();

		// All five attributes go into a single RDN. The resulting name is set as both issuer and
		// subject, and the certificate is signed with its own private key, which makes it
		// self-signed.
		RDN rdn = new RDN();
		rdn.addNameAVA(new AttributeValueAssertion(1, AttributeValueAssertion.COUNTRY_NAME_OID,
				5632, "CA"));
		rdn.addNameAVA(new AttributeValueAssertion(3, AttributeValueAssertion.STATE_NAME_OID,
				5632, "BC"));
		rdn.addNameAVA(new AttributeValueAssertion(4, AttributeValueAssertion.ORGANIZATION_NAME_OID,
				5632, "SAP"));
		rdn.addNameAVA(new AttributeValueAssertion(5, AttributeValueAssertion.ORGANIZATIONAL_UNIT_NAME_OID,
				5632, "BOE"));
		rdn.addNameAVA(new AttributeValueAssertion(0, AttributeValueAssertion.COMMON_NAME_OID,
				5632, "Security"));

		X500Name issuerName = new X500Name();
		issuerName.addRDN(rdn);

		// Set up a new X509 certificate.
		X509Certificate serverCert = new X509Certificate(certj);

		// Sixteen random bytes from the seeded generator make serial collisions between
		// regenerated certificates unlikely.
		byte serialNumberBytes[] = new byte[16];
		rand.nextBytes(serialNumberBytes);
		serverCert.setSerialNumber(serialNumberBytes, 0, serialNumberBytes.length);

		serverCert.setIssuerName(issuerName);
		serverCert.setSubjectName(issuerName);

		// Set the certificate validity date range.
		GregorianCalendar calendar = new GregorianCalendar();
		Date notBeforeDate = calendar.getTime();
		// 10 * 365 = 3650 days ignores leap days, so the end date lands two or three days before
		// the same calendar date ten years on.
		calendar.add(GregorianCalendar.DAY_OF_YEAR, (10 * 365)); // Add 10 years
		Date notAfterDate = calendar.getTime();
		serverCert.setVersion(2);
		serverCert.setSubjectPublicKey(serverPublicKey);
		serverCert.setSignatureStandard(0);
		serverCert.setValidity(notBeforeDate, notAfterDate);

		// Generate and sign the new certificate.
		serverCert.signCertificate("SHE2/DDB/URVI4Yfwut51Jyn", "Java", serverPrivateKey, rand);

		// Certificate data
		byte[] certBytes = new byte[serverCert.getDERLen(0)];
		// The array is sized with getDERLen(0) so that getDEREncoding fills it exactly; the same 0
		// is passed to both calls.
		serverCert.getDEREncoding(certBytes, 0, 0);

		// Base64 encode certificate data blob
		String certB64 = EncodeUtils.base64Encode(certBytes);	
		certData.append(certB64);
		
		// Encode private key 
		String keyB64 = EncodeUtils.base64Encode(serverPrivateKey.getKeyData("RSAPrivateKeyBER")[0]);
		// Only the first element of the array returned for RSAPrivateKeyBER is encoded.
		keyData.append(keyB64);
		}
		catch (Exception ex)
		{
		    // Callers see only SDKException, with the original exception passed in as its
		    // argument.
		    throw new SDKException.CertificateGenerationError(ex);
		}
	}

}
