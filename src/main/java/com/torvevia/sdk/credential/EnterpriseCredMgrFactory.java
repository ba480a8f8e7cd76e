package com.torvevia.sdk.credential;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.credential.internal.EnterpriseCredMgr;

/**
 * Makes the credential managers that fetch a Kerberos credential for a logon token from the CMS.
 */
public class EnterpriseCredMgrFactory
{
	private static final EnterpriseCredMgrFactory singleton = new EnterpriseCredMgrFactory();

	public static EnterpriseCredMgrFactory getFactory()
	{
		return singleton;
	}

	/**
	 * @param logonToken the token as "cms@token"
	 */
	public ISSOCredMgr makeEnterpriseCredMgr(String logonToken) throws SDKException
	{
		return new EnterpriseCredMgr(logonToken);
	}
}
