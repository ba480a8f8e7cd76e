package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

/**
 * The plugins a CMS knows, found by progID, kind or type.
 */
public interface IPluginMgr
{
    IPluginInfo getPluginInfo(Object key) throws SDKException;

    IPluginInfo[] getPlugins(String category) throws SDKException;

    Object getPluginInterface(Object key, String kind) throws SDKException;
}
