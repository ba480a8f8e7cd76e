/*
 * Info object that builds, on first request, a read-only view of the license restrictions stored
 * in its own properties. getRestrictedRights looks up the nested license-restrictions property bag
 * once. A missing bag yields an always-empty list. A present bag is wrapped in a RestrictedRights
 * list together with a plugin manager obtained from the session when possible. The result is kept
 * in m_restrictedRights and returned on every later call.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.licenserestriction.ILicenseRestriction;
import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRight;
import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRights;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class LicenseRestriction extends AbstractInfoObject implements ILicenseRestriction 
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.admin.licenserestriction.internal.LicenseRestriction");

    // m_restrictedRights == null - properties haven't been read and converted to a RestrictedRights object yet
    // m_restrictedRights == value of EmptyRestrictedRights - properties are not present
    // m_restrictedRights == value of RestrictedRights - properties exist.
    IRestrictedRights m_restrictedRights = null;

    @Override
	public IRestrictedRights getRestrictedRights()
    {
        // Only the first call reads the properties. The result, empty or not, is stored, so later
        // calls return the same object without another lookup.
        if (m_restrictedRights == null)
        {
            PropertyBag bag = (PropertyBag) this.properties();
            // A null bag means the object carries no license restrictions, which selects the empty
            // implementation below.
            PropertyBag rightsBag = bag.getPropertyBag(PropertyIDs.SI_LICENSE_RESTRICTIONS);
            if (rightsBag == null)
            {
                m_restrictedRights = new EmptyRestrictedRights();
            }
            else
            {
                // Stays null when there is no session or when creating the manager fails.
                // RestrictedRights is still built in both cases and receives the null.
                IPluginMgr pluginMgr = null;
                
                if (getSession() != null)
                {
                    try
                    {
                        // The plugin manager is created from the "PluginDistribution" factory for
                        // the session's APS name. RestrictedRights and each RestrictedRight use it
                        // to resolve right types and kinds.
                        pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution")
                                .makeOCCA(getSession().getAPSName(), getSession());
                    }
                    catch (SDKException ex)
                    {
                        // The failure is only logged and not rethrown, so callers still get a
                        // rights list rather than an exception.
                        if (LOG.isErrorEnabled())
                        {
                            LOG.error("LicenseRestriction.getRestrictedRights - error creating the plugin manager", ex);
                        }
                    }
                }
                
                m_restrictedRights = new RestrictedRights(pluginMgr, rightsBag);
            }
        }
        return m_restrictedRights;
    }

    /**
     * List with a size of zero, used when the restrictions bag is absent. Lookups by descriptor or
     * index return null, get by key throws, and every mutator throws
     * UnsupportedOperationException.
     */
    private static class EmptyRestrictedRights extends AbstractList<IRestrictedRight> implements IRestrictedRights
    {
        @Override
		public IRestrictedRight getRestrictedRight(RightDescriptor rd) throws SDKException
        {
            return null;
        }
        
        @Override
		public IRestrictedRight get(Object key)
        {
            throw new UnsupportedOperationException();
        }
        
        @Override
		public void clear()
        {
            throw new UnsupportedOperationException();
        }

        @Override
		public IRestrictedRight get(int index)
        {
            // Returns null for any index, including negative or out-of-range ones, instead of
            // throwing IndexOutOfBoundsException.
            return null;
        }

        @Override
		public boolean isEmpty()
        {
            return true;
        }

        @Override
		public Iterator<IRestrictedRight> iterator()
        {
            // Iterator over nothing: hasNext is always false, next always throws
            // NoSuchElementException, and remove throws UnsupportedOperationException.
            return new Iterator<IRestrictedRight>()
                    {
                
                @Override
				public boolean hasNext()
                {
                    return false;
                }
                
                @Override
				public IRestrictedRight next()
                {
                    throw new NoSuchElementException();
                }
    
                @Override
				public void remove()
                {
                    throw new UnsupportedOperationException();
                }
            };        
        }
    
        @Override
		public boolean remove(Object o)
        {
            throw new UnsupportedOperationException();
        }

        @Override
		public boolean removeAll(Collection<?> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
		public boolean retainAll(Collection<?> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
		public int size()
        {
            return 0;
        }

    }

}
