package com.torvevia.sdk.coarsegrain;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.alerting.IAlertingHelper;
import com.torvevia.sdk.coarsegrain.alerting.internal.AlertingHelper;
import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.torvevia.sdk.coarsegrain.srvadmin.IServerAdminMgr;
import com.torvevia.sdk.coarsegrain.srvadmin.internal.ServerAdminMgr;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * This is the main access point for using the SDK Helper Classes of the CoarseGrainSDK
 * 
 */

public class SDKHelperManager
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.coarsegrain.SDKHelperManager");

    /**
     * Obtains the interface for server administration
     * 
     * @param sess a valid Enterprise Session
     * @return the requested interface instance
     */
    public static IServerAdminMgr getServerAdminMgr(IEnterpriseSession sess) throws CGException
    {
        // init() runs before the manager is handed out, so callers always get an initialized
        // instance; if init throws CGException, no manager is returned.
        ServerAdminMgr mgr = new ServerAdminMgr(sess);
        mgr.init();
        return mgr;
    }
    
    /**
     * Obtains the interface for report alerting 
     * 
     * @param infoStore a non-null Info Store
     * @return the requested interface instance
     */
    public static IAlertingHelper getAlertingHelper(IInfoStore infoStore) throws CGException
    {
        // Unlike the server admin manager, this helper needs no separate init step.
        return new AlertingHelper(infoStore);
    }
}
