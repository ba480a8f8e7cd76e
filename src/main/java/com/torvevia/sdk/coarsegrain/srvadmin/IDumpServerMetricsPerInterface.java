package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The metrics of one service interface of a server: names and values in the same order.
 */
public interface IDumpServerMetricsPerInterface
{
    String getInterfaceName();

    int getSize();

    String[] getServerMetricNames();

    Object[] getServerMetricValues();
}
