package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.Map;

/**
 * The application objects of the CMS: kind and name of each.
 */
public interface IDumpAppsInfo
{
    Map<String, String> getApps();
}
