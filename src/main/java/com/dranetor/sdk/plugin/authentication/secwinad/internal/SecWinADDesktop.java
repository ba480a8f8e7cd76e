/*
 * Exposes this plugin's desktop settings as typed getters and setters over the property store
 * inherited from AbstractInfoObject, each keyed by a PropertyIDs constant. Setters wrap primitives
 * in Integer or Boolean before storing, and getters fetch the IProperty and cast its value back.
 * Most getters throw SDKException.PropertyNotFound when the property is absent; some read it with
 * no null test, and one returns null. The admin password and SSO shared secret are stored only
 * after AuthUtil.encryptPassword, and no getter reads either back.
 */
package com.dranetor.sdk.plugin.authentication.secwinad.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;
import com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class SecWinADDesktop extends AbstractInfoObject implements IsecWinAD
{

	/**
	 * Reads SI_AVAIL, which must hold an Integer; an absent property throws PropertyNotFound
	 * instead of giving a default.
	 */
	public int getAvailability()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_AVAIL);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_AVAIL);
		return ((Integer)prop.getValue()).intValue();
	}

	public void setAvailability(int value)
	{
		this.setProperty(PropertyIDs.SI_AVAIL,new Integer(value));
	}


	public String getDefaultDomain()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_DEFAULT_DOMAIN);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_DEFAULT_DOMAIN);
		return (String)prop.getValue();
	}

	public void setDefaultDomain(String value)
	{
		this.setProperty(PropertyIDs.SI_DEFAULT_DOMAIN,value);
	}
	
	public String getMappedGroups()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_MAPPED_GROUPS);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_MAPPED_GROUPS);
		return (String)prop.getValue();
	}

		
	/**
	 * Writes the same SI_MAPPED_GROUPS property that getMappedGroups reads, despite the differing
	 * name.
	 */
	public void setMappingGroups(String value)
	{
		this.setProperty(PropertyIDs.SI_MAPPED_GROUPS,value);
	}
	
	
	/**
	 * The admin name is kept under the SI_APS_ADMIN_DN property.
	 */
	public String getAdminName()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_APS_ADMIN_DN);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_APS_ADMIN_DN);
		return (String)prop.getValue();
	}

	public void setAdminName(String value)
	{
		this.setProperty(PropertyIDs.SI_APS_ADMIN_DN,value);
	}


	/**
	 * The value is encrypted before it is stored, so the property never holds the plain text.
	 */
	public void setAdminPassword(String value)
	throws SDKException
	{
		this.setProperty(PropertyIDs.SI_APS_ADMIN_PWD,AuthUtil.encryptPassword(value));
	}

    /** @see com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD#isAliasAutoAdd() */
    public boolean isAliasAutoAdd() throws SDKException
    {
        IProperty prop = this.getProperty(PropertyIDs.SI_ALIAS_AUTOADD);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_ALIAS_AUTOADD);
        // The stored Boolean is auto-unboxed on return.
        return (Boolean)prop.getValue();
    }

    /** @see com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD#setAliasAutoAdd(boolean) */
    public void setAliasAutoAdd(boolean value)
    {
        this.setProperty(PropertyIDs.SI_ALIAS_AUTOADD, new Boolean(value));
    }

	public boolean isImportUsers()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_IMPORT_USERS);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_IMPORT_USERS);
		return (Boolean)prop.getValue();
	}

	public void setImportUsers(boolean value)
	{
		this.setProperty(PropertyIDs.SI_IMPORT_USERS,new Boolean(value));
	}
    
    public boolean isCreateNamedUsers() throws SDKException
    {
        IProperty prop = this.getProperty(PropertyIDs.SI_CREATE_NAMEDUSERS);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_CREATE_NAMEDUSERS);
        return (Boolean) prop.getValue();
    }

    public void setCreateNamedUsers(boolean value)
    {
        this.setProperty(PropertyIDs.SI_CREATE_NAMEDUSERS, new Boolean(value));
    }

	public boolean isSSOEnabled()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_SSO_ENABLED);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_SSO_ENABLED);
		return ((Boolean)prop.getValue()).booleanValue();
	}
	
	
	public void setSSOEnabled(boolean value)
	{
		this.setProperty(PropertyIDs.SI_SSO_ENABLED,new Boolean(value));
	}
	
	/**
	 * Unlike the checked getters, this reads SI_SSO_VENDOR with no null test, so an absent
	 * property ends in a NullPointerException rather than PropertyNotFound.
	 */
	public int getSSOVendor()
	throws SDKException
	{
		Integer ssoVendor = (Integer) this.getProperty(PropertyIDs.SI_SSO_VENDOR).getValue();
		return ssoVendor.intValue();
	}
	
	public void setSSOVendor(int value)
	throws SDKException
	{
		// Only 0 and 1 are accepted; for example setSSOVendor(2) throws InvalidArg(2) and leaves
		// the property unchanged.
		if ( value < 0 || value > 1)
			throw new SDKException.InvalidArg(value);
		this.setProperty(PropertyIDs.SI_SSO_VENDOR,new Integer(value));
	}
	
	/**
	 * Reads with no null test, like getSSOVendor.
	 */
	public String getSSOServersAndPorts()
	throws SDKException
	{
		return (String) this.getProperty(PropertyIDs.SI_SSO_SERVERS_AND_PORTS).getValue();
	}

	public void setSSOServersAndPorts(String value)
	{
		this.setProperty(PropertyIDs.SI_SSO_SERVERS_AND_PORTS,value);
	}
	
	public void setSSOSharedSecret(String value)
	{
		// Stored encrypted, as in setAdminPassword.
		this.setProperty(PropertyIDs.SI_SSO_SHARED_SECRET,AuthUtil.encryptPassword(value));
	}
	
	public String getSSOAgent()
	throws SDKException
	{
		return (String) this.getProperty(PropertyIDs.SI_SSO_AGENT).getValue();
	}

	public void setSSOAgent(String value)
	{
		this.setProperty(PropertyIDs.SI_SSO_AGENT,value);
	}
	
	/**
	 * Reads with no null test and unboxes the Integer explicitly.
	 */
	public int getSSOAccessMode()
	throws SDKException
	{
		return ((Integer) this.getProperty(PropertyIDs.SI_SSO_ACCESS_MODE).getValue()).intValue();
	}

	public void setSSOAccessMode(int value)
	throws SDKException
	{
		// Accepts 0 through 2; a value of -1 or 3 throws InvalidArg before anything is written.
		if ( value < 0 || value > 2)
			throw new SDKException.InvalidArg(value);
		this.setProperty(PropertyIDs.SI_SSO_ACCESS_MODE,new Integer(value));
	}
	
	public boolean isKerberosEnabled()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_KERBEROS_ENABLED);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_KERBEROS_ENABLED);
		return (Boolean)prop.getValue();
	}

	public void setKerberosEnabled(boolean value)
	{
		this.setProperty(PropertyIDs.SI_KERBEROS_ENABLED,new Boolean(value));
	}
	public boolean isCacheSecurityContext()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_CACHE_SECCONTEXT);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_CACHE_SECCONTEXT);
		return (Boolean)prop.getValue();
	}

	public void setCacheSecurityContext(boolean value)
	{
		this.setProperty(PropertyIDs.SI_CACHE_SECCONTEXT,new Boolean(value));
	}
	public String getServicePrincipalName()
	throws SDKException
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_SERVER_SSPI_SPN);
		if (prop == null)
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_SSPI_SPN);
		return (String)prop.getValue();
	}
	public void setServicePrincipalName(String name)
	{
		this.setProperty(PropertyIDs.SI_SERVER_SSPI_SPN,name);
	}
    
    /**
     * Reads with no null test and unboxes the Boolean explicitly.
     */
    public boolean isAttributeBindingEnabled() throws SDKException
    {
        return ((Boolean) this.getProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING).getValue()).booleanValue();
    }

    public void setAttributeBindingEnabled(boolean isEnabled)
    {
        // Stores the shared Boolean constants instead of new instances.
        this.setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, isEnabled ? Boolean.TRUE : Boolean.FALSE);
    }
    
    public int getAttributeBindingPriority() throws SDKException
    {
        return ((Integer)this.getProperty(PropertyIDs.SI_ATTR_BINDING_PRIORITY).getValue()).intValue();
    }

    public void setAttributeBindingPriority(int value)
    {
        this.setProperty(PropertyIDs.SI_ATTR_BINDING_PRIORITY,new Integer(value));
    }
    
    
    /**
     * Returns null when SI_DEFAULT_THIRDPARTY_USER_LICENSE is absent; it is the only getter here
     * that neither throws nor dereferences a missing property.
     */
    public String getDefaultUserLicenseRestrictionCUID() 
    {
        IProperty p = getProperty(PropertyIDs.SI_DEFAULT_THIRDPARTY_USER_LICENSE);
        if(p== null)
            return null;
        return (String)p.getValue();
    }
    public void setDefaultUserLicenseRestrictionCUID(String restrictionCuid) 
    {
        this.setProperty(PropertyIDs.SI_DEFAULT_THIRDPARTY_USER_LICENSE, restrictionCuid);
    }

}
