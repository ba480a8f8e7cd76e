/*
 * Holds the metric names and values of one service interface as two arrays kept exactly as passed,
 * where the value at an index belongs to the name at the same index.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;

/**
 * The metrics of one service interface of a server: names and values in the same order.
 */
public class DumpServerMetricsPerInterface implements IDumpServerMetricsPerInterface
{
    private String _interfaceName;
    private String[] _names;
    private Object[] _values;

    public DumpServerMetricsPerInterface(String interfaceName, String[] names, Object[] values)
    {
        _interfaceName = interfaceName;
        _names = names;
        _values = values;
    }

    public String getInterfaceName()
    {
        return _interfaceName;
    }

    public int getSize()
    {
        // Counted from the names array; ServerAdminMgr fills both arrays from lists built
        // together, so their lengths match.
        return _names.length;
    }

    public String[] getServerMetricNames()
    {
        return _names;
    }

    public Object[] getServerMetricValues()
    {
        return _values;
    }
}
