package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Lets the plugin bring its roles up to date once per cluster.
 */
public interface IInternalPluginSecurityInfo
{
    void updateRoles() throws SDKException;
}
