/*
 * Gives access to a GSS-API credential and a GSSManager through two getters.
 */
package com.torvevia.sdk.credential;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * The ISSOCredMgr plugin API.
 */
public interface ISSOCredMgr
{
	public GSSCredential GetCredential();
	public GSSManager GetManager();
}
