package com.torvevia.sdk.coarsegrain.srvadmin;

/*
 * Interface for listing descriptors of all existing Autentication Enitities
 *
 */
public interface IDumpAuthInfo
{

    /**
     *
     * Returns <code>IDumpAuthEnterpriseInfo<code> object which has aggregated
     * all the secEnterprise objects' information
     *
     * @return <code>IDumpAuthEnterpriseInfo<code>
     */
    IDumpAuthEnterpriseInfo getDumpAuthEnterpriseInfo();

    /**
     *
     * Returns <code>IDumpAuthLDAPInfo<code> object which has aggregated
     * all the secLDAP objects' information
     *
     * @return <code>IDumpAuthLDAPInfo<code>
     */
    IDumpAuthLDAPInfo getDumpAuthLDAPInfo();

    /**
    *
    * Returns <code>IDumpAuthWinADInfo<code> object which has aggregated
    * all the secWinAD objects' information
    *
    * @return <code>IDumpAuthWinADInfo<code>
    */
    IDumpAuthWinADInfo getDumpAuthWinADInfo();

    /**
    *
    * Returns <code>IDumpAuthWinntInfo<code> object which has aggregated
    * all the secWinNT objects' information
    *
    * @return <code>IDumpAuthWinntInfo<code>
    */
    IDumpAuthWinntInfo getDumpAuthWinntInfo();

    /**
    *
    * Sets <code>IDumpAuthEnterpriseInfo<code> object which has aggregated
    * all the secEnterprise objects' information
    *
    */
    void setDumpAuthEnterpriseInfo(IDumpAuthEnterpriseInfo dumpAuthEnterpriseInfo);

    /**
    *
    * Sets <code>IDumpAuthLDAPInfo<code> object which has aggregated
    * all the secLDAP objects' information
    *
    */
    void setDumpAuthLDAPInfo(IDumpAuthLDAPInfo dumpAuthLDAPInfo);

    /**
    *
    * Sets <code>IDumpAuthWinADInfo<code> object which has aggregated
    * all the secWinAD objects' information
    *
    */
    void setDumpAuthWinADInfo(IDumpAuthWinADInfo dumpAuthWinADInfo);

    /**
    *
    * Sets <code>IDumpAuthWinntInfo<code> object which has aggregated
    * all the secWinNT objects' information
    *
    */
    void setDumpAuthWinntInfo(IDumpAuthWinntInfo dumpAuthWinntInfo);



    /**
     * Returns the total number of children for existing CMS.
     * @return <code>int</code> which indicates number of children of this CMS
     */
    int getNumOfChildren();

    /**
     * Sets the total number of children for existing CMS.
     * @param numOfChildren <code>int</code> indicating number of children of this CMS
     */
    void setNumOfChildren(int numOfChildren);


    /**
     * Returns <code>IDumpAuthOraAppsInfo<code> object which has aggregated
     * all the secOraApps objects' information
     *
     * @return <code>IDumpAuthOraAppsInfo<code>
     */
    IDumpAuthOraAppsInfo getDumpAuthOraAppsInfo();

    /**
    * Sets <code>IDumpAuthOraAppsInfo<code> object which has aggregated
    * all the secOraApps objects' information
    *
    */
    void setDumpAuthOraAppsInfo(IDumpAuthOraAppsInfo dumpAuthOraAppsInfo);

    /**
     * Returns <code>IDumpAuthPSE1Info<code> object which has aggregated
     * all the secPe1 objects' information
     *
     * @return <code>IDumpAuthPSE1Info<code>
     */

    IDumpAuthPSE1Info getDumpAuthPSE1Info();

	/**
	 * sets the  <code>IDumpAuthPSE1Info </code>
	 * @param info <code>IDumpAuthPSE1Info</code> 
	 */
	
	void setDumpAuthPSE1Info( IDumpAuthPSE1Info info);
	
	 /**
     * Returns <code>IDumpAuthPsEnterpriseInfo<code> object which has aggregated
     * all the secPeEnterprise objects' information
     *
     * @return <code>IDumpAuthPsEnterpriseInfo<code>
     */

    IDumpAuthPsEnterpriseInfo getDumpAuthPsEnterpriseInfo();

	/**
	 * sets the  <code>IDumpAuthPsEnterpriseInfo </code>
	 * @param info <code>IDumpAuthPsEnterpriseInfo</code> 
	 */
	
	void setDumpAuthPsEnterpriseInfo( IDumpAuthPsEnterpriseInfo  info);

	

    /**
     * Returns <code>IDumpAuthSAPR3Info<code> object which has aggregated
     * all the secSapR3 objects' information
     *
     * @return <code>IDumpAuthSAPR3Info<code>
     */

    IDumpAuthSAPR3Info getDumpAuthSAPR3Info();

	/**
	 * sets the  <code>IDumpAuthSAPR3Info </code>
	 * @param info <code>IDumpAuthSAPR3Info</code> 
	 */
	
	void setDumpAuthSAPR3Info( IDumpAuthSAPR3Info info);


}
