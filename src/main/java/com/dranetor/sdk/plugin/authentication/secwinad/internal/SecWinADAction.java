/*
 * Drives the initiating side of a Kerberos GSS-API handshake, one step per run() call, as a
 * PrivilegedAction. The first run creates the context from the parameters' service principal name
 * and a user credential, unless one was injected through setCredential. It requests mutual
 * authentication, plus credential delegation when m_CACHE_SECCONTEXT is set. Each run passes the
 * token from setToken to initSecContext and returns the reply token, or null once the context is
 * established.
 */
package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.security.PrivilegedAction;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class SecWinADAction implements PrivilegedAction
{
	private static final ILogger LOG =
		LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.SecWinADAction");
	/**
	 * Object identifiers for the Kerberos mechanism and its principal name type, turned into Oid
	 * objects on each initialization.
	 */
	private static final String KRB5_MECHANISM_OID = "1.2.840.113554.1.2.2";
	private static final String KRB5_PRINCIPALNAMETYPE_OID = "1.2.840.113554.1.2.2.1";
	
	private String m_userName;
	private SecWinADParameters m_param;
	/**
	 * Set once the context is created; release() clears it so the next run() builds a fresh
	 * context.
	 */
	private boolean m_initialized = false;

	private GSSContext m_context;
	private GSSCredential m_userCreds;
	private GSSManager m_manager;
	/**
	 * Starts empty so the first initSecContext call sends no input token.
	 */
	private byte[] m_token = new byte[0];
	
	public void setName(String name)
	{
		m_userName = name;
	}
	public String getName()
	{
		return m_userName;
	}
	public void setParam(SecWinADParameters param)
	{
		m_param = param;
	}
	public SecWinADParameters getParam()
	{
		return m_param;
	}
	public void setToken(byte[] token)
	{
		m_token = token;
	}
	
	/**
	 * setCredential for Kerberos "Cache Security Context" feature.
	 * @param userCreds
	 */
	public void setCredential(GSSCredential userCreds)
	{
		m_userCreds = userCreds;
	}
	/**
	 * setManager for Kerberos "Cache Security Context" feature.
	 * @param manager
	 */
	public void setManager(GSSManager manager){
		m_manager = manager;		
	}
	
	public Object run(){
		try
		{
			if (m_initialized != true)
			{
				if (m_manager == null)
					m_manager = GSSManager.getInstance();
					// Only the assignment above depends on the null test; the Oid setup below runs
					// on every initialization.
					Oid krb5Mechanism = new Oid(KRB5_MECHANISM_OID);
				Oid krb5PrincipalNameType = new Oid(KRB5_PRINCIPALNAMETYPE_OID);
				GSSName serverName = m_manager.createName(m_param.m_SERVER_SSPI_SPN, krb5PrincipalNameType);
				if (m_userCreds == null)
				{
					GSSName userName = m_manager.createName(this.getName(), GSSName.NT_USER_NAME);
					m_userCreds = m_manager.createCredential(userName, GSSCredential.INDEFINITE_LIFETIME, krb5Mechanism, GSSCredential.INITIATE_ONLY);
				}
				
				m_context = m_manager.createContext(serverName, krb5Mechanism, m_userCreds, GSSContext.INDEFINITE_LIFETIME);
				m_initialized = true;
				
				m_context.requestMutualAuth(true);
				if (m_param.m_CACHE_SECCONTEXT){
					m_context.requestCredDeleg(true);
				}
			}
			
			byte[] outToken = null;
			if (m_context.isEstablished())
			{
				return null;
			}
			else
			{
				if(m_token == null)
				{
					// release() sets the token to null, so this restores an empty input for the
					// next handshake.
					m_token = new byte[0];
				}
				outToken = m_context.initSecContext(m_token, 0, m_token.length);
				
				// dump the context state; for debug
				if(LOG.isDebugEnabled() && m_context.isEstablished())
				{
					if(m_context.getCredDelegState())
					{
						LOG.debug("context state: CredDeleg is on"); //for "Cache Security Context"
					}
					else
					{
						LOG.debug("context state: CredDeleg is off");
					}
					if(m_context.getMutualAuthState())
					{
						LOG.debug("context stat: MutualAuth is on");
					}
					else
					{
						LOG.debug("context stat: MutalAuth is off");
					}
				}
				return outToken;
			}
		}catch (GSSException e){
			LOG.error("LoginContext failed. " + e.getMessage(), e);
			// run() cannot throw a checked exception, so the GSSException is returned as the
			// result and callers must test for it.
			return e;
		}
	}
	public void release()
	{
		if(null != m_context)
		{
			try
			{
				m_context.dispose();
				m_context = null;
				
				//Note: NOT dispose m_userCreds. Just set it to null. 
				//When using Kerberos Cache Security Context feature, m_userCreds is used by the next iteration. 
				m_userCreds = null;
				
				m_initialized = false;
				m_token = null;
			}
			catch (GSSException e)
			{
				LOG.error("Can't dispose LoginContext. " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This method is called by GC.
	 */
	protected void finalize() throws Throwable
	{
		try
		{
			this.release();
		}
		finally
		{
			super.finalize();
		}
	}
}
