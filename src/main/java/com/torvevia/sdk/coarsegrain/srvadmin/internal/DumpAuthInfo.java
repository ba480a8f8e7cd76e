/*
 * Holds one dump result per authentication kind, plus a child count, as plain mutable state behind
 * IDumpAuthInfo. A caller fills it through the setters, one per kind, and readers take the same
 * references back through the matching getters; nothing is computed, validated or copied in
 * between. Setters and getters can be called in any order, and a getter for a kind whose setter
 * was never called returns null.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthEnterpriseInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthLDAPInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthOraAppsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPSE1Info;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPsEnterpriseInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthSAPR3Info;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinADInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinntInfo;

/*
 * Implementation for listing descriptors for the Security Object kinds
 * 
 *
 */
public class DumpAuthInfo implements IDumpAuthInfo {

    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthInfo.class);
    
    /**
     * Each of these eight per-kind slots starts null and holds whatever reference its setter was
     * last given, including null.
     */
    private IDumpAuthEnterpriseInfo m_dumpAuthEnterpriseInfo = null;
    private IDumpAuthLDAPInfo m_dumpAuthLDAPInfo = null;
    private IDumpAuthWinADInfo m_dumpAuthWinADInfo = null;
    private IDumpAuthWinntInfo m_dumpAuthWinntInfo = null;
    private IDumpAuthOraAppsInfo m_dumpAuthOraAppsInfo = null;
    private IDumpAuthPSE1Info m_dumpAuthPSE1Info = null; 
    private IDumpAuthPsEnterpriseInfo m_dumpAuthPsEnterpriseInfo = null;
    private IDumpAuthSAPR3Info m_dumpAuthSAPR3Info = null;
    /**
     * Starts at 0 and is stored as given, so any int, negative included, comes back unchanged from
     * getNumOfChildren.
     */
    private int m_NumOfChildren = 0;

    /**
     * Leaves every slot at its field default, so a new instance reports no kinds and zero children
     * until setters run.
     */
    public DumpAuthInfo() {
    }
    

    /**
     * same as getDumpAuthEnterpriseInfo
     * 
     * @return <code>IDumpAuthEnterpriseInfo</code>
     */
    public IDumpAuthEnterpriseInfo getDumpAuthEnterpriseInfo() {
		// Returns the stored reference itself, so changes made through it are seen by every holder
		// of that object.
		return m_dumpAuthEnterpriseInfo;
	}

	
	/**
	 * same as getDumpAuthLDAPInfo
	 * 
	 * @return <code>IDumpAuthLDAPInfo</code>
	 */
	public IDumpAuthLDAPInfo getDumpAuthLDAPInfo() {
		return m_dumpAuthLDAPInfo;
	}


	/**
	 * same as getDumpAuthWinADInfo
	 * 
	 * @return <code>IDumpAuthWinADInfo</code>
	 */
	public IDumpAuthWinADInfo getDumpAuthWinADInfo() {
		return m_dumpAuthWinADInfo;
	}


	/**
	 * same as getDumpAuthWinntInfo
	 * 
	 * @return <code>IDumpAuthWinntInfo</code>
	 */
	public IDumpAuthWinntInfo getDumpAuthWinntInfo() {
		return m_dumpAuthWinntInfo;
	}
	

	/**
	 * same as setDumpAuthEnterpriseInfo
	 * 
	 *
	 */
	public void setDumpAuthEnterpriseInfo(IDumpAuthEnterpriseInfo dumpAuthEnterpriseInfo) {
		// Replaces any earlier value; passing null clears the slot and makes the getter return
		// null again.
		m_dumpAuthEnterpriseInfo = dumpAuthEnterpriseInfo;
	}

	
    /**
     * same as setDumpAuthLDAPInfo
     * 
     *
     */
	public void setDumpAuthLDAPInfo(IDumpAuthLDAPInfo dumpAuthLDAPInfo) {
		m_dumpAuthLDAPInfo = dumpAuthLDAPInfo;
	}

	
    /**
     * same as setDumpAuthWinADInfo
     * 
     *
     */
	public void setDumpAuthWinADInfo(IDumpAuthWinADInfo dumpAuthWinADInfo) {
		m_dumpAuthWinADInfo = dumpAuthWinADInfo ;
	}

	/**
     * same as setDumpAuthWinntInfo
     * 
     *
     */
	public void setDumpAuthWinntInfo(IDumpAuthWinntInfo dumpAuthWinntInfo) {
		m_dumpAuthWinntInfo = dumpAuthWinntInfo ;
	}

    /**
     * same as getNumOfChildren
     * @return <code>int</code> which indicates number of children of this CMS
     */
    public int getNumOfChildren() {
        return m_NumOfChildren;
    }

    /**
     * same as setNumOfChildren
     *
     *
     */
    public void setNumOfChildren(int numOfChildren) {
        // No range check: 0 or a negative value is kept exactly as passed.
        m_NumOfChildren = numOfChildren;
    }

    public IDumpAuthOraAppsInfo getDumpAuthOraAppsInfo() {
        return m_dumpAuthOraAppsInfo;
    }

    public void setDumpAuthOraAppsInfo(IDumpAuthOraAppsInfo dumpAuthOraAppsInfo) {
        m_dumpAuthOraAppsInfo = dumpAuthOraAppsInfo;
    }
    /**
     * Null until setDumpAuthPSE1Info has been called.
     */
    public IDumpAuthPSE1Info getDumpAuthPSE1Info() {
        return m_dumpAuthPSE1Info;
    }
    
	public IDumpAuthPsEnterpriseInfo getDumpAuthPsEnterpriseInfo() {
		 return m_dumpAuthPsEnterpriseInfo;
	}

	
	
	/**
	 * Like the other per-kind getters, returns null unless setDumpAuthSAPR3Info stored a value.
	 */
	public IDumpAuthSAPR3Info getDumpAuthSAPR3Info() {
		return m_dumpAuthSAPR3Info;
	}



	/**
	 * sets the instance of secPe1
	 * 
	 * @param info <code>IDumpAuthPSE1Info</code>
	 */

	public void setDumpAuthPSE1Info( IDumpAuthPSE1Info info) {
		m_dumpAuthPSE1Info = info;		
	}
	/**
	 * Overwrites the slot read by getDumpAuthPsEnterpriseInfo; the last call wins.
	 */
	public void setDumpAuthPsEnterpriseInfo( IDumpAuthPsEnterpriseInfo info) {
		m_dumpAuthPsEnterpriseInfo = info;		
	}


	public void setDumpAuthSAPR3Info( IDumpAuthSAPR3Info info) {
		m_dumpAuthSAPR3Info = info;	
	}





}
