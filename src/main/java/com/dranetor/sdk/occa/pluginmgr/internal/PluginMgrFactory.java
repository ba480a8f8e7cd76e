package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the plugin manager of a session (OCCA service "PluginDistribution"); one per cluster,
 * since every CMS of a cluster has the same plugins.
 */
public class PluginMgrFactory implements IOCCAFactory
{
    private static final PluginMgrFactory s_instance = new PluginMgrFactory();

    private final java.util.Map<String, PluginMgr> m_mgrs = new java.util.HashMap<String, PluginMgr>();

    public static PluginMgrFactory getFactory()
    {
        return s_instance;
    }

    public synchronized Object makeOCCA(String server, ISecuritySession session) throws SDKException
    {
        String cluster = session.getClusterName() + '/' + session.getAPSName();
        PluginMgr mgr = m_mgrs.get(cluster);
        if (mgr == null)
        {
            mgr = new PluginMgr(session);
            m_mgrs.put(cluster, mgr);
        }
        return mgr;
    }
}
