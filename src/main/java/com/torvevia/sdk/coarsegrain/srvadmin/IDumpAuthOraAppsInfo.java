package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/*
 * Interface for listing descriptors for the secOraApps kind of objects
 * 
 *
 */
public interface IDumpAuthOraAppsInfo {
	/**
	 * Kind name of the security objects this interface describes.
	 */
	public static final String KIND = "secOraApps";
	/**
	 * The remaining constants are full phrases rather than short keys, so anything that matches on
	 * them must use the exact text, including spacing and case.
	 */
	public static final String FORCE_SYNC_USER = "Force Sync User";
    public static final String IS_ALAIS_AUTOADD = "Assign each added Oracle EBS alias to an account with the same name";
    public static final String IS_AVAIL = "Oracle EBS Authentication is enabled";
    public static final String IS_CREATE_NAMED_USER = "New users are created as named users";
    public static final String IS_IMPORT_USERS = "Create new aliases when the Alias Update occurs";
    public static final String OA_DOMAIN_USER = "Oracle EBS System User";
    public static final String OA_TNS_ADM = "Ora Tns Admin";
    public static final String SERVICE = "Oracle EBS Services";

	
	/**
	 * 
	 * Returns the default domain name property for secOraApps - null if not found
	 * @return <code>String</code> domain name
	 */
	public String getDefDomain() throws SDKException;
	
	/**
	 * Returns the availablitiy for secOraApps - true if available else false
	 * @return boolean value indicating availablity status
	 */
	public boolean getAvailability() throws SDKException;
	
	/**
	 * 
	 * Returns the force sync user property for secOraApps
	 * @return <code>boolean</code> force sync user flag
	 */
	public boolean getForceSyncUser() throws SDKException;

    /**
     *
     * Returns the loop back CMS property for secOraApps - null if not found
     * @return <code>String</code> loop back CMS name
     */
    public String getLoopBackCMS() throws SDKException;

    /**
     *
     * Returns the domain user passwd property for secOraApps - null if not found
     * @return <code>String</code> domain password
     */
    public String getOraDomainPasswd() throws SDKException;

    /**
     *
     * Returns the domain user name property for secOraApps - null if not found
     * @return <code>String</code> domain user
     */
    public String getOraDomainUser() throws SDKException;

    /**
     *
     * Returns the ora tns admin property for secOraApps - null if not found
     * @return <code>String</code> ora tns admin
     */
    public String getOraTnsAdmin() throws SDKException;

    /**
     *
     * Returns the service property for secOraApps - null if not found
     * @return <code>String</code> services
     */
    public String getServices() throws SDKException;

    /**
     * Returns the alias auto-add flag for secOraApps; unlike the String getters it has no null
     * case.
     */
    public boolean isAliasAutoAdd() throws SDKException;

    /**
     * Returns whether new secOraApps users are created as named users.
     */
    public boolean isCreateNamedUsers() throws SDKException;

    /**
     * Returns the import users flag for secOraApps.
     */
    public boolean isImportUsers() throws SDKException;

}
