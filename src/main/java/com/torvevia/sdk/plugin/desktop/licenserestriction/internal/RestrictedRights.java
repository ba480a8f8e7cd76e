/*
 * List of restricted rights backed by a property bag, whose elements are created per index by
 * createCollectionObject as RestrictedRight objects. The constructor walks the list once and
 * indexes each right that could be built in a HashMap under a "baseID/kind/owner/applicableKind"
 * key. getRestrictedRight builds the same key shape from a RightDescriptor and looks it up. The
 * plugin manager passed in is shared by right construction and by applicable-kind resolution for
 * descriptors.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRight;
import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRights;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RestrictedRights extends AbstractSDKList<IRestrictedRight> implements IRestrictedRights
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.licenserestriction.internal.RestrictedRights");

    IPluginMgr m_pluginMgr = null;
    Map<String, IRestrictedRight> m_map = null;
    
    RestrictedRights(IPluginMgr pluginMgr, PropertyBag bag)
    {
        super(bag,true);

        // Set before iterating, because createCollectionObject hands this manager to every
        // RestrictedRight it builds.
        m_pluginMgr = pluginMgr;
        
        // Capacity equals the bag size and the load factor is 1.0, so the map does not resize
        // while holding up to that many rights.
        m_map = new HashMap<String, IRestrictedRight>(m_bag.size(),1.0f);
        
        Iterator<IRestrictedRight> i = this.iterator();
        while (i.hasNext())
        {
            IRestrictedRight rr = i.next();
            // A right that could not be built (null) has no key.
            if (rr == null)
                continue;
            String key = makeRightDescKey(rr);
            // When two rights produce the same key, the later one replaces the earlier in the map,
            // though both stay in the list.
            m_map.put(key,rr);
        }
    }

    /**
     * Returns null when no right matches the descriptor's key. SDKException can arise from
     * resolving the descriptor's applicable kind.
     */
    public IRestrictedRight getRestrictedRight(RightDescriptor rightDesc) throws SDKException
    {
        String key = makeRightDescKey(rightDesc);
        return m_map.get(key);
    }
    
    @Override
	public Iterator<IRestrictedRight> iterator()
    {
        return super.iterator();
    }
    
    @Override
	protected IRestrictedRight createCollectionObject(int index)
    {    
        try
        {
            // Each bag entry at the index is treated as the property set of one right.
            IProperties rightProperties = (IProperties)m_bag.get(index);
            return new RestrictedRight(m_pluginMgr, rightProperties);
        }
        catch (SDKException ex)
        {
            // Construction failure is logged at debug level and yields a null element. The
            // constructor skips such nulls, so they remain in the list but never in the map.
            if (LOG.isDebugEnabled())
            {
                LOG.debug("unable to get create restricted right for LicenseRestriction object", ex);
            }
            return null;
        }
    }

    /**
     * Key for a built right. Id 7, empty kind, owner false and applicable kind "Any" give
     * "7//false/Any".
     */
    private String makeRightDescKey(IRestrictedRight r)
    {
        StringBuffer b = new StringBuffer(32);
        b.append(r.getBaseID());
        b.append('/');
        b.append(r.getRightPluginKind());
        b.append('/');
        b.append(r.isOwner());
        b.append('/');
        b.append(r.getApplicableKind());
        return b.toString();
    }

    /**
     * Must produce exactly the string the other overload produces for the matching right, or the
     * lookup misses. The kind is appended as given, while the right side uses its normalized kind.
     */
    private String makeRightDescKey(RightDescriptor r) throws SDKException
    {
        StringBuffer b = new StringBuffer(32);
        b.append(r.id);
        b.append('/');
        b.append(r.kind);
        b.append('/');
        b.append(r.isOwner);
        b.append('/');
        
        String appliesToKind = null;
        // Empty or ANY object types map to "Any", mirroring RestrictedRight's default. Other types
        // are resolved to a kind name through the plugin manager.
        if (SecurityValidator.isEmptyType(r.applicableObjectType) || SecurityValidator.isANYKind(r.applicableObjectType))
        {
            appliesToKind = "Any";
        }
        else
        {
            appliesToKind = SecurityValidator.getRealKind(m_pluginMgr, r.applicableObjectType);
        }

        b.append(appliesToKind);
        
        return b.toString();
    }

}
