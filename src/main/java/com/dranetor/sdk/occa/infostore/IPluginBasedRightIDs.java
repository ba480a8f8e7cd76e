package com.dranetor.sdk.occa.infostore;

import java.util.Map;

/**
 * The rights and limits the plugins bring, by plugin.
 */
public interface IPluginBasedRightIDs
{
    Map getPluginLimits();
}
