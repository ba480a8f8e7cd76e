/*
 * Turns a logon token of the form server@token into a GSS credential. The constructor splits the
 * token at the first '@' and packs the token part into a binary request with SSOBuffer. A logon
 * service on the named server then acquires a context with that request, and its reply names the
 * server and authentication method to use. A second logon service on that server then acquires the
 * credential that GetCredential returns.
 */
package com.torvevia.sdk.credential.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.credential.ISSOCredMgr;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ILogonService;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public class EnterpriseCredMgr implements ISSOCredMgr
{

	private static final ILogger LOG = LoggerManager.getLogger(EnterpriseCredMgr.class.getName());
	private GSSCredential m_cred;
	private GSSManager m_manager;

	private static class SSOBuffer
	{   
		/**
		 * Request code written as the first byte of every packed buffer.
		 */
		private static final int TOKEN_INFORMATION_REQ = 100;  
		public static void pack(String logonToken, String identifier, ByteArrayOutputStream outBuffer)
				throws IOException
		{
			// Each string gets a trailing NUL, and the lengths written count it: token abc becomes
			// abc\0, whose length 4 is written as the bytes 00 00 00 04.
			String logonTokenC = logonToken + '\0';
			String identifierC = identifier + '\0';
			outBuffer.write(TOKEN_INFORMATION_REQ);
			writeInt(logonTokenC.length(), outBuffer);
			writeInt(identifierC.length(), outBuffer);
			outBuffer.write(logonTokenC.getBytes("UTF-8"));
			outBuffer.write(identifierC.getBytes("UTF-8"));
		}

		/**
		 * Writes the int as four big-endian bytes, most significant first; 300 becomes 00 00 01
		 * 2C.
		 */
		private static void writeInt(int integer, ByteArrayOutputStream out)
				throws IOException
		{
			byte[] buffer = new byte[4];
			buffer[0] = (byte)((integer >>> 24) & 0xff);
			buffer[1] = (byte)((integer >>> 16) & 0xff);
			buffer[2] = (byte)((integer >>> 8) & 0xff);
			buffer[3] = (byte)((integer) & 0xff);
			out.write(buffer);
		}
	}

	public EnterpriseCredMgr(String logonToken)
			throws SDKException
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug("EnterpriseCredMgr: logonToken received");
		}
		// Only the first '@' splits the token, so a@b@c gives server a and token b@c.
		int delim = logonToken.indexOf('@');
		if (delim < 0)
		{
			throw new SDKException.InvalidArg("logonToken");
		}
		String cms = logonToken.substring(0, delim);
		String actualToken = logonToken.substring(delim + 1);   
		String id = "0";
		ILogonService logonService;
		ByteArrayOutputStream inBuffer;
		inBuffer = new ByteArrayOutputStream();
		try
		{
			SSOBuffer.pack(actualToken, id, inBuffer);
		}
		catch (IOException e)
		{
			throw new SDKException.Unexpected(e);
		}
		logonService = SecurityFactory.getFactory().makeLogonService(cms);
		SDKPropertyBag propBag = new SDKPropertyBag();
		// This first call fills propBag with the server name and the authentication method that
		// the token belongs to. The same packed buffer is then sent to that server below.
		logonService.acquireSecurityContext(inBuffer, "SSO:", propBag); 
		String correctCMS = propBag.getString(PropertyIDs.SI_APSNAME);
		String authMethod = propBag.getString(PropertyIDs.SI_AUTHEN_METHOD);
		logonService = SecurityFactory.getFactory().makeLogonService(correctCMS);
		String ssoAuthMethod = "SSO:" + authMethod;
		m_cred = logonService.acquireSecurityContext(inBuffer, ssoAuthMethod, null);
	}

	public GSSCredential GetCredential()
	{
		return m_cred;
	}

	public GSSManager GetManager()
	{
		return null;
	}
}
