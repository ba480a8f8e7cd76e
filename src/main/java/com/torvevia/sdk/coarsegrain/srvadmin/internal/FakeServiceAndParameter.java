package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;

/**
 * A service that is not an object of the CMS (registered with registerFakeService, or a service of
 * a node), shown as hosted by a server, with no parameters.
 */
public class FakeServiceAndParameter implements IDumpServiceAndParameter
{
    private String _serverName;
    private FakeServiceInfo _info;

    public FakeServiceAndParameter(int serverID, String serverName, FakeServiceInfo info)
    {
        _serverName = serverName;
        _info = info;
    }

    public String getServiceName()
    {
        return _info.getServiceName();
    }

    public IDumpParamGroup getParameters()
    {
        return new DumpParamGroup(_info.getServiceName(), null);
    }

    public String getHostedServerName()
    {
        return _serverName;
    }

    public String getArgsForHostedServer()
    {
        return "";
    }

    public String getFilePathForHostedServer()
    {
        return "";
    }

    public String getWorkDirForHostedServer()
    {
        return "";
    }

    public String getSCVID()
    {
        return _info.getSCVID();
    }
}
