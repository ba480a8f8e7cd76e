/*
 * Server admin plugin that reads and writes the SSPI context cache expiry through a service admin
 * held by its base class. initialize must run first. It initializes the base, sets up the service
 * admin under the name "SSOAdmin" and, when the server object is an IServer, loads that server's
 * configuration properties using a fixed identifier. The getter and the setter both pass those
 * configuration properties along. commit hands off to the service admin's commit.
 */
package com.dranetor.sdk.plugin.admin.ssoadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.ssoadmin.ISingleSignOnAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class SingleSignOnAdmin
extends AbstractServerAdmin
implements IInternalAdminService, ISingleSignOnAdmin
{
    /**
     * Stays null unless initialize receives an IServer; in that case the getter and setter pass
     * null on to the service admin calls.
     */
    private IConfigProperties m_configProps;
    /**
     * Key under the "SSPI" section that both the getter and the setter use, so reads and writes
     * address the same setting.
     */
    private static final String PROP_SSPI_CTXT_CACHE_EXPIRY =
        "SSPI_CTXT_CACHE_EXPIRY";

    SingleSignOnAdmin()
    {
        this.m_configProps = null;
    }

    /**
     * @exclude from javadocs
     * 
     * @param iPluginName
     * @param iInternal
     * @param iServerName
     * @param iServerObj
     * @param iInfoStore
     * @throws SDKException
     */
    public void initialize(String iPluginName, Object iInternal,
        String iServerName, IInfoObject iServerObj, IInternalInfoStore iInfoStore)
        throws SDKException
    {
        super.initialize(iPluginName, iInternal, iServerName, iServerObj,
            iInfoStore);
        // This call must come before the getServiceAdmin() call a few lines below.
        initServiceAdmin("SSOAdmin");
        // Any other kind of server object skips the configuration lookup and leaves m_configProps
        // null.
        if (iServerObj instanceof IServer)
        {
            // Fixed identifier handed to getConfigProperties; keep it exactly as written.
            String identifer = "AU4X8Y8d9HVOgCcoxJVTGS4";
            m_configProps = this.getServiceAdmin().getConfigProperties(
                (IServer) iServerObj, identifer);
        }
    }

    /**
     * @exclude from javadocs
     */
    public int getProviderContextCacheExpiry()
        throws SDKException
    {
        // Reads the integer stored under section "SSPI" and the cache-expiry key, using the
        // configuration properties captured in initialize.
        return getIntSSOProp("SSPI", PROP_SSPI_CTXT_CACHE_EXPIRY, this.m_configProps);
    }
    
    /**
     * @exclude from javadocs
     * 
     * @param iNewExpiry
     * @throws SDKException
     */
    public void setProviderContextCacheExpiry(int iNewExpiry)
        throws SDKException
    {
        IServiceAdmin sadmin = this.getServiceAdmin();
        // Without a service admin, the new value is dropped with no exception and nothing is
        // written.
        if (sadmin != null)
        {
            Integer newval = new Integer(iNewExpiry);
            sadmin.setSSOServerProperty("SSPI", PROP_SSPI_CTXT_CACHE_EXPIRY,
                newval, this.m_configProps);
        }
    }

    /**
     * @throws SDKException
     */   
    public void commit() 
    throws SDKException
    {
    	this.getServiceAdmin().commit();       
    }

}
