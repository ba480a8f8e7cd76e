package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.security.PrivilegedAction;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;

/**
 * This class is executed as server.
 * It accepts the token passed in and, once the context is established, returns the delegated
 * credential for Kerberos feature "CACHE_SECCONTEXT".
 */
public class LDAPServerAction implements PrivilegedAction
{
	private static final ILogger LOG = LoggerManager.getLogger(LDAPServerAction.class.getName());
	private byte[] m_token = null;
	private GSSContext m_context = null;
	public LDAPServerAction()
	{
	}
	public void setToken(byte[] token)
	{
		m_token = token;
	}

	/**
	 * This is the acceptor side of the handshake. The first call creates a context with the
	 * default acceptor credential. While the context is not established, each call feeds in the
	 * token from setToken, which must be non-null, and returns the reply token. Once established,
	 * the call returns the delegated credential, which is null if the client did not delegate. GSS
	 * errors are returned, not thrown, so callers must check for a GSSException result.
	 */
	public Object run()
	{
		try
		{
			if (m_context == null)
			{
				// Get the default manager for the JVM
				GSSManager manager = GSSManager.getInstance();

				// Create the context
				m_context = manager.createContext((GSSCredential) null);
			}
			
			if (m_context.isEstablished() != true)
			{
				// create a security context with the real server principal.
				return m_context.acceptSecContext(m_token, 0, m_token.length);
			}
			else
			{
				// for the cached security context.
				if (LOG.isDebugEnabled())
				{
					LOG.debug("context state: getCredDelegState() retuned " + m_context.getCredDelegState()); //should be true for CredDeleg
					LOG.debug("context state: getMutualAuthState() retuned " + m_context.getMutualAuthState()); //should be true for MutuaAuth
				}
				return m_context.getDelegCred();
			}
		}
		catch (GSSException e)
		{
			LOG.error("LDAPServerAction.run(): " + e.getMessage());
			return e;
		}
	}

	/**
	 * This method is called by GC.
	 * After the GSSContext is used, it is necessary to explicitily destroy it to save memory. 
	 */
	protected void finalize() throws Throwable
	{
		try
		{
			if(m_context != null)
			{
				try
				{
					// The fields are cleared only when dispose succeeds.
					m_context.dispose();
					m_context = null;
					m_token = null;
				}
				catch (GSSException e)
				{
					LOG.error("LDAPServerAction.finalize(): " + e.getMessage(), e);
				}
				
			}

		}
		finally
		{
			super.finalize();
		}
	}
}
