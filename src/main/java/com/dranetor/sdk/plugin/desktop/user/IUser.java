/*
 * Gives access to a user InfoObject that is also a migration plugin: password policy flags and
 * password changes, connection, locales, named profile strings, aliases, e-mail, secondary
 * credentials, attribute binding, the IDs of the user's favorites folder, inbox and personal
 * category, recent documents, alert data and custom mapped attributes.
 */
package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import java.util.Locale;
import java.util.Set;

/**
 * The IUser plugin API.
 */
public interface IUser extends IInfoObject, IMigrationPlugin
{
	/**
	 * Takes the same session, collection, object ID and type arguments as copy, which also takes a
	 * source object and an int mode.
	 */
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException;
	public void prepareCommit() throws SDKException;
	public String getFullName() throws SDKException;
	public void setFullName(String newFullName);
	public boolean isPasswordExpiryAllowed();
	public void setPasswordExpiryAllowed(boolean newPasswordExpires);
	public boolean isPasswordToChangeAtNextLogon();
	public void setPasswordToChangeAtNextLogon(boolean newChangePasswordAtNextLogon);
	public boolean isPasswordChangeAllowed();
	public void setPasswordChangeAllowed(boolean newAllowChangePassword);
	public int getConnection();
	public void setConnection(int newConnection);
	/**
	 * Two ways to set a password: changePassword also takes the current password, setNewPassword
	 * only the new one; neither declares SDKException.
	 */
	public void changePassword(String oldPassword, String newPassword);
	public void setNewPassword(String newPassword);
	/**
	 * Group membership as a set of Integer IDs.
	 */
	public Set<Integer> getGroups();
	public Locale getPreferredViewingLocale();
	public Locale getLocale();
	public void setPreferredViewingLocale(Locale pvl);
	public void setLocale(Locale l);
	/**
	 * Profile strings are addressed by name; reading and removing may throw SDKException, setting
	 * does not.
	 */
	public String getProfileString(String name) throws SDKException;
	public void setProfileString(String name, String newProfileString);
	public void removeProfileString(String name) throws SDKException;
	public IUserAliases getAliases();
	public String getEmailAddress() throws SDKException;
	public void setEmailAddress(String address);
	/**
	 * The final modifier on an interface parameter has no effect on implementers.
	 */
	public IInfoObjectEventListener getInfoObjectEventListener(final int type);
	/**
	 * Secondary credentials are checked, added with a password, and removed by the same string;
	 * all three may throw SDKException.
	 */
	public boolean hasSecondaryCredential(String secondCred) throws SDKException;
	public void addSecondaryCredential(String secondCred, String password) throws SDKException;
	public void removeSecondaryCredential(String secondCred) throws SDKException;
	public boolean isAttributeBindingEnabled() throws SDKException;
	public void setAttributeBindingEnabled(boolean isEnabled);
	/**
	 * These delta methods match the pair on the report interface, taking the same int flags.
	 */
	public String getDelta(int deltaFlags) throws SDKException;
	public boolean applyDelta(String delta, int deltaFlags) throws SDKException;
	public int getFavoritesFolderID() throws SDKException;
	public int getInboxID() throws SDKException;
	public int getPersonalCategoryID() throws SDKException;
	/**
	 * One list of recent document IDs per action type.
	 */
	public IRecentDocuments getRecentDocuments(int actionType) throws SDKException;
	public Set<Integer> getExcludedAlerts() throws SDKException;
	public IReceivedAlertNotifications getReceivedAlertNotifications() throws SDKException;
	public String getLicenseRestrictionCUID();
	public void setLicenseRestrictionCUID(String restrictionCuid);
	public void copy( ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode) throws SDKException;
	public IMappedAttributes getCustomMappedAttributes();
	public boolean hasCustomMappedAttributes();
}
