/*
 * Declares the Enterprise authentication plugin object as an InfoObject. initialize ties it to a
 * session, an object collection, an ID and a type number. Paired getters and setters then cover
 * password age, length, reuse, re-enabling, change interval, lockout after failed logons and mixed
 * case, several of them with a separate flag for whether the rule is enforced. The trusted
 * authentication settings, the shared secret and its age complete it.
 */
package com.dranetor.sdk.plugin.authentication.enterprise;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import java.util.Date;

/**
 * The IsecEnterprise plugin API.
 */
public interface IsecEnterprise extends IInfoObject
{
	/**
	 * The short type number is the kind of number that SecurityValidator.getRightTypeID returns
	 * for a plugin.
	 */
	public void initialize(ISecuritySession isession, IInfoObjects iinfoObject, ObjectID_Ex iid, short itypeID) throws SDKException;
	public int getMaxPasswordAge();
	public void setMaxPasswordAge(int i);
	public boolean isPasswordAgeEnforced();
	public void setMaxPasswordAgeEnforced(boolean t);
	public int getMinPasswordLength();
	public void setMinPasswordLength(int i);
	public boolean isMinPasswordLengthEnforced();
	public void setMinPasswordLengthEnforced(boolean t);
	public int getUnableToRepeatNPasswords();
	public void setUnableToRepeatNPasswords(int i);
	public boolean isUnableToRepeatNPasswordsEnforced();
	public void setUnableToRepeatNPasswordsEnforced(boolean t);
	public int getReenableAccountTime();
	public void setReenableAccountTime(int i);
	public boolean isReenableAccountTimeEnforced();
	public void setReenableAccountTimeEnforced(boolean t);
	public int getMinTimeBetweenPasswordChanges();
	public void setMinTimeBetweenPasswordChanges(int i);
	public boolean isAccountDisabledAfterNFailedLogins();
	public void setAccountDisabledAfterNFailedLogins(boolean t);
	public int getMaxNumberOfAttempts();
	public void setMaxNumberOfAttempts(int i);
	public int getResetLogonAttemptCount();
	public void setResetLogonAttemptCount(int i);
	public boolean isMixedCaseEnforced();
	public void setMixedCaseEnforced(boolean t);
	public boolean isTrustedAuthenticationEnabled();
	public void setTrustedAuthenticationEnabled(boolean iFlag);
	/**
	 * The secret can only be written: no getter returns it, and isSharedSecretNotEmpty tells only
	 * whether one is set.
	 */
	public void setSharedSecret(String iPassword) throws SDKException;
	public boolean isSharedSecretNotEmpty() throws SDKException;
	/**
	 * Unlike most of the getters here, this one can throw SDKException, while its setter cannot.
	 */
	public int getTrustedPrincipalValidTime() throws SDKException;
	public void setTrustedPrincipalValidTime(int iValue);
	public int getMaxSharedSecretAge();
	public void setMaxSharedSecretAge(int iDa);
	/**
	 * The time of the last shared secret change, which pairs with getMaxSharedSecretAge.
	 */
	public java.util.Date getLastSharedSecretChangeTime();
}
