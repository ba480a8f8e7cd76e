/*
 * Exposes the password, lockout, trusted-authentication and shared-secret settings of an info
 * object as typed getters and setters over its properties. initialize must run first. It marks the
 * object as a system object, sets its parent id and installs a shared string handler on the
 * property collection; isSharedSecretNotEmpty also uses that handler to unpack the stored secret.
 * Most getters go through getPropInt, getPropBool or getPropDate, which throw when a property is
 * missing or holds an unexpected type. The trusted-authentication flag and the trusted-principal
 * valid time instead fall back to false and 0. Primitive setters box their values through two
 * private setProperty overloads.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

/**
 * Package-private, so instances come from code in this package, such as
 * EnterpriseAuthenticationFactory when it is asked for "desktop".
 */
class EnterpriseDesktop extends AbstractInfoObject implements IsecEnterprise
{
    /**
     * Parent id written to SI_PARENTID by initialize; one boxed Integer is shared by every
     * instance.
     */
    private static final Integer AUTHPLUGINS_CLUSTERID = new Integer(26);

    /**
     * A single default string handler shared by all instances. initialize attaches it to each
     * object's properties, and isSharedSecretNotEmpty uses it to unpack the stored secret.
     */
    private static final StringHandler s_encrypter = StringHandlerFactory.getDefaultStringHandler();

    EnterpriseDesktop()
    {
    }

    /**
     * @exclude from javadocs
     *
     * @param isession
     * @param iinfoObject
     * @param iid
     * @param itypeID
     * @throws SDKException
     */
    public void initialize(ISecuritySession isession, IInfoObjects iinfoObject, ObjectID_Ex iid, short itypeID)
    throws SDKException
    {
        // Base initialization comes first; the three lines after it then write to this object's
        // properties.
        super.initialize(isession, iinfoObject, iid, itypeID);
        // These two writes overwrite whatever system-object flag and parent id the base
        // initialization left, so every object set up here ends up with the same values.
        this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        this.setProperty(PropertyIDs.SI_PARENTID, EnterpriseDesktop.AUTHPLUGINS_CLUSTERID);
        // Installing the handler here means the property collection and isSharedSecretNotEmpty
        // work with the same handler.
        this.properties().setStringHandler(EnterpriseDesktop.s_encrypter);
    }

    /**
     * @exclude from javadocs
     */
    public int getMaxPasswordAge()
    {
        // Strict read through getPropInt: it throws PropertyNotFound if the property is absent and
        // Unexpected if the value is not an Integer; there is no default.
        return this.getPropInt(PropertyIDs.SI_MAX_PASSWORD_AGE);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setMaxPasswordAge(int i)
    {
        // Goes through the private int overload, so the value is stored as an Integer and
        // getPropInt can read it back.
        this.setProperty(PropertyIDs.SI_MAX_PASSWORD_AGE, i);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isPasswordAgeEnforced()
    {
        // Strict read through getPropBool, with the same missing-property and wrong-type
        // exceptions as getPropInt.
        return this.getPropBool(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE);
    }

    /**
     * @exclude from javadocs
     *
     * @param t
     */
    public void setMaxPasswordAgeEnforced(boolean t)
    {
        // Goes through the private boolean overload, which stores Boolean.TRUE or Boolean.FALSE.
        this.setProperty(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE, t);
    }

    /**
     * @exclude from javadocs
     */
    public int getMinPasswordLength()
    {
        return this.getPropInt(PropertyIDs.SI_MIN_PASSWORD_LENGTH);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setMinPasswordLength(int i)
    {
        this.setProperty(PropertyIDs.SI_MIN_PASSWORD_LENGTH, i);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isMinPasswordLengthEnforced()
    {
        return this.getPropBool(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH);
    }

    /**
     * @exclude from javadocs
     *
     * @param t
     */
    public void setMinPasswordLengthEnforced(boolean t)
    {
        this.setProperty(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH, t);
    }

    /**
     * @exclude from javadocs
     */
    public int getUnableToRepeatNPasswords()
    {
        return this.getPropInt(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setUnableToRepeatNPasswords(int i)
    {
        this.setProperty(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, i);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isUnableToRepeatNPasswordsEnforced()
    {
        return this.getPropBool(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
    }

    /**
     * @exclude from javadocs
     *
     * @param t
     */
    public void setUnableToRepeatNPasswordsEnforced(boolean t)
    {
        this.setProperty(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, t);
    }

    /**
     * @exclude from javadocs
     */
    public int getReenableAccountTime()
    {
        return this.getPropInt(PropertyIDs.SI_REENABLE_ACCOUNT_TIME);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setReenableAccountTime(int i)
    {
        this.setProperty(PropertyIDs.SI_REENABLE_ACCOUNT_TIME, i);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isReenableAccountTimeEnforced()
    {
        return this.getPropBool(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME);
    }

    /**
     * @exclude from javadocs
     *
     * @param t
     */
    public void setReenableAccountTimeEnforced(boolean t)
    {
        this.setProperty(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME, t);
    }

    /**
     * @exclude from javadocs
     */
    public int getMinTimeBetweenPasswordChanges()
    {
        return this.getPropInt(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setMinTimeBetweenPasswordChanges(int i)
    {
        this.setProperty(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES, i);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isAccountDisabledAfterNFailedLogins()
    {
        // Boolean switch stored separately from the attempt count that getMaxNumberOfAttempts
        // reads.
        return this.getPropBool(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS);
    }

    /**
     * @exclude from javadocs
     *
     * @param t
     */
    public void setAccountDisabledAfterNFailedLogins(boolean t)
    {
        this.setProperty(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS, t);
    }

    /**
     * @exclude from javadocs
     */
    public int getMaxNumberOfAttempts()
    {
        return this.getPropInt(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setMaxNumberOfAttempts(int i)
    {
        this.setProperty(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS, i);
    }

    /**
     * @exclude from javadocs
     */
    public int getResetLogonAttemptCount()
    {
        // Backed by the failed-login counter reset time property, read as an Integer like the
        // other counts.
        return this.getPropInt(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME);
    }

    /**
     * @exclude from javadocs
     *
     * @param i
     */
    public void setResetLogonAttemptCount(int i)
    {
        this.setProperty(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME, i);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isMixedCaseEnforced()
    {
        return this.getPropBool(PropertyIDs.SI_FORCE_MIXED_CASE);
    }

    /**
     * @exclude from javadocs
     *
     * @param t
     */
    public void setMixedCaseEnforced(boolean t)
    {
        this.setProperty(PropertyIDs.SI_FORCE_MIXED_CASE, t);
    }

    /**
     * @exclude from javadocs
     */
    public boolean isTrustedAuthenticationEnabled()
    {
        // Unlike getPropBool, a missing property yields false here instead of PropertyNotFound. A
        // value that is present but not a Boolean still throws Unexpected.
        IProperty prop = this.getProperty(PropertyIDs.SI_TRUSTED_AUTH_ENABLED);
        if ( prop != null )
        {
            Object value = prop.getValue();
            if ( value instanceof Boolean )
            {
                return ((Boolean) value).booleanValue();
            }
            throw new SDKRuntimeException.Unexpected();
        }
        return false;
    }

    public void setTrustedAuthenticationEnabled(boolean iFlag)
    {
        this.setProperty(PropertyIDs.SI_TRUSTED_AUTH_ENABLED, iFlag);
    }

    /**
     * Sets a new shared secret.
     * @param iPassword  shared secret, cannot be blank
     * @throws com.dranetor.sdk.exception.SDKException.InvalidArg
     * exception thrown if the value is blank or not set.
     */
    public void setSharedSecret(String iPassword) throws SDKException
    {

        // Null, empty and whitespace-only values are rejected; for example "   " trims to length 0
        // and throws InvalidArg. A non-blank value is stored as given, without trimming.
        if ( iPassword == null || iPassword.trim().length() == 0 )
        {
            throw new SDKException.InvalidArg("value");
        }
        // property flags for the stored secret
        this.properties().add(PropertyIDs.SI_SHARED_SECRET,
            iPassword, 25165824);
    }

    public boolean isSharedSecretNotEmpty() throws SDKException
    {
        boolean ret = false;
        IProperty prop = this.getProperty(PropertyIDs.SI_SHARED_SECRET);
        // A missing property counts as no secret, so the method returns false.
        if ( null == prop )
        {
            return false;
        }
        else
        {
            // The stored value is cast to String and unpacked with the shared handler before the
            // comparison, so the test applies to the unpacked text rather than the stored form.
            String strProp = (String) prop.getValue();
            ret = !("".equals(s_encrypter.unpack(strProp)));
        }
        return ret;
    }

    public int getTrustedPrincipalValidTime() throws SDKException
    {
        IProperty prop = this.getProperty(PropertyIDs.
            SI_TRUSTEDUSER_VALIDMS);
        // A missing value reads as 0 rather than throwing; a value that is present but not an
        // Integer throws Unexpected.
        if ( prop != null )
        {
            Object value = prop.getValue();
            if ( value instanceof Integer )
            {
                return ((Integer) value).intValue();
            }
            throw new SDKRuntimeException.Unexpected();
        }
        return 0;
    }

    public void setTrustedPrincipalValidTime(int iValue)
    {
        this.setProperty(PropertyIDs.SI_TRUSTEDUSER_VALIDMS, iValue);
    }

    /**
     * @exclude from javadocs
     *
     * @return maxSharedSecretAge
     */
    public int getMaxSharedSecretAge()
    {
        // Strict read through getPropInt, like the password-policy getters.
        return getPropInt(PropertyIDs.SI_MAX_SHAREDSECRET_AGE);
    }

    /**
     * @exclude from javadocs
     *
     * @param iDa 
     */
    public void setMaxSharedSecretAge(int iDa)
    {
        setProperty(PropertyIDs.SI_MAX_SHAREDSECRET_AGE, iDa);
    }

    /**
     * @exclude from javadocs
    Obtains when was the Last time the Shared Secret was changed
     *
     * @return lastSharedSecretChange
     *
     */
    public java.util.Date getLastSharedSecretChangeTime()
    {
        // Throws PropertyNotFound when the property is absent and Unexpected when the value is not
        // a java.util.Date.
        return getPropDate(PropertyIDs.SI_LAST_SHAREDSECRET_CHANGE_TIME);
    }

    /**
     * @exclude from javadocs
     *
     * @param id
     */
    private int getPropInt(Integer id)
    {
        // Shared strict reader used by the integer getters. A missing property becomes
        // PropertyNotFound, carrying the name from PropertyIDs.idToName, and a value of any other
        // type becomes Unexpected, so callers never receive a default.
        IProperty prop = this.getProperty(id);
        if ( prop != null )
        {
            Object value = prop.getValue();
            if ( value instanceof Integer )
            {
                return ((Integer) value).intValue();
            }
            throw new SDKRuntimeException.Unexpected();
        }
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.
            idToName(id));
    }

    /**
     * @exclude from javadocs
     *
     * @param id
     */
    private boolean getPropBool(Integer id)
    {
        // Same contract as getPropInt, but it accepts only Boolean values.
        IProperty prop = this.getProperty(id);
        if ( prop != null )
        {
            Object value = prop.getValue();
            if ( value instanceof Boolean )
            {
                return ((Boolean) value).booleanValue();
            }
            throw new SDKRuntimeException.Unexpected();
        }
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.
            idToName(id));
    }

    private Date getPropDate(Integer id)
    {
        // Same contract as getPropInt, but it accepts only Date values.
        IProperty prop = this.getProperty(id);
        if ( prop != null )
        {
            Object value = prop.getValue();
            if ( value instanceof Date )
            {
                return ((Date) value);
            }
            throw new SDKRuntimeException.Unexpected();
        }
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.
            idToName(id));
    }

    /**
     * @exclude from javadocs
     *
     * @param id
     * @param value
     */
    private void setProperty(Integer id, int value)
    {
        // Boxes the int so the value is stored as an Integer, the only type getPropInt accepts on
        // read.
        this.setProperty(id, new Integer(value));
    }

    /**
     * @exclude from javadocs
     *
     * @param id
     * @param value
     */
    private void setProperty(Integer id, boolean value)
    {
        // Maps the primitive to the shared Boolean constants, the type getPropBool accepts on
        // read.
        this.setProperty(id, value ? Boolean.TRUE : Boolean.FALSE);
    }

}
