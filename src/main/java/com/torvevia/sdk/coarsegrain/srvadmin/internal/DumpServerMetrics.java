/*
 * Holds a server's metrics as two arrays, all metrics and the configurable subset, with one entry
 * per service interface at matching indexes, plus an interface count supplied by the caller.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;

/**
 * The metrics of a server: all of them and the configurable ones, per service interface.
 */
public class DumpServerMetrics implements IDumpServerMetrics
{
    private int _interfaceSize;
    private IDumpServerMetricsPerInterface[] _metrics;
    private IDumpServerMetricsPerInterface[] _configurableMetrics;

    public DumpServerMetrics(int interfaceSize, IDumpServerMetricsPerInterface[] metrics,
        IDumpServerMetricsPerInterface[] configurableMetrics)
    {
        // The count is taken as given, not derived; ServerAdminMgr passes the length of the
        // metrics array.
        _interfaceSize = interfaceSize;
        _metrics = metrics;
        _configurableMetrics = configurableMetrics;
    }

    public int getInterfaceSize()
    {
        return _interfaceSize;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it reach this object.
     */
    public IDumpServerMetricsPerInterface[] getMetricesPerInterface()
    {
        return _metrics;
    }

    public IDumpServerMetricsPerInterface[] getConfigurableMetrics()
    {
        return _configurableMetrics;
    }
}
