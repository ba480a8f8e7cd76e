package com.dranetor.sdk.plugin.desktop.server;

import java.util.Collection;
import java.util.Set;


/**
 * The metrics of a server, grouped by service interface name; each group is a collection of IMetric.
 */
public interface IServerMetrics
{
    Set getServiceInterfaceNames();

    Collection getMetrics(String serviceInterfaceName);
}
