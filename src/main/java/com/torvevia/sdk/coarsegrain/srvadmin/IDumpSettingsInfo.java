package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.Map;

/**
 * The settings of the cluster.
 */
public interface IDumpSettingsInfo
{
    Map<String, String> getSettings();
}
