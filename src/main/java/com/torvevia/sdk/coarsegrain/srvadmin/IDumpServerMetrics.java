package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The metrics of a server, per service interface.
 */
public interface IDumpServerMetrics
{
    int getInterfaceSize();

    IDumpServerMetricsPerInterface[] getMetricesPerInterface();

    /** @return the metrics that are configuration values, per interface (same interfaces, same order) */
    IDumpServerMetricsPerInterface[] getConfigurableMetrics();
}
