/*
 * Settings interface of the directory-domain authentication plugin, read and written as an info
 * object. It covers the domain, group mapping, admin account, user import, single sign-on,
 * Kerberos and attribute binding. Most getters declare SDKException while most setters do not, so
 * reads are declared to fail but plain writes are not.
 */
package com.dranetor.sdk.plugin.authentication.secwinad;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IsecWinAD plugin API.
 */
public interface IsecWinAD extends IInfoObject
{
	public int getAvailability() throws SDKException;
	public void setAvailability(int value);
	public String getDefaultDomain() throws SDKException;
	public void setDefaultDomain(String value);
	public String getMappedGroups() throws SDKException;
	public void setMappingGroups(String value);
	public String getAdminName() throws SDKException;
	public void setAdminName(String value);
	/**
	 * The admin password is write-only: no getter for it exists here.
	 */
	public void setAdminPassword(String value) throws SDKException;
	public boolean isAliasAutoAdd() throws SDKException;
	public void setAliasAutoAdd(boolean value);
	public boolean isImportUsers() throws SDKException;
	public void setImportUsers(boolean value);
	public boolean isCreateNamedUsers() throws SDKException;
	public void setCreateNamedUsers(boolean value);
	public boolean isSSOEnabled() throws SDKException;
	public void setSSOEnabled(boolean value);
	public int getSSOVendor() throws SDKException;
	/**
	 * Unlike most setters, this one and setSSOAccessMode declare SDKException.
	 */
	public void setSSOVendor(int value) throws SDKException;
	public String getSSOServersAndPorts() throws SDKException;
	public void setSSOServersAndPorts(String value);
	/**
	 * The shared secret is write-only, like the admin password: no getter returns it.
	 */
	public void setSSOSharedSecret(String value);
	public String getSSOAgent() throws SDKException;
	public void setSSOAgent(String value);
	public int getSSOAccessMode() throws SDKException;
	public void setSSOAccessMode(int value) throws SDKException;
	public boolean isKerberosEnabled() throws SDKException;
	public void setKerberosEnabled(boolean value);
	public boolean isCacheSecurityContext() throws SDKException;
	public void setCacheSecurityContext(boolean value);
	public String getServicePrincipalName() throws SDKException;
	public void setServicePrincipalName(String name);
	public boolean isAttributeBindingEnabled() throws SDKException;
	public void setAttributeBindingEnabled(boolean isEnabled);
	/**
	 * The binding priority is a plain int; this interface sets no range on it.
	 */
	public int getAttributeBindingPriority() throws SDKException;
	public void setAttributeBindingPriority(int value);
	/**
	 * This getter and its setter declare no SDKException, unlike the other getters.
	 */
	public String getDefaultUserLicenseRestrictionCUID();
	public void setDefaultUserLicenseRestrictionCUID(String restrictionCuid);
}
