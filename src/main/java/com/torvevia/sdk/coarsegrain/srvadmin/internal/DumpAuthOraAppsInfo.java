/*
 * Exposes the settings of one secOraApps configuration object through IDumpAuthOraAppsInfo by
 * forwarding each query to the wrapped IsecOraApps. Every getter makes one call on that object and
 * returns its answer, with SDKException passed through unchanged; only the availability flag is
 * converted.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthOraAppsInfo;
import com.dranetor.erps.oraapps.auth.secconfig.IsecOraApps;
import com.dranetor.sdk.exception.SDKException;

/*
 * Implementation for listing descriptors for the secOraApps kind of objects
 * 
 *
 */
public class DumpAuthOraAppsInfo implements IDumpAuthOraAppsInfo {

    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthOraAppsInfo.class);

    private IsecOraApps m_secOraApps = null;

    
    /**
     * Stores the given object as is; every getter reads through it, so it must be non-null before
     * the first getter call.
     */
    public DumpAuthOraAppsInfo(IsecOraApps secOraApps) {
        m_secOraApps = secOraApps;
    }

	public String getDefDomain() throws SDKException {
		return m_secOraApps.getDefDomain();
	}
	public boolean getAvailability() throws SDKException {
		// The wrapped object reports availability as an int: 0 maps to false and any other value,
		// such as 1 or -1, maps to true.
		int avilable =  m_secOraApps.getAvailability();
		if(avilable == 0 )
			return false;
		else
			return true;
	}

	public boolean getForceSyncUser() throws SDKException {
		return m_secOraApps.getForceSyncUser();
	}

    public String getLoopBackCMS() throws SDKException {
        return m_secOraApps.getLoopBackCMS();
    }
    
    /**
     * Nothing is cached here; each call asks the wrapped object again.
     */
    public boolean isAliasAutoAdd() throws SDKException {
        return m_secOraApps.isAliasAutoAdd();
    }

    public String getOraDomainPasswd() throws SDKException {
        return m_secOraApps.getOraDomainPasswd();
    }

    public String getOraDomainUser() throws SDKException {
        return m_secOraApps.getOraDomainUser();
    }

    public String getServices() throws SDKException {
        return m_secOraApps.getServices();
    }

    public String getOraTnsAdmin() throws SDKException {
        return m_secOraApps.getOraTnsAdmin();
    }

    public boolean isCreateNamedUsers() throws SDKException {
        return m_secOraApps.isCreateNamedUsers();
    }

    public boolean isImportUsers() throws SDKException {
        return m_secOraApps.isImportUsers();
    }

}
