package com.dranetor.sdk.plugin.authentication.secwinad.internal;

/**
 * The settings a Kerberos initiator action needs: the service principal name of the server and
 * whether the security context is cached.
 */
public class SecWinADParameters
{
	public String m_SERVER_SSPI_SPN;
	public boolean m_CACHE_SECCONTEXT;
}
