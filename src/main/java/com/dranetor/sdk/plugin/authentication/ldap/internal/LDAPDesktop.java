/*
 * Exposes the LDAP authentication plugin's settings as typed getters and setters over the info
 * object's property store, each keyed by one PropertyIDs constant. Setters box their argument and
 * write it with setProperty. Getters read through getPropertyWrapper, which turns a missing
 * property into SDKException.PropertyNotFound, and then cast the value to the type their setter
 * wrote. Flags use two encodings: some are stored as Boolean objects, while SSO, Kerberos and
 * security-context caching are stored as Integer 1 or 0. A few setters transform their input
 * before storing it, and initialize marks every instance as a system object under a fixed parent
 * id.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * Info object holding the settings of the LDAP authentication plugin.
 */
class LDAPDesktop extends AbstractInfoObject implements IsecLDAP
{
    /**
     * Parent id that initialize writes into SI_PARENTID; it is boxed once and shared by every
     * instance.
     */
    private static final Integer AUTHPLUGINS = new Integer(26);

    /**
     * Lookup used by most getters. It returns the stored property, or throws PropertyNotFound
     * carrying the requested id when getProperty yields null, so callers never handle a null
     * IProperty. Callers still cast getValue() themselves, so the stored value must have the type
     * the caller expects.
     */
    private IProperty getPropertyWrapper(Integer propName) throws SDKException
    {
        IProperty property = getProperty(propName);

        if (null == property)
        {
            // wrap up the exception -- the reason will be carried within the
            // exception
            throw new SDKException.PropertyNotFound(propName);
        }

        return property;
    }

    /**
     * Initializes the object and marks it as a system object placed under
     * the authentication plugins parent.
     */
    @Override
    public void initialize(ISecuritySession session, IInfoObjects contextObjects,
                           ObjectID_Ex id, short occaFlags) throws SDKException
    {
        // The superclass sets up the session, context and id first; the two properties below are
        // written only after that call returns.
        super.initialize(session, contextObjects, id, occaFlags);

        // Every initialized instance gets both values, whatever the caller passes in occaFlags.
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, AUTHPLUGINS);
    }

    /** @see IsecLDAP#setServerAdminPassword(java.lang.String) */
    public void setServerAdminPassword(String passwd)
    {
        // The argument itself is not stored. The result of AuthUtil.encryptPassword goes into
        // SI_APS_ADMIN_PWD, and this class has no getter that reads it back.
        setProperty(PropertyIDs.SI_APS_ADMIN_PWD, AuthUtil.encryptPassword(passwd));
    }

    /** @see IsecLDAP#setReferralAdminPassword(java.lang.String) */
    public void setReferralAdminPassword(String passwd)
    {
        // Same handling as the server admin password: only the AuthUtil.encryptPassword result is
        // stored, and no getter for SI_REFERRAL_PWD exists here.
        setProperty(PropertyIDs.SI_REFERRAL_PWD, AuthUtil.encryptPassword(passwd));
    }

    /** @see IsecLDAP#setImportUsers */
    public void setImportUsers(boolean bImportUsers)
    {
        // Boolean flags are stored as the shared Boolean.TRUE and Boolean.FALSE constants.
        // isImportUsers casts the value back to Boolean, so this id must not hold an Integer.
        setProperty(PropertyIDs.SI_IMPORT_USERS, bImportUsers ? Boolean.TRUE
                                                              : Boolean.FALSE);
    }

    /**
     * @see IsecLDAP#getServerAuthStrength()
     */
    public int getServerAuthStrength() throws SDKException
    {
        // The cast expects the Integer written by setServerAuthStrength. The value is unboxed
        // without a range check, matching the setter, which accepts any int.
        final Integer result = (Integer)getPropertyWrapper(
            PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH).getValue();

        return result.intValue();
    }

    /** @see IsecLDAP#setServerAuthStrength(int) */
    public void setServerAuthStrength(int serverAuthStrength) throws SDKException
    {
        setProperty(PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH, new Integer(
            serverAuthStrength));
    }

    /** @see IsecLDAP#getCertificateDBPath() */
    public String getCertificateDBPath() throws SDKException
    {
        // Like the other String getters, this throws PropertyNotFound when the id is absent rather
        // than returning null or a default.
        return (String)getPropertyWrapper(PropertyIDs.SI_CERTIFICATE_DB_PATH).getValue();
    }

    /** @see IsecLDAP#setCertificateDBPath(java.lang.String) */
    public void setCertificateDBPath(String value)
    {
        setProperty(PropertyIDs.SI_CERTIFICATE_DB_PATH, value);
    }

    /** @see IsecLDAP#getKeyDBPath() */
    public String getKeyDBPath() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_KEY_DB_PATH).getValue();
    }

    /** @see IsecLDAP#setKeyDBPath(java.lang.String) */
    public void setKeyDBPath(String value)
    {
        setProperty(PropertyIDs.SI_KEY_DB_PATH, value);
    }

    /** @see IsecLDAP#getKeyDBPassword() */
    public String getKeyDBPassword() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_KEY_DB_PWD).getValue();
    }

    /** @see IsecLDAP#setKeyDBPassword(java.lang.String) */
    public void setKeyDBPassword(String value) throws SDKException
    {
        // The stored value is whatever LDAPHostInfoHelper.validateUserInput returns for this input
        // with the flag true, not necessarily the argument unchanged. Unlike the admin and
        // referral passwords, it does not pass through encryptPassword, and getKeyDBPassword
        // returns the stored string as is.
        setProperty(PropertyIDs.SI_KEY_DB_PWD, LDAPHostInfoHelper.validateUserInput(value, true));

    }

    /** @see IsecLDAP#isImportUsers() */
    public boolean isImportUsers() throws SDKException
    {
        // Reads back the Boolean written by setImportUsers; a missing property raises
        // PropertyNotFound rather than defaulting to false.
        final Boolean bIsImportUsers = (Boolean)getPropertyWrapper(
            PropertyIDs.SI_IMPORT_USERS).getValue();

        return bIsImportUsers.booleanValue();
    }

    /** @see IsecLDAP#setCreateNamedUsers(boolean) */
    public void setCreateNamedUsers(final boolean bCreateNamedUsers)
    {
        setProperty(PropertyIDs.SI_CREATE_NAMEDUSERS,
            bCreateNamedUsers ? Boolean.TRUE : Boolean.FALSE);
    }

    /** @see IsecLDAP#isCreateNamedUsers() */
    public boolean isCreateNamedUsers() throws SDKException
    {
        final Boolean bCreateNamedUsers = (Boolean)getPropertyWrapper(
            PropertyIDs.SI_CREATE_NAMEDUSERS).getValue();

        return bCreateNamedUsers.booleanValue();
    }

    /** @see IsecLDAP#getAuthType() */
    public int getAuthType() throws SDKException
    {
        // Returns the int given to setAuthType unchanged; no mapping or validation happens on
        // either side.
        final Integer type = (Integer)getPropertyWrapper(PropertyIDs.SI_AUTH_TYPE).getValue();
        return type.intValue();
    }

    /** @see IsecLDAP#setAuthType(int) */
    public void setAuthType(final int iAuthType)
    {
        // Any int is accepted here, unlike setSSOVendor and setSSOAccessMode, which reject values
        // outside their ranges.
        setProperty(PropertyIDs.SI_AUTH_TYPE, new Integer(iAuthType));
    }

    /** @see IsecLDAP#getClientCertificateNickName() */
    public String getClientCertificateNickName() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_CLIENT_CERT_NICKNAME).getValue();
    }

    /** @see IsecLDAP#setClientCertificateNickName(java.lang.String) */
    public void setClientCertificateNickName(String value)
    {
        setProperty(PropertyIDs.SI_CLIENT_CERT_NICKNAME, value);
    }

    /** @see IsecLDAP#getAvailability */
    public int getAvailability() throws SDKException
    {
        // Casts and unboxes in one expression, so the property must hold an Integer, as
        // setAvailability writes.
        return ((Integer)getPropertyWrapper(PropertyIDs.SI_AVAIL).getValue()).intValue();
    }

    /** @see IsecLDAP#setAvailability */
    public void setAvailability(int value) throws SDKException
    {
        setProperty(PropertyIDs.SI_AVAIL, new Integer(value));
    }

    /** @see IsecLDAP#getHostAndPort() */
    public String getHostAndPort() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_HOST_AND_PORT).getValue();
    }

    /** @see IsecLDAP#setHostAndPort(java.lang.String) */
    public void setHostAndPort(final String value)
    {
        setProperty(PropertyIDs.SI_HOST_AND_PORT, value);
    }

    /** @see IsecLDAP#getBaseDN() */
    public String getBaseDN() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_BASE_DN).getValue();
    }

    /** @see IsecLDAP#setBaseDN(java.lang.String) */
    public void setBaseDN(final String value)
    {
        setProperty(PropertyIDs.SI_BASE_DN, value);
    }

    /** @see IsecLDAP#getMappedGroups() */
    public String getMappedGroups() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_MAPPED_GROUPS).getValue();
    }

    /** @see IsecLDAP#setMappedGroups(java.lang.String) */
    public void setMappedGroups(final String value)
    {
        setProperty(PropertyIDs.SI_MAPPED_GROUPS, value);
    }

    /** @see IsecLDAP#getReferralDN() */
    public String getReferralDN() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_REFERRAL_DN).getValue();
    }

    /** @see IsecLDAP#setReferralDN(java.lang.String) */
    public void setReferralDN(String value)
    {
        setProperty(PropertyIDs.SI_REFERRAL_DN, value);
    }

    /** @see IsecLDAP#getServerAdminDN() */
    public String getServerAdminDN() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_APS_ADMIN_DN).getValue();
    }

    /** @see IsecLDAP#setServerAdminDN(java.lang.String) */
    public void setServerAdminDN(String value)
    {
        setProperty(PropertyIDs.SI_APS_ADMIN_DN, value);
    }

    /** @see IsecLDAP#getMaxReferralHops */
    public int getMaxReferralHops() throws SDKException
    {
        // Returns the hop count exactly as stored; setMaxReferralHops accepts any int, including
        // zero or negative values.
        return ((Integer)getPropertyWrapper(PropertyIDs.SI_MAX_REFERRAL_HOPS).getValue()).intValue();
    }

    /** @see IsecLDAP#setMaxReferralHops */
    public void setMaxReferralHops(int value)
    {
        setProperty(PropertyIDs.SI_MAX_REFERRAL_HOPS, new Integer(value));
    }

    /** @see IsecLDAP#getUserObjectClass() */
    public String getUserObjectClass() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_USER_ATTR).getValue();
    }

    /** @see IsecLDAP#setUserObjectClass(java.lang.String) */
    public void setUserObjectClass(String value)
    {
        setProperty(PropertyIDs.SI_USER_ATTR, value);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP#getStaticGroupObjectClass()
     */
    public String getStaticGroupObjectClass() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_STATIC_GROUP_ATTR).getValue();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP#setStaticGroupObjectClass(java.lang.String)
     */
    public void setStaticGroupObjectClass(String value)
    {
        setProperty(PropertyIDs.SI_STATIC_GROUP_ATTR, value);
    }

    /** @see IsecLDAP#getDynamicGroupObjectClass() */
    public String getDynamicGroupObjectClass() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_DYNAMIC_GROUP_ATTR).getValue();
    }

    /** @see IsecLDAP#setDynamicGroupObjectClass(java.lang.String) */
    public void setDynamicGroupObjectClass(String value)
    {
        setProperty(PropertyIDs.SI_DYNAMIC_GROUP_ATTR, value);
    }

    /** @see IsecLDAP#getGroupMemberAttribute() */
    public String getGroupMemberAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR).getValue();
    }

    /** @see IsecLDAP#setGroupMemberAttribute(java.lang.String) */
    public void setGroupMemberAttribute(String value)
    {
        setProperty(PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR, value);
    }

    /** @see IsecLDAP#getGroupMemberUrlAttribute() */
    public String getGroupMemberUrlAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR).getValue();
    }

    /** @see IsecLDAP#setGroupMemberUrlAttribute(java.lang.String) */
    public void setGroupMemberUrlAttribute(String value)
    {
        setProperty(PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR, value);
    }

    /** @see IsecLDAP#getDefaultUserSearchAttribute() */
    public String getDefaultUserSearchAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR).getValue();
    }

    /** @see IsecLDAP#setDefaultUserSearchAttribute(java.lang.String) */
    public void setDefaultUserSearchAttribute(String value)
    {
        setProperty(PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR, value);
    }

    /** @see IsecLDAP#getDefaultGroupSearchAttribute() */
    public String getDefaultGroupSearchAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR).getValue();
    }

    /** @see IsecLDAP#setDefaultGroupSearchAttribute(java.lang.String) */
    public void setDefaultGroupSearchAttribute(String value)
    {
        setProperty(PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR, value);
    }

    /** @see IsecLDAP#getUserDescriptionAttribute() */
    public String getUserDescriptionAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_USER_DESC_ATTR).getValue();
    }

    /** @see IsecLDAP#setUserDescriptionAttribute(java.lang.String) */
    public void setUserDescriptionAttribute(String value)
    {
        setProperty(PropertyIDs.SI_USER_DESC_ATTR, value);
    }

    /** @see IsecLDAP#getGroupDescriptionAttribute() */
    public String getGroupDescriptionAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_GROUP_DESC_ATTR).getValue();
    }

    /** @see IsecLDAP#setGroupDescriptionAttribute(java.lang.String) */
    public void setGroupDescriptionAttribute(String value)
    {
        setProperty(PropertyIDs.SI_GROUP_DESC_ATTR, value);
    }

    /** @see IsecLDAP#getObjectClassAttribute() */
    public String getObjectClassAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_OBJECT_CLASS_ATTR).getValue();
    }

    /** @see IsecLDAP#setObjectClassAttribute(java.lang.String) */
    public void setObjectClassAttribute(String value)
    {
        setProperty(PropertyIDs.SI_OBJECT_CLASS_ATTR, value);
    }

    /** @see IsecLDAP#getMaxEntriesPerOrQuery */
    public int getMaxEntriesPerOrQuery() throws SDKException
    {
        // The stored Integer is returned as an int with no bounds applied.
        return ((Integer)getPropertyWrapper(PropertyIDs.SI_MAX_ENTRIES_PER_OR_QUERY).getValue()).intValue();
    }

    /** @see IsecLDAP#setMaxEntriesPerOrQuery */
    public void setMaxEntriesPerOrQuery(int value)
    {
        setProperty(PropertyIDs.SI_MAX_ENTRIES_PER_OR_QUERY, new Integer(value));
    }

    public boolean isAliasAutoAdd() throws SDKException
    {
        // Same Boolean encoding as the import-users flag; it pairs with setAliasAutoAdd below.
        return ((Boolean)getPropertyWrapper(PropertyIDs.SI_ALIAS_AUTOADD).getValue()).booleanValue();
    }

    public void setAliasAutoAdd(boolean value)
    {
        setProperty(PropertyIDs.SI_ALIAS_AUTOADD, value ? Boolean.TRUE
                                                        : Boolean.FALSE);
    }

    /** @see IsecLDAP#isSSOEnabled */
    public boolean isSSOEnabled() throws SDKException
    {
        // SSO is stored as an Integer, not a Boolean, so the cast must be to Integer. Any non-zero
        // value reads as enabled: a stored 2 returns true and only 0 returns false.
        final Integer ssoEnabled = (Integer)getPropertyWrapper(
            PropertyIDs.SI_SSO_ENABLED).getValue();

        if (ssoEnabled.intValue() == 0)
            return false;
        else
            return true;
    }

    /** @see IsecLDAP#setSSOEnabled */
    public void setSSOEnabled(boolean value)
    {
        // Writes exactly 1 or 0, so a value set here reads back through isSSOEnabled unchanged.
        setProperty(PropertyIDs.SI_SSO_ENABLED, value ? new Integer(1)
                                                      : new Integer(0));
    }

    /** @see IsecLDAP#getSSOVendor() */
    public int getSSOVendor() throws SDKException
    {
        final Integer ssoVendor = (Integer)getPropertyWrapper(PropertyIDs.SI_SSO_VENDOR).getValue();

        return ssoVendor.intValue();
    }

    /** @see IsecLDAP#setSSOVendor(int) */
    public void setSSOVendor(int ssoVendor) throws SDKException
    {
        // Only 0 and 1 pass. For example, 2 or -1 throws InvalidArg and leaves the stored vendor
        // untouched, because the check runs before setProperty.
        if ((ssoVendor < 0) || (ssoVendor > 1))
            throw new SDKException.InvalidArg(ssoVendor);
        setProperty(PropertyIDs.SI_SSO_VENDOR, new Integer(ssoVendor));
    }

    /** @see IsecLDAP#getSSOServersAndPorts() */
    public String getSSOServersAndPorts() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_SSO_SERVERS_AND_PORTS).getValue();
    }

    /** @see IsecLDAP#setSSOServersAndPorts(java.lang.String) */
    public void setSSOServersAndPorts(String value)
    {
        setProperty(PropertyIDs.SI_SSO_SERVERS_AND_PORTS, value);
    }

    public void setSSOSharedSecret(String value)
    {
        // The result of AuthUtil.encryptPassword is stored instead of the raw secret, and this
        // class has no getter for SI_SSO_SHARED_SECRET.
        setProperty(PropertyIDs.SI_SSO_SHARED_SECRET, AuthUtil.encryptPassword(value));
    }

    /** @see IsecLDAP#getSSOAgent */
    public String getSSOAgent() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_SSO_AGENT).getValue();
    }

    /** @see IsecLDAP#setSSOAgent */
    public void setSSOAgent(String value)
    {
        setProperty(PropertyIDs.SI_SSO_AGENT, value);
    }

    /** @see IsecLDAP#getSSOAccessMode */
    public int getSSOAccessMode() throws SDKException
    {
        // Returns the stored mode. Values written through setSSOAccessMode lie in 0 to 2, but
        // nothing here checks the value read back.
        final Integer value = (Integer)getPropertyWrapper(
            PropertyIDs.SI_SSO_ACCESS_MODE).getValue();

        return value.intValue();
    }

    /** @see IsecLDAP#setSSOAccessMode */
    public void setSSOAccessMode(int accessMode) throws SDKException
    {
        // Accepts 0, 1 or 2. For example, 3 throws InvalidArg before anything is written.
        if ((accessMode < 0) || (accessMode > 2))
            throw new SDKException.InvalidArg(accessMode);
        setProperty(PropertyIDs.SI_SSO_ACCESS_MODE, new Integer(accessMode));
    }

    /** @see IsecLDAP#getUserNameAttribute */
    public String getUserNameAttribute() throws SDKException
    {

        return (String)getPropertyWrapper(PropertyIDs.SI_USER_NAME_ATTR).getValue();
    }

    /** @see IsecLDAP#setUserNameAttribute */
    public void setUserNameAttribute(String userNameAttr) throws SDKException
    {
        setProperty(PropertyIDs.SI_USER_NAME_ATTR, userNameAttr);
    }

    /** @see IsecLDAP#getUserFullNameAttribute */
    public String getUserFullNameAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_USER_FULL_NAME_ATTR).getValue();
    }

    /** @see IsecLDAP#setUserFullNameAttribute */
    public void setUserFullNameAttribute(String userFullNameAttr)
    {
        setProperty(PropertyIDs.SI_USER_FULL_NAME_ATTR, userFullNameAttr);
    }

    /** @see IsecLDAP#getUserEmailAttribute */
    public String getUserEmailAttribute() throws SDKException
    {
        return (String)getPropertyWrapper(PropertyIDs.SI_USER_EMAIL_ATTR).getValue();
    }

    /** @see IsecLDAP#setUserEmailAttribute */
    public void setUserEmailAttribute(String userEmailAttr)
    {
        setProperty(PropertyIDs.SI_USER_EMAIL_ATTR, userEmailAttr);
    }

    public boolean isAttributeBindingEnabled() throws SDKException
    {
        // Cast to Boolean, matching setAttributeBindingEnabled, which stores Boolean.TRUE or
        // Boolean.FALSE.
        return ((Boolean)(getPropertyWrapper(PropertyIDs.SI_ENABLE_ATTR_BINDING).getValue())).booleanValue();
    }

    public void setAttributeBindingEnabled(boolean isEnabled)
    {
        setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, isEnabled ? Boolean.TRUE
                                                                  : Boolean.FALSE);
    }

    public int getAttributeBindingPriority() throws SDKException
    {
        // Returns the priority unboxed; setAttributeBindingPriority stores any int without
        // validation.
        return ((Integer)(getPropertyWrapper(PropertyIDs.SI_ATTR_BINDING_PRIORITY).getValue())).intValue();
    }

    public void setAttributeBindingPriority(int value)
    {
        setProperty(PropertyIDs.SI_ATTR_BINDING_PRIORITY, new Integer(value));
    }

    public String getDefaultUserLicenseRestrictionCUID()
    {
        // Unlike the other getters, an absent property yields null instead of PropertyNotFound,
        // which is why this method declares no SDKException. Callers must handle null.
        IProperty p = getProperty(PropertyIDs.SI_DEFAULT_THIRDPARTY_USER_LICENSE);
        if (null == p)
            return null;
        else
            return (String)p.getValue();
    }

    public void setDefaultUserLicenseRestrictionCUID(String restrictionCuid)
    {
        // The CUID is stored as given; no format check is made.
        setProperty(PropertyIDs.SI_DEFAULT_THIRDPARTY_USER_LICENSE, restrictionCuid);
    }

    /** @see IsecLDAP#getDefaultRealm() */
    public String getDefaultRealm() throws SDKException
    {
        // The same check as getPropertyWrapper, done inline: a missing realm throws
        // PropertyNotFound with SI_DEFAULT_REALM.
        final IProperty prop = getProperty(PropertyIDs.SI_DEFAULT_REALM);
        if (null == prop)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_DEFAULT_REALM);
        return (String)prop.getValue();
    }

    /** @see IsecLDAP#setDefaultRealm(java.lang.String) */
    public void setDefaultRealm(String value)
    {
        // Upper-casing uses Locale.ENGLISH so the stored form does not depend on the JVM default
        // locale. For example, "example.com" is stored as "EXAMPLE.COM". The value must be
        // non-null, since toUpperCase is called on it directly.
        String upperVal = value.toUpperCase(Locale.ENGLISH);
        setProperty(PropertyIDs.SI_DEFAULT_REALM, upperVal);
    }

    /** @see IsecLDAP#isKerberosEnabled() */
    public boolean isKerberosEnabled() throws SDKException
    {
        final Integer kerbEnabled = (Integer)getPropertyWrapper(
            PropertyIDs.SI_KERBEROS_ENABLED).getValue();

        // Integer-encoded like the SSO flag: a stored 0 means disabled, and any other value, such
        // as 1, means enabled.
        if (kerbEnabled.intValue() == 0)
            return false;
        else
            return true;
    }

    /** @see IsecLDAP#setKerberosEnabled(boolean) */
    public void setKerberosEnabled(boolean value)
    {
        // Stores 1 or 0, keeping the Integer encoding that isKerberosEnabled expects.
        setProperty(PropertyIDs.SI_KERBEROS_ENABLED, value ? new Integer(1)
                                                           : new Integer(0));
    }

    /** @see IsecLDAP#isCacheSecurityContext() */
    public boolean isCacheSecurityContext() throws SDKException
    {
        final Integer cacheEnabled = (Integer)getPropertyWrapper(
            PropertyIDs.SI_CACHE_SECCONTEXT).getValue();

        // Also Integer-encoded, so only 0 reads as false. Storing a Boolean under this id would
        // make the cast fail.
        if (cacheEnabled.intValue() == 0)
            return false;
        else
            return true;
    }

    /** @see IsecLDAP#setCacheSecurityContext(boolean) */
    public void setCacheSecurityContext(boolean value)
    {
        // Writes 1 for true and 0 for false, so a value set here round-trips through
        // isCacheSecurityContext.
        setProperty(PropertyIDs.SI_CACHE_SECCONTEXT, value ? new Integer(
            1) : new Integer(0));
    }

    /** @see IsecLDAP#getServicePrincipalName() */
    public String getServicePrincipalName() throws SDKException
    {
        // Inline missing-property check, with the same outcome as getPropertyWrapper:
        // PropertyNotFound carrying SI_SERVER_SSPI_SPN.
        final IProperty prop = getProperty(PropertyIDs.SI_SERVER_SSPI_SPN);
        if (null == prop)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_SSPI_SPN);

        return (String)prop.getValue();
    }

    /** @see IsecLDAP#setServicePrincipalName(java.lang.String) */
    public void setServicePrincipalName(String name)
    {
        setProperty(PropertyIDs.SI_SERVER_SSPI_SPN, name);
    }

    /** @see IsecLDAP#getUserPrincipalNameAttribute() */
    public String getUserPrincipalNameAttribute() throws SDKException
    {
        // Returns the stored attribute name as a String, throwing PropertyNotFound when it is
        // absent.
        return (String) getPropertyWrapper(PropertyIDs.SI_USER_PRINCIPAL_NAME_ATTR).getValue();
    }

    /** @see IsecLDAP#setUserPrincipalNameAttribute(java.lang.String)  */
    public void setUserPrincipalNameAttribute(String value)
    {
        setProperty(PropertyIDs.SI_USER_PRINCIPAL_NAME_ATTR, value);
    }
}
