/*
 * Fetches the version of the Logon service on a CMS and returns it as a dotted version string for
 * a simple cache. One stateless shared instance serves every caller. Both kinds of service failure
 * are mapped to SDKException and wrapped in the cache's RefreshException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

/**
 * Fetches the version of a CMS (its Logon service's version, e.g. 1400) as a version string
 * ("14.0.0"), for the version cache of the sessions.
 */
class CMSVersionCacheHelper implements ISimpleCache.IRefreshHelper
{
    private static final CMSVersionCacheHelper s_instance = new CMSVersionCacheHelper();

    static ISimpleCache.IRefreshHelper getInstance()
    {
        return s_instance;
    }

    public Object refresh(Object key, Object param) throws ISimpleCache.RefreshException
    {
        // The key must be a ServerSpec; only its APS and cluster are used, and param is ignored.
        ServerSpec spec = (ServerSpec) key;
        try
        {
            int version = LogonEx3Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon",
                    new ServerSpec(spec.getAPS(), "aps", spec.getAPS(), spec.getCluster()), "")).GetVersion();
            // Hundreds, tens digit and units digit become the three parts: 1205 gives "12.0.5". A
            // four-digit minor part cannot be shown.
            return (version / 100) + "." + (version / 10 % 10) + "." + (version % 10);
        }
        catch (oca_abuse e)
        {
            // The cache's caller always sees RefreshException carrying the mapped SDKException,
            // whichever call failed.
            throw new ISimpleCache.RefreshException(SDKException.map(e));
        }
        catch (OCAFrameworkException e)
        {
            throw new ISimpleCache.RefreshException(SDKException.map(e));
        }
    }
}
