/*
 * Builds the plugin list once, in the constructor, from the descriptor strings of the
 * PluginDistribution service on the session's APS, wrapping each descriptor in a PluginInfo.
 * Lookups then scan that list in order and return the first match. getPluginInterface chains the
 * key lookup with the plugin's factory, so a missing plugin and a missing factory fail with
 * different exceptions. Service failures surface as SDKException.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCApm.PluginDistribution;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCApm.PluginDistributionHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins of a CMS: their URL-encoded descriptors, read once from the CMS's PluginDistribution
 * service. A plugin is found by progID, kind or type; its objects are made by its factory.
 */
class PluginMgr implements IPluginMgr
{
    /**
     * Filled only by the constructor, in the order the service returns descriptors; every lookup
     * returns the first match in that order.
     */
    private final List<PluginInfo> m_plugins = new ArrayList<PluginInfo>();

    PluginMgr(ISecuritySession session) throws SDKException
    {
        try
        {
            // The server spec is built from the session's APS name, kind "aps" and cluster, and
            // the service is fetched under the session's user URI.
            PluginDistribution distribution = PluginDistributionHelper.narrow(ServiceMgrFactory.getServiceMgr()
                    .getUnmanagedService("PluginDistribution", new ServerSpec(session.getAPSName(), "aps",
                            session.getAPSName(), session.getClusterName()), session.getUserURI()));
            String[] descriptors = distribution.getPluginDescriptors(1400);
            // Each descriptor becomes one PluginInfo; an empty array leaves no plugins, so every
            // later getPluginInfo throws PluginNotFoundAtCMS.
            for (int i = 0; i < descriptors.length; i++)
            {
                m_plugins.add(new PluginInfo(descriptors[i]));
            }
        }
        catch (oca_abuse e)
        {
            // Errors the service reports are converted by SDKException.map.
            throw SDKException.map(e);
        }
        catch (OCAFrameworkException e)
        {
            // Framework errors reaching the service become ServiceFailure naming the APS.
            throw new SDKException.ServiceFailure("PluginDistribution", session.getAPSName(), e);
        }
    }

    public IPluginInfo getPluginInfo(Object key) throws SDKException
    {
        for (PluginInfo info : m_plugins)
        {
            // A null key matches nothing: the loop stops and the exception text is "null", the
            // same result as an empty list.
            if (key == null)
            {
                break;
            }
            // A Number key is compared by intValue with the plugin's type, so Integer 5 and Long 5
            // both match type 5. Any other key's toString must equal the progID or the kind,
            // ignoring case; "abc" matches "ABC".
            if (key instanceof Number ? info.getType() == ((Number) key).intValue()
                    : key.toString().equalsIgnoreCase(info.getProgID()) || key.toString().equalsIgnoreCase(info.getKind()))
            {
                return info;
            }
        }
        throw new SDKException.PluginNotFoundAtCMS(String.valueOf(key));
    }

    public IPluginInfo[] getPlugins(String category) throws SDKException
    {
        List<IPluginInfo> found = new ArrayList<IPluginInfo>();
        for (PluginInfo info : m_plugins)
        {
            // "meta" is not compared with categories but selects plugins under root folder 30.
            // Other categories must equal getCategory exactly, case included, and must not be null
            // while plugins exist.
            if ("meta".equals(category) ? isMeta(info) : category.equals(info.getCategory()))
            {
                found.add(info);
            }
        }
        // Nothing matched gives an empty array, not null.
        return found.toArray(new IPluginInfo[found.size()]);
    }

    /** A meta plugin's objects live under root folder 30. */
    private static boolean isMeta(PluginInfo info)
    {
        // A plugin with no root folder IDs (null) is not meta.
        int[] roots = info.getRootFolderIDs();
        for (int i = 0; roots != null && i < roots.length; i++)
        {
            if (roots[i] == 30)
            {
                return true;
            }
        }
        return false;
    }

    public Object getPluginInterface(Object key, String kind) throws SDKException
    {
        // An unknown key throws PluginNotFoundAtCMS here, before any factory is looked at.
        IPluginInfo info = getPluginInfo(key);
        IPluginFactory factory = info.getFactory();
        if (factory == null)
        {
            // The exception name joins progID and kind, e.g. "X.desktop".
            throw new SDKException.PluginNotFound(info.getProgID() + "." + kind);
        }
        return factory.makePlugin(kind);
    }
}
