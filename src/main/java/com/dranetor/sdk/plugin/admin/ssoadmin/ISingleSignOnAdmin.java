/*
 * Declares the single sign-on administration of a server. initialize binds it to a plugin name, an
 * internal object, a server name, a server object and an internal InfoStore. The provider context
 * cache expiry can then be read or set, and commit saves it.
 */
package com.dranetor.sdk.plugin.admin.ssoadmin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * The ISingleSignOnAdmin plugin API.
 */
public interface ISingleSignOnAdmin
{
	public void initialize(String iPluginName, Object iInternal, String iServerName, IInfoObject iServerObj, IInternalInfoStore iInfoStore) throws SDKException;
	public int getProviderContextCacheExpiry() throws SDKException;
	public void setProviderContextCacheExpiry(int iNewExpiry) throws SDKException;
	public void commit() throws SDKException;
}
