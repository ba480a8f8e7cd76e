package com.torvevia.sdk.credential;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.credential.internal.EnterpriseCredMgr;

/**
 * Makes the credential managers that turn an enterprise logon token into a GSS credential.
 */
public class EnterpriseCredMgrFactory
{
	private static final EnterpriseCredMgrFactory s_factory = new EnterpriseCredMgrFactory();

	public static EnterpriseCredMgrFactory getFactory()
	{
		return s_factory;
	}

	/**
	 * logonToken: "cms@token".
	 */
	public ISSOCredMgr makeEnterpriseCredMgr(String logonToken) throws SDKException
	{
		return new EnterpriseCredMgr(logonToken);
	}
}
