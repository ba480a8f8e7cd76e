/*
 * Presents an IEnterpriseNode as an IDumpServerInfo server entry of kind "sia". Identity, title,
 * process ID, liveness and placeholder paths are read from the node on each call, while metrics,
 * services, version, command line and port are fixed at construction or constant. Node lookups
 * that throw SDKException fall back to a default instead of failing.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

public class NodeFakeServerInfo implements IDumpServerInfo
{
    private IEnterpriseNode _node;
    private DumpServerMetrics _metrics;
    private IDumpServiceAndParameter[] _services;

    public NodeFakeServerInfo(IEnterpriseNode node, FakeServiceInfo SIAFakeServerInfo, FakeServiceInfo SAPJVMFakeServiceInfo)
    {
        // Must be assigned first, since the service entries below call getID and getServerName,
        // which read the node.
        _node = node;

        IDumpServerMetricsPerInterface[] metricesPerInterface = new DumpServerMetricsPerInterface[0];
        IDumpServerMetricsPerInterface[] confMetricsPerInterface = new DumpServerMetricsPerInterface[0];

        // Metrics are built once with 0 and two empty per-interface arrays, and the same object is
        // returned by every getDumpServerMetrics call.
        _metrics = new DumpServerMetrics(0, metricesPerInterface, confMetricsPerInterface);

        FakeServiceAndParameter sia = new FakeServiceAndParameter(getID(), getServerName(), SIAFakeServerInfo);
        FakeServiceAndParameter sapJVM = new FakeServiceAndParameter(getID(), getServerName(), SAPJVMFakeServiceInfo);

        // The service list always has exactly these two entries, in this order, both tied to this
        // node's ID and name as they stood at construction.
        _services = new IDumpServiceAndParameter[] { sia, sapJVM };
    }

    public int getID()
    {
        return _node.getID();
    }

    public String getServerKind()
    {
        return "sia";
    }

    public String getServerName()
    {
        try
        {
            // Prefers the English title; if that lookup throws SDKException, the node's default
            // title is returned instead.
            return _node.getTitle(Locale.ENGLISH);
        }
        catch (SDKException ex)
        {
            return _node.getTitle();
        }
    }

    public int getPID()
    {
        try
        {
            return _node.getPID();
        }
        catch (SDKException ex)
        {
            // A failed PID lookup yields 0, and a failed liveness check below yields false.
            return 0;
        }
    }

    public boolean getIsAlive()
    {
        try
        {
            return _node.isAlive();
        }
        catch (SDKException ex)
        {
            return false;
        }
    }

    public boolean getIsDisabled()
    {
        return false;
    }

    public String getCommandLine()
    {
        return "";
    }

    public IDumpServerMetrics getDumpServerMetrics()
    {
        return _metrics;
    }

    public IDumpServiceAndParameter[] getDumpServerService()
    {
        return _services;
    }

    public int getNodeID()
    {
        return _node.getID();
    }

    public String getDUName()
    {
        return "platform.services.smartservers.sia";
    }

    public String getKeyName()
    {
        // Key name and DU name are the same fixed string.
        return getDUName();
    }

    public String getLoggingDir()
    {
        // Both paths come from the node's placeholder table, looked up by key, and are returned as
        // that table gives them.
        return _node.getPlaceholders().getValue("DefaultLoggingDir");
    }

    public int getAccessPort()
    {
        return 0;
    }

    public String getInstallPath()
    {
        return _node.getPlaceholders().getValue("BINDIR");
    }

    public String getVersion()
    {
        return "";
    }

    public String getServerAbbreviation() throws SDKException
    {
        return "sia";
    }

    public String getDisplayServerName() throws SDKException
    {
        return _node.getTitle();
    }

	@Override
	public String getSCVID() {
		return "67838200100200019099";
	}

}
