package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLEncoder;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plugins of a CMS: their descriptors are the system objects with a progID, read once from the
 * CMS (each turned into the URL-encoded descriptor a PluginInfo reads). A plugin is found by
 * progID, kind or type; its objects are made by its factory.
 */
class PluginMgr implements IPluginMgr
{
    private static final String QUERY = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_PLUGIN_PROGID != ''";

    private final List<PluginInfo> m_plugins = new ArrayList<PluginInfo>();

    PluginMgr(ISecuritySession session) throws SDKException
    {
        InfoWireObjects3Holder out = new InfoWireObjects3Holder();
        InfoObjectWireIteratorEx3Holder itr = new InfoObjectWireIteratorEx3Holder();
        try
        {
            InfoStoreEx3 store = InfoStoreEx3Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService(
                    "InfoStore", new ServerSpec(session.getAPSName(), "aps", session.getAPSName(),
                            session.getClusterName()), session.getUserURI()));
            store.queryEx3(1400, 0, QUERY, out, itr);
            add(out.value);
            if (itr.value != null)
            {
                BooleanHolder more = new BooleanHolder();
                do
                {
                    itr.value.getNextBatchEx3(1400, out, more);
                    add(out.value);
                }
                while (more.value);
            }
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        catch (OCAFrameworkException e)
        {
            throw new SDKException.ServiceFailure("PluginDistribution", session.getAPSName(), e);
        }
        finally
        {
            if (itr.value != null)
            {
                itr.value.free();
            }
        }
    }

    private void add(info_wire_ob3[] objects)
    {
        for (int i = 0; i < objects.length; i++)
        {
            if (objects[i].uid == 0)
            {
                continue;
            }
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(objects[i].propBag);
            PropertyBag bag = new PropertyBag();
            bag.unpack(unpacker);
            m_plugins.add(new PluginInfo(toURL(bag)));
        }
    }

    /** The descriptor as URL-encoded "name=value[,flags]" entries; a nested bag is WireOb3-packed. */
    private static String toURL(PropertyBag bag)
    {
        StringBuilder url = new StringBuilder();
        for (Iterator<Property> it = bag.iterator(); it.hasNext();)
        {
            Property p = it.next();
            String value = p.isContainer() ? new WireOb3Packer().pack(p.getPropertyBag(), 0, 0, true)
                    : p.getString();
            if (url.length() != 0)
            {
                url.append('&');
            }
            url.append(URLEncoder.encode(IDHelper.idToName(Integer.valueOf(p.getID())))).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value));
            if (p.isContainer())
            {
                url.append(',').append(Property.CONTAINER);
            }
        }
        return url.toString();
    }

    public IPluginInfo getPluginInfo(Object key) throws SDKException
    {
        for (PluginInfo info : m_plugins)
        {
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
            if ("meta".equals(category) ? isMeta(info) : category.equals(info.getCategory()))
            {
                found.add(info);
            }
        }
        return found.toArray(new IPluginInfo[found.size()]);
    }

    /** A meta plugin's objects live under root folder 30. */
    private static boolean isMeta(PluginInfo info)
    {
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
        IPluginInfo info = getPluginInfo(key);
        IPluginFactory factory = info.getFactory();
        if (factory == null)
        {
            throw new SDKException.PluginNotFound(info.getProgID() + "." + kind);
        }
        return factory.makePlugin(kind);
    }
}
