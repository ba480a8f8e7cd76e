package com.dranetor.sdk.plugin.desktop.user.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.torvevia.sdk.plugin.desktop.common.internal.AbstractPrincipal;
import com.torvevia.sdk.plugin.desktop.common.internal.ReceivedAlertNotifications;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.DeterministicCuidUtility;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.UserInfo;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.plugin.desktop.internal.UserGroupAssociates;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.user.IMappedAttributes;
import com.dranetor.sdk.plugin.desktop.user.IRecentDocuments;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropContainerHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.TraceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * User object implementation for the InfoStore. It inherits from AbstractPrincipal and also supports an IUserAliases
 * interface that contains information about the authentication types available.
 */
class User extends AbstractPrincipal implements IUser
{
   /** default license restriction cuid of a user */
   private static final String KEY_USER_LICENSE_CUID = "AVR_mXWxFYdKn38wvfmTtOc";

   /**
    * Filled lazily by getGroups and not refreshed, so it reflects the groups at first access plus
    * changes made through the set itself.
    */
   private Set<Integer> m_groups; // contains all the group ids for this user, this is a snapshot
   private IUserAliases m_userAliases; // Contains all the user aliases

   private IMappedAttributes m_userAttributes; // Contains custom mapped attributes

   public final static Integer SEC_ID_USER_FOLDER = new Integer(19);

   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.user.internal.User");
   // The prefix added on to the names of secondary credentials
   private static final String SECOND_CRED_PREFIX = "__CE2CRED_";
   /**
    * Created on first use. m_addCreds and m_removeCreds cancel each other's entries for the same
    * name.
    */
   private PropContainerHelper.Map m_addCreds = null;
   private PropContainerHelper.Set m_removeCreds = null;
   /**
    * <code>m_isPreferenceChanged</code> flag is a marker to determine if the preference of this user object has been changed.
    */
   boolean m_isPreferenceChanged = false;

   // Internal Property Used for indicating that the preference is changed,
   // for internal use only.
   private final static Integer SI_UserPreferenceChanged = PropertyIDs.define("SI_UserPreferenceChanged");

   /**
    * Keyed by recent-document action type. Each value is the bag inside SI_RECENT_DOCUMENTS for
    * that type.
    */
   private Map<Integer, PropertyBag> m_recentDocsMap;

   private ObjectRelatives m_excludedEvents;
   private ReceivedAlertNotifications m_receivedNotifications;
   private static final String MIGRATION_RESOURCES = "com/dranetor/sdk/plugin/desktop/user/internal/UserMigrationPluginResources";
   private static final int FREE_NAMED_LICENSES_INIT_VALUE = -1;
   /**
    * Holds -1 until the first migration reads the server metrics. After that it only counts down,
    * as named licenses are claimed.
    */
   private static AtomicInteger m_sNumFreeNamedLicenses = new AtomicInteger(FREE_NAMED_LICENSES_INIT_VALUE);

   /*
    * Map from kind of user personal infoObjects to their BagIds
    */
   private static final Map<String, Integer> collateralsKind2BagId;
   /**
    * Maps each collateral kind string to the property ID of the bag that holds that object's ID,
    * for example Inbox to SI_INBOX. The map cannot be changed after class loading.
    */
   static
   {
      HashMap<String, Integer> kind2BagId = new HashMap<String, Integer>(3);
      kind2BagId.put("PersonalCategory", PropertyIDs.SI_PERSONALCATEGORY);
      kind2BagId.put("Inbox", PropertyIDs.SI_INBOX);
      kind2BagId.put("FavoritesFolder", PropertyIDs.SI_FAVORITES_FOLDER);
      collateralsKind2BagId = Collections.unmodifiableMap(kind2BagId);
   }

   /**
    * Initializes a new user: creates the recent documents map, marks it as a system object under the user folder and
    * sets the default password options.
    *
    * @param session the security session
    * @param collection the collection this object belongs to
    * @param id object id of this user
    * @param type the infoobject type that we are to initialize.
    * @throws SDKException throws when an exception has occurred.
    */
   public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
      throws SDKException
   {
      // The superclass must run first so that the property bag exists before the defaults below
      // are written into it.
      super.initialize(session, collection, id, type);
      m_recentDocsMap = new HashMap<Integer, PropertyBag>();

      setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
      // A new user is always a system object placed under the user folder ID held in
      // SEC_ID_USER_FOLDER.
      setProperty(PropertyIDs.SI_PARENTID, SEC_ID_USER_FOLDER);
      setPasswordExpiryAllowed(true);
      // New users default to expiring passwords and a forced change at next logon. prepareCommit
      // then requires SI_CHANGEPASSWORD to be true, or absent.
      setPasswordToChangeAtNextLogon(true); // default to force a change of password
      // Setting the default properties does not count as a preference change. Only profile-string
      // edits set this flag.
      m_isPreferenceChanged = false;

   }

   /**
    * Prepares this object for commit. If this object is new and neither a current nor a new password was set, the new
    * password is set to "".
    *
    * @throws SDKException if an error occurred when setting the blank password
    */
   public void prepareCommit() throws SDKException
   {
      //1. check whether we have a conflict between SI_FORCE_PASSWORD_CHANGE and SI_CHANGEPASSWORD
      IProperty propChangePwdAtNextLogon = getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE);
      // Forcing a password change at next logon while password changes are not allowed is rejected
      // at commit. This check runs only when both properties are present.
      IProperty propAllowPwdChange = getProperty(PropertyIDs.SI_CHANGEPASSWORD);
      if (propChangePwdAtNextLogon != null && propAllowPwdChange != null)
      {
         boolean changePwdAtNextLogon = ((Boolean)propChangePwdAtNextLogon.getValue()).booleanValue();
         boolean allowPwdChange = ((Boolean)propAllowPwdChange.getValue()).booleanValue();

         if (changePwdAtNextLogon && !allowPwdChange)
         {
            throw new SDKRuntimeException.ContradictingValues(
                  PropertyIDs.SI_FORCE_PASSWORD_CHANGE,
                  "true",
                  PropertyIDs.SI_CHANGEPASSWORD,
                  "false");
         }
      }

      // A new user with neither SI_PASSWORD nor ADM_NEW_PASSWORD gets an empty new password. An
      // existing user is never given a default password; its pending relative changes are
      // processed instead.
      if (isNew())
      {
         // Were old and new passwords set?
         IProperties props = properties();
         IProperty currPass = props.getProperty(PropertyIDs.SI_PASSWORD);
         IProperty newPass = props.getProperty(PropertyIDs.ADM_NEW_PASSWORD);

         // If not, we default to a blank new password.
         if (currPass == null && newPass == null)
         {
            setNewPassword("");
         }
      }
      else
      {
         processObjectRelatives(getObjectRelatives());
      }
   }

   /**
    * Get the user's full name
    *
    * @return String containing the full name Not nullable
    */
   public String getFullName() throws SDKException
   {
      IProperty prop = getProperty(PropertyIDs.SI_USERFULLNAME);
      if (prop != null)
      {
         return (String)prop.getValue();
      }

      throw new SDKException.PropertyNotFound(PropertyIDs.SI_USERFULLNAME);
   }

   /**
    * Set the user's full name property
    *
    * @param newFullName String containing the new full name
    */
   public void setFullName(String newFullName)
   {
      setProperty(PropertyIDs.SI_USERFULLNAME, newFullName);
   }

   /**
    * Checks if this user's password is allowed to expire
    *
    * @return <code>true</code> if the password can expire; <code>false</code> otherwise
    */
   public boolean isPasswordExpiryAllowed()
   {
      Boolean passwordNoExpire = (Boolean)getProperty(PropertyIDs.SI_PASSWORDEXPIRE).getValue();
      return passwordNoExpire.booleanValue();
   }

   /**
    * Set whether this user's password is allowed to expire
    *
    * @param newPasswordExpires <code>true</code> if password can expire; <code>false</code> otherwise
    */
   public void setPasswordExpiryAllowed(boolean newPasswordExpires)
   {
      Boolean passwordExpires = (newPasswordExpires) ? Boolean.TRUE : Boolean.FALSE;
      setProperty(PropertyIDs.SI_PASSWORDEXPIRE, passwordExpires);
   }

   /**
    * Checks whether this user's password is to be changed at next logon
    *
    * @return <code>true</code> if the password must be changed at next logon; <code>false</code> otherwise
    */
   public boolean isPasswordToChangeAtNextLogon()
   {
      return ((Boolean)getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE).getValue()).booleanValue();
   }

   /**
    * Set whether this user's password is to be changed at next logon
    *
    * @param newChangePasswordAtNextLogon <code>true</code> if password must be changed at next logon; <code>false</code>
    * otherwise
    */
   public void setPasswordToChangeAtNextLogon(boolean newChangePasswordAtNextLogon)
   {
      setProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE, newChangePasswordAtNextLogon ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Checks if this user's password can be changed
    *
    * @return <code>true</code> if the user can change password; <code>false</code> otherwise
    */
   public boolean isPasswordChangeAllowed()
   {
      IProperty prop = getProperty(PropertyIDs.SI_CHANGEPASSWORD);
      if (prop == null)
      {
         // A new user without SI_CHANGEPASSWORD is treated as allowed. An existing user without it
         // throws instead.
         if (isNew())
         {
            return true;
         }
         throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_CHANGEPASSWORD);
      }

      return ((Boolean)prop.getValue()).booleanValue();
   }

   /**
    * Set whether this user's password can be changed
    *
    * @param newAllowChangePassword true if password can be changed; false otherwise
    */
   public void setPasswordChangeAllowed(boolean newAllowChangePassword)
   {
      setProperty(PropertyIDs.SI_CHANGEPASSWORD, newAllowChangePassword ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Get the connection type
    *
    * @return 0 for a named user, 1 for a concurrent user
    */
   public int getConnection()
   {
      Boolean namedUser = (Boolean)getProperty(PropertyIDs.SI_NAMEDUSER).getValue();
      // A missing Boolean value counts as concurrent. Only an explicit true means named.
      if (namedUser != null && namedUser.booleanValue())
      {
         return 0;
      }
      else
      {
         return 1;
      }
   }

   /**
    * Set the connection type
    *
    * @param newConnection the new connection type, 0 for named or 1 for concurrent.
    */
   public void setConnection(int newConnection)
   {
      if (newConnection == 0)
      {
         setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.TRUE);
      }
      else if (newConnection == 1)
      {
         setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.FALSE);
      }
      else
      {
         // Any value other than 0 or 1 fails an assertion through the logger, and SI_NAMEDUSER is
         // left unchanged.
         LOG.assertTrue(false);
      }
   }

   /**
    * Change the user's password. You can change another user's password if you have sufficient privileges.
    *
    * @param oldPassword String containing the old password.
    * @param newPassword String containing the new password
    */
   public void changePassword(String oldPassword, String newPassword)
   {
      setProperty(PropertyIDs.ADM_OLD_PASSWORD, oldPassword);
      setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
   }

   /**
    * Set a new password for the user. Unlike <code>changePassword()</code>, oldPassword does not need to be specified.
    *
    * @param newPassword new password of the user
    */
   public void setNewPassword(String newPassword)
   {
      // The old password is cleared, so an earlier changePassword call does not leave a stale old
      // password beside the new one.
      setProperty(PropertyIDs.ADM_OLD_PASSWORD, null);
      setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
   }

   /**
    * Get a set of group IDs that this user belongs to
    *
    * @return the Set<Integer> of group ids of which this user belongs to Nullable
    */
   public Set<Integer> getGroups()
   {
      // The group set is built once per object under this object's lock. Later changes to
      // SI_USERGROUPS are not reflected in it.
      synchronized (this)
      {
         if (m_groups == null)
         {
            try
            {
               //if the SI_USERGROUPS property does not exist, add it
               if (properties().getProperty(PropertyIDs.SI_USERGROUPS) == null)
               {
                  // The property must exist before the group wrapper is created over it, so an
                  // empty one is added for users that have no groups yet.
                  properties().add(PropertyIDs.SI_USERGROUPS, null, Property.CONTAINER);
               }

               m_groups = new UserGroupAssociates(PropertyIDs.SI_USERGROUPS,
                     PropertyIDs.SI_ADM_ADD_USERGROUPS_TO_USER,
                     PropertyIDs.SI_ADM_DEL_USERGROUPS,
                     properties(),
                     isNew());
            }
            catch (SDKException e)
            {
               // ignored; the groups stay null
            }
         }
         // The result is null if building the set failed. Because the field stays null, the next
         // call tries again.
         return m_groups;
      }
   }

   /**
    * Get the Preferred Viewing Locale
    *
    * @return the user's preferred viewing locale, or null if it is not set
    */
   public Locale getPreferredViewingLocale()
   {
      IProperty dataprop = getProperty(PropertyIDs.SI_DATA);
      if (dataprop == null)
      {
         return null;
      }
      PropertyBag props = (PropertyBag)dataprop.getValue();
      String pvl = props.getString(PropertyIDs.DOCUMENT_WIUserContentLocale);

      if (pvl == null)
      {
         return null;
      }
      return LocaleConversion.convertStringToLocale(pvl);
   }

   public Locale getLocale()
   {
      IProperty dataprop = getProperty(PropertyIDs.SI_DATA);
      if (dataprop == null)
      {
         return null;
      }
      PropertyBag props = (PropertyBag)dataprop.getValue();
      String locale = props.getString(PropertyIDs.SI_LOCALE);
      if (locale == null)
      {
         return null;
      }
      // SI_LOCALE is stored as the decimal string of a numeric locale ID, the form setLocale
      // writes. Any other text throws NumberFormatException.
      int localeInt = Integer.parseInt(locale);
      return LocaleConversion.convertToLocale(localeInt);
   }

   /**
    * Set a new Preferred Viewing Locale
    *
    * @param pvl the new preferred viewing locale
    */
   public void setPreferredViewingLocale(Locale pvl)
   {
      IProperty data = getProperty(PropertyIDs.SI_DATA);
      if (data == null)
      {
         // SI_DATA is created on demand. This setter does not mark preferences as changed, so it
         // does not trigger the session profile refresh.
         data = properties().add(PropertyIDs.SI_DATA, null, Property.CONTAINER);
      }

      // add the preferred viewing locale
      ((IProperties)data.getValue()).add(PropertyIDs.DOCUMENT_WIUserContentLocale, pvl.toString(), 0);
   }

   /**
    * Stores the locale as the decimal string of its numeric ID, creating SI_DATA if needed. Unlike
    * the profile-string setters, this does not mark preferences as changed.
    */
   public void setLocale(Locale l)
   {
      IProperty data = getProperty(PropertyIDs.SI_DATA);
      if (data == null)
      {
         data = properties().add(PropertyIDs.SI_DATA, null, Property.CONTAINER);
      }

      ((IProperties)data.getValue()).add(
            PropertyIDs.SI_LOCALE,
            Integer.toString(LocaleConversion.convertToID(l)),
            0);
   }

   /**
    * Retrieve the user's profile string.
    *
    * @param name Name of the profile string to retrieve.
    * @return String containing the profile string value.
    * @throws SDKException If a profile value cannot be found.
    */
   public String getProfileString(String name) throws SDKException
   {
      IProperty data = getProperty(PropertyIDs.SI_DATA);
      if (data != null)
      {
         IProperty value = ((IProperties)data.getValue()).getProperty(name);
         if (value != null)
         {
            return (String)value.getValue();
         }
         // A missing profile string and a missing SI_DATA bag are reported with different property
         // names.
         throw new SDKException.PropertyNotFound(name);
      }
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_DATA);

   }

   /**
    * Set the user's profile string. If this string already exists, it will be overwritten with the new value.
    *
    * @param name IN: Name of the profile string to update.
    * @param newProfileString String containing the profile string
    */
   public void setProfileString(String name, String newProfileString)
   {
      IProperty data = getProperty(PropertyIDs.SI_DATA);
      if (data == null)
      {
         data = properties().add(PropertyIDs.SI_DATA, null, Property.CONTAINER);
      }

      ((IProperties)data.getValue()).add(name, newProfileString, 0);
      // Marks the change so that a commit by this same user invalidates the session's cached
      // profile.
      m_isPreferenceChanged = true;
   }

   /**
    * Remove the profile string from the infostore. No exception will be thrown if the profile string does not exist
    *
    * @param name IN: Name of the profile string to remove.
    * @throws SDKException Throws exception if removing the profile string is not successful.
    */
   public void removeProfileString(String name) throws SDKException
   {
      // With no SI_DATA there is nothing to remove, and the flag stays unchanged.
      IProperty data = getProperty(PropertyIDs.SI_DATA);
      if (data != null)
      {
         PropertyBag props = (PropertyBag)data.getValue();
         props.remove(name);
         m_isPreferenceChanged = true;
      }
   }

   /**
    * Report The list of aliases available
    *
    * @return IUserAliases List of user aliases
    */
   public synchronized IUserAliases getAliases()
   {
      if (m_userAliases == null)
      {
         PropertyBag propertyBag = (PropertyBag)properties();
         PropertyBag aliasesBag = propertyBag.getPropertyBag(PropertyIDs.SI_ALIASES);
         // The SI_ALIASES array is created when absent, so the aliases wrapper always has a bag.
         // It is built once per object under its lock.
         if (aliasesBag == null)
         {
            Property prop = propertyBag.addArray(PropertyIDs.SI_ALIASES);
            aliasesBag = prop.getPropertyBag();
         }
         m_userAliases = new UserAliases(aliasesBag, getSession());
      }
      return m_userAliases;

   }

   /**
    * Reports the email address of the user
    *
    * @return <code>String</code> The email address of the user
    */
   public String getEmailAddress() throws SDKException
   {
      IProperty prop = getProperty(PropertyIDs.SI_EMAIL_ADDRESS);
      if (prop != null)
      {
         return (String)prop.getValue();
      }
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_EMAIL_ADDRESS);
   }

   /**
    * Sets the email address of the user
    */
   public void setEmailAddress(String address)
   {
      setProperty(PropertyIDs.SI_EMAIL_ADDRESS, address);
   }


   /**
    * Invalidates the cached profile of the session's user info when a data property is given.
    */
   protected void updateSessionInfo(ISecuritySession sess, IProperty dataprop) throws SDKException
   {
      // Without a data property nothing is invalidated.
      if (dataprop == null)
      {
         return;
      }

      // The user info must be the UserInfo implementation for the cast. Invalidating makes the
      // next read reload the profile.
      IUserInfo uinfo = sess.getUserInfo();
      ((UserInfo)uinfo).invalidateProfileCache();

   }

   /**
    * Override the default event listener so that the user's prepareCommit() method is called before the user is
    * committed, and the session info is updated after a commit that changed the preferences of the session's user.
    */
   public IInfoObjectEventListener getInfoObjectEventListener(final int type)
   {
      final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
      IInfoObjectEventListener listener;

      // For this event type, prepareCommit runs before the superclass listener, so the password
      // checks and the blank default password are applied to every commit of this user.
      if (type == 2)
      {
         listener = new AbstractInfoObjectEventListener()
         {
            protected void processEvent(IInfoObjectEvent event) throws SDKException
            {
               prepareCommit();
            }

            protected IInfoObjectEventListener getSuperEventListener()
            {
               return superListener;
            }
         };
      }
      else if (type == 5)
      {
         listener = new AbstractInfoObjectEventListener()
         {
            protected void processEvent(IInfoObjectEvent event) throws SDKException
            {
               ISecuritySession ssess = event.getSecuritySession();
               // The cached profile is dropped only when the committing session belongs to this
               // same user and a profile string changed. Commits by other users or commits without
               // preference changes leave the cache alone.
               if (ssess != null
                  && ssess.getUserInfo().getUserID() == User.this.getID()
                  && m_isPreferenceChanged)
               {
                  updateSessionInfo(ssess, User.this.getProperty(PropertyIDs.SI_DATA));
                  // The flag is reset after the update, so a later commit without new profile
                  // changes does not invalidate the cache again.
                  m_isPreferenceChanged = false;
               }
            }

            protected IInfoObjectEventListener getSuperEventListener()
            {
               return superListener;
            }
         };
      }
      else
      {
         // Every other event type uses the inherited listener unchanged.
         listener = superListener;
      }

      return listener;
   }

   /**
    * This method throws instead of returning false when SI_2ND_CREDS is absent. It only sees
    * credentials already stored on the object, not additions that are still pending.
    */
   public boolean hasSecondaryCredential(String secondCred) throws SDKException
   {
      IProperty prop = getProperty(PropertyIDs.SI_2ND_CREDS);
      if (prop == null)
      {
         throw new SDKException.PropertyNotFound("SI_2ND_CREDS");
      }
      PropertyBag propBag = (PropertyBag)prop.getValue();
      // The lookup must use the same prefix as addSecondaryCredential.
      Object obj = propBag.get(SECOND_CRED_PREFIX + secondCred);
      if (obj == null)
      {
         return false;
      }
      return true;
   }

   /**
    * Secondary credentials are stored under the name SECOND_CRED_PREFIX + name. Pending additions
    * go into SI_ADM_ADD_2ND_CREDES as name/value entries, which are created on the first call.
    */
   public void addSecondaryCredential(String secondCred, String password) throws SDKException
   {
      //See if we've already initialized a Map object here
      if (m_addCreds == null)
      {
         //If we haven't, see if we actually have one in this object
         Property prop = (Property)getProperty(PropertyIDs.SI_ADM_ADD_2ND_CREDES);

         if (prop == null)
         {
            //We didn't find one - add one
            prop = (Property)addProperty(PropertyIDs.SI_ADM_ADD_2ND_CREDES, null, Property.CONTAINER);
         }
         //Set the key and values for the Map
         m_addCreds = new PropContainerHelper.Map(prop.getPropertyBag(), PropertyIDs.SI_NAME, PropertyIDs.SI_VALUE);
      }

      //Add the credential to add
      m_addCreds.put(SECOND_CRED_PREFIX + secondCred, password);
      // Adding a credential cancels a pending removal of the same name, so the last call for a
      // name wins. For example, remove("x") followed by add("x", pw) leaves only the addition.
      if (m_removeCreds != null)
      {
         m_removeCreds.remove(SECOND_CRED_PREFIX + secondCred);
      }

   }

   public void removeSecondaryCredential(String secondCred) throws SDKException
   {
      //See if we've already initialized a Set object here
      if (m_removeCreds == null)
      {
         //If not, look for one
         Property prop = (Property)getProperty(PropertyIDs.SI_ADM_REMOVE_2ND_CREDS);
         //If we didn't find it
         if (prop == null)
         {
            //Add it to this user object
            prop = (Property)addProperty(PropertyIDs.SI_ADM_REMOVE_2ND_CREDS, null, Property.CONTAINER);
         }
         //Initialize the Set with the key
         m_removeCreds = new PropContainerHelper.Set(prop.getPropertyBag(), PropertyIDs.SI_NAME);
      }

      //Add the credential to remove, if it already exists this won't do anything
      m_removeCreds.add(SECOND_CRED_PREFIX + secondCred);
      // Removing a credential likewise cancels a pending addition of the same name. Calling remove
      // twice keeps a single entry, because this is a set.
      if (m_addCreds != null)
      {
         m_addCreds.remove(SECOND_CRED_PREFIX + secondCred);
      }

   }

   public boolean isAttributeBindingEnabled() throws SDKException
   {
      IProperty prop = getProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING);
      if (prop != null)
      {
         return (Boolean)prop.getValue();
      }
      //we assume the default value is true in case this property is not present
      return true;
   }


   public void setAttributeBindingEnabled(boolean isEnabled)
   {
      setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, isEnabled ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Returns the delta of this object, including the non-persistent preference changed flag.
    * @param deltaFlags  the delta flags
    * @return the delta of this object
    */
   public String getDelta(int deltaFlags) throws SDKException
   {
      //set the delta bag with the m_isPreferenceChanged property.
      properties().add(
         SI_UserPreferenceChanged,
         m_isPreferenceChanged,
         33554432);
      // SI_UserPreferenceChanged is added to the properties before the superclass builds the
      // delta, so the flag travels with it. applyDelta reads it back by name, so both methods must
      // keep the same property name.
      return super.getDelta(deltaFlags);
   }

   /**apply the delta, retrieve the SI_UserPreferenceChanged property over to this user object.*/
   public boolean applyDelta(String delta, int deltaFlags) throws SDKException
   {
      // The delta is packed twice. The outer bag carries SI_DELTA, which holds a second packed bag
      // with the object's changed properties, including the preference flag that getDelta adds.
      // Only that inner bag is read here. The untouched original string is then passed to the
      // superclass.
      IBagUnpacker unpacker = new WireOb3Unpacker();
      unpacker.initialize(delta);

      SDKPropertyBag allroot = new SDKPropertyBag();
      allroot.merge(unpacker);

      //1. get the delta for SdkPropertyBag and make it as a new unpacker.
      String innerDelta = allroot.getString(PropertyIDs.SI_DELTA);
      IBagUnpacker innerUnpacker = new WireOb3Unpacker();
      innerUnpacker.initialize(innerDelta);

      //2. merge the unpacker into collection containter.
      SDKPropertyBag deltaBag = new SDKPropertyBag();
      // The flag is read back so that a change made where the delta was produced still triggers
      // the session-info update of the post-commit listener on this side.
      deltaBag.merge(innerUnpacker);

      //3. get the property from the deltaBag
      m_isPreferenceChanged = deltaBag.getBoolean("SI_UserPreferenceChanged");

      //4. apply the delta
      return super.applyDelta(delta, deltaFlags);
   }

   public int getFavoritesFolderID() throws SDKException
   {
      Property prop = properties().get(PropertyIDs.SI_FAVORITES_FOLDER);
      if (prop != null)
      {
         PropertyBag bag = prop.getPropertyBag();
         PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL, new Integer(0));
         // The ID is returned only when the array holds exactly one entry. An absent, empty or
         // longer array gives PropertyNotFound. Migration writes these arrays in that single-entry
         // form.
         if (bagArr.size() == 1)
         {
            return bagArr.get(0).intValue();
         }
      }
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_FAVORITES_FOLDER);
   }

   public int getInboxID() throws SDKException
   {
      Property prop = properties().get(PropertyIDs.SI_INBOX);
      if (prop != null)
      {
         PropertyBag bag = prop.getPropertyBag();
         PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL, new Integer(0));
         if (bagArr.size() == 1)
         {
            //yes we found the inbox id
            return bagArr.get(0).intValue();
         }
      }
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_INBOX);
   }

   public int getPersonalCategoryID() throws SDKException
   {
      Property prop = properties().get(PropertyIDs.SI_PERSONALCATEGORY);
      if (prop != null)
      {
         PropertyBag bag = prop.getPropertyBag();
         PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL, new Integer(0));

         if (bagArr.size() == 1)
         {
            //yes we found the Personal Category ID
            return bagArr.get(0).intValue();
         }
      }
      throw new SDKException.PropertyNotFound(PropertyIDs.SI_PERSONALCATEGORY);
   }

   /*
    * we init PropertyArrayHelper<PropertyBag> over SI_RECENT_DOCUMENTS and fill m_recentDocsMap keyed by
    * SI_RECENT_DOCUMENT_ACTION_TYPE.
    */
   private PropertyArrayHelper<PropertyBag> initRecentDocs(boolean createIfNotExists)
   {
      // Fills m_recentDocsMap from SI_RECENT_DOCUMENTS with one bag per action type. If two bags
      // share an action type, the later one in the array wins.
      PropertyBag propertyBag = (PropertyBag)properties();
      //get the property bag.
      PropertyBag recentDocsBag = propertyBag.getPropertyBag(PropertyIDs.SI_RECENT_DOCUMENTS);
      PropertyArrayHelper<PropertyBag> recentDocsBagArr;
      /* if the map has not been created yet */
      if (m_recentDocsMap == null)
      {
         // The array property is created only when the caller asks for it and it does not exist
         // yet.
         if (recentDocsBag == null && createIfNotExists)
         {
            // create an ArrayProperty and get a hold of the bag
            Property prop = propertyBag.addArray(PropertyIDs.SI_RECENT_DOCUMENTS);
            recentDocsBag = prop.getPropertyBag();
            recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag, PropertyIDs.SI_TOTAL, new Integer(0));
         }
         else
         {
            recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag, PropertyIDs.SI_TOTAL, new Integer(0));
         }
         // this we only try to initialize this a single time.
         m_recentDocsMap = new HashMap<Integer, PropertyBag>();
      }
      else if (recentDocsBag == null && createIfNotExists)
      {
         // create an ArrayProperty and get a hold of the bag
         Property prop = propertyBag.addArray(PropertyIDs.SI_RECENT_DOCUMENTS);
         recentDocsBag = prop.getPropertyBag();
         recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag, PropertyIDs.SI_TOTAL, new Integer(0));
      }
      else
      {
         //set the array of recently documents with the existing recentBag
         recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag);
      }
      // if the hashmap has not been init
      if (m_recentDocsMap.size() == 0)
      {
         // loop through the array of bags
         for (int i = 0; i < recentDocsBagArr.size(); i++)
         {
            // The map is filled from the array only while it is empty. After that,
            // getRecentDocuments keeps the map and the array in step.
            PropertyBag docs = recentDocsBagArr.get(i);
            if (docs != null)
            {
               // Each stored bag must carry SI_RECENT_DOCUMENT_ACTION_TYPE, because that value is
               // the map key.
               int actionType = ((Integer)docs.getInt(PropertyIDs.SI_RECENT_DOCUMENT_ACTION_TYPE)).intValue();
               m_recentDocsMap.put(new Integer(actionType), docs);
            }
         }
      }

      return recentDocsBagArr;
   }

   /**
    * @param actionType
    *            the type of recent document to retrieve the IRecentDocuments object for
    * @return the IRecentDocuments object for the user specified action type
    * @throws SDKException if no property bag could be obtained for the action type
    */
   public IRecentDocuments getRecentDocuments(int actionType) throws SDKException
   {
      // property bag that contains the bags of recently documents and initialize the m_recentDocsMap
      PropertyArrayHelper<PropertyBag> recentDocsBagArr = initRecentDocs(true);
      // get the bag for the specified action type.
      PropertyBag obj_docs = m_recentDocsMap.get(new Integer(actionType));

      PropertyBag docsBag;

      // the PropertyBag is not found, create it.
      if (obj_docs == null)
      {
         // An action type with no bag yet gets a new bag appended to the recent-documents array.
         Property property = recentDocsBagArr.add(null, Property.CONTAINER);
         docsBag = property.getPropertyBag();
      }
      else
      {
         docsBag = obj_docs;
      }

      if (docsBag == null)
         throw new SDKException.Unexpected();

      ISecuritySession sess = getSession();

      RecentDocuments rdocs = new RecentDocuments(sess, docsBag, actionType);

      // The bag is recorded under its action type, so later calls for the same type reuse this bag
      // instead of appending another one.
      m_recentDocsMap.put(new Integer(actionType), docsBag);

      return rdocs;
   }

   public Set<Integer> getExcludedAlerts() throws SDKException
   {
      if (m_excludedEvents == null)
      {
         m_excludedEvents = new ObjectRelatives();
         m_excludedEvents.initialize(
               PropertyIDs.SI_EXCLUDED_EVENTS,
               "EXCLUDED_EVENTS",
               properties(),
               false,
               isNew());
      }
      return m_excludedEvents;
   }

   public IReceivedAlertNotifications getReceivedAlertNotifications() throws SDKException
   {
      if (m_receivedNotifications == null)
      {
         m_receivedNotifications = new ReceivedAlertNotifications();
         m_receivedNotifications.initialize(
               PropertyIDs.SI_RECEIVED_ALERTNOTIFICATIONS,
               "RECEIVED_ALERTNOTIFICATIONS",
               this);
      }
      return m_receivedNotifications;
   }

   public String getLicenseRestrictionCUID()
   {
      Property p = (Property)getProperty(PropertyIDs.SI_USER_LICENSE_CUID);

      // Returns null when no restriction is set. Migration fills in the default only for sources
      // older than 1400.
      return (p == null) ? null : p.getString();
   }

   public void setLicenseRestrictionCUID(String restrictionCuid)
   {
      setProperty(PropertyIDs.SI_USER_LICENSE_CUID, restrictionCuid);
   }

   /**
    * Updates a migrated user: assigns the connection type according to the free named licenses and converts
    * properties of older source versions.
    */
   public IMigrationUpdateResult updateInfoObject(
         int srcVersion,
         IMigrationSource source,
         IMigrationDestination destination,
         IMigrationStore store,
         Locale locale) throws SDKException
   {
      IMigrationUpdateResult result = store.newUpdateResultInstance();

      // The free named-license count is a static counter shared by every User in this JVM, and -1
      // means it has not been read yet. Several threads can reach this block together and each may
      // query the server, but each compareAndSet only succeeds from -1, so exactly one reading is
      // kept and later readings are dropped.
      if (FREE_NAMED_LICENSES_INIT_VALUE == m_sNumFreeNamedLicenses.get())
      {
         String qry = "select top 1 si_name, si_id, si_cuid, si_metrics from ci_systemobjects where si_parentid=16 and si_server_kind='aps' "
               + "and si_server_is_alive>0 and si_current_disabled_state=0";

         IInfoObjects servers = getInfoStore().query(qry);

         IInfoObject cms = (IInfoObject)servers.get(0);

         IServer cmsServer = (IServer)cms;
         IMetrics cmsMetrics = cmsServer.getMetrics().getMetrics("APSAdmin");

         if (null == cmsMetrics)
         {
            // Without the admin metrics the counter is pinned at 0 rather than left at -1. Later
            // users therefore do not query again, and they become concurrent.
            m_sNumFreeNamedLicenses.compareAndSet(FREE_NAMED_LICENSES_INIT_VALUE, 0);
            TraceLog.S("Unable to retrieve APSAdmin metrics");
         }
         else
         {
            IMetric totalNamedUsersMetric = (IMetric)cmsMetrics.get("Monitor.Licenses.NamedUsers");
            int totalNamedUsersBought = ((Integer)totalNamedUsersMetric.getValue()).intValue();

            TraceLog.S("Num of ALL named user licenses on CMS = " + String.valueOf(totalNamedUsersBought));

            // When the server reports no named licenses, the counter is pinned at 0, so every
            // named user in this migration becomes concurrent.
            if (totalNamedUsersBought <= 0)
            {
               m_sNumFreeNamedLicenses.compareAndSet(FREE_NAMED_LICENSES_INIT_VALUE, 0);
            }
            else
            {
               IMetric totalNamedUsersCreatedMetric = (IMetric)cmsMetrics.get("Monitor.UserCount.ExistingNamedUsers");
               int totalNamedUsersCreated = ((Integer)totalNamedUsersCreatedMetric.getValue()).intValue();

               TraceLog.S("Num of named user licenses IN USE on CMS = " + String.valueOf(totalNamedUsersCreated));

               int availLicenses = totalNamedUsersBought - totalNamedUsersCreated;

               TraceLog.S("Num of FREE named user licneses = " + String.valueOf(availLicenses));

               // Free licenses are licenses bought minus named users that already exist. For
               // example, 50 bought and 48 existing gives 2. The result can be zero or negative,
               // and either value sends every later named user to concurrent.
               m_sNumFreeNamedLicenses.compareAndSet(FREE_NAMED_LICENSES_INIT_VALUE, availLicenses);
            }
         }
      }

      if (0 == getConnection()) // named
      {
         boolean attemptToUseNamed;

         // A new user always competes for a named license. An existing user competes only when
         // SI_NAMEDUSER is marked dirty. Otherwise the user keeps its named type and no license is
         // taken from the counter.
         if (isNew())
         {
            attemptToUseNamed = true;
         }
         else
         {
            Property namedProp = (Property)properties().getProperty(PropertyIDs.SI_NAMEDUSER);
            attemptToUseNamed = namedProp.isDirty();
         }

         if (attemptToUseNamed)
         {
            TraceLog.S("Attempting to set user connection type to named");

            int currentFreeLics;

            while (true)
            {
               // Claims one named license with a compare-and-set loop: read the count, then
               // decrement it only if no other thread changed it in between, otherwise read again.
               // For example, with 2 free licenses and three named users migrating, two take the
               // count 2→1→0 and the third becomes concurrent. The loop always ends after one
               // successful decrement or one fallback to concurrent.
               currentFreeLics = m_sNumFreeNamedLicenses.get();

               TraceLog.S("Free named user licneses = " + String.valueOf(currentFreeLics));

               // is a named license available ?
               if (currentFreeLics > 0)
               {
                  if (!m_sNumFreeNamedLicenses.compareAndSet(currentFreeLics, currentFreeLics - 1))
                  {
                     // race condition. try again.
                     continue;
                  }

                  TraceLog.S("User remains as a named user.");
               }
               else
               {
                  TraceLog.S("No more free named user licenses. Adding as a concurrent user.");

                  // assign concurrent type to user and ...
                  String userTypeChanged = ResourceBundle.getBundle(MIGRATION_RESOURCES, locale).getString(
                        "userConnectionTypeChanged");

                  result.addWarning(userTypeChanged);

                  // A user that found no free license is stored as concurrent, and the warning
                  // added above reports the change in the migration result.
                  setConnection(1);
               }

               TraceLog.S("Finished setting user connection type");

               break;
            }
         }
      }

      // Sources older than 1200 keep profile values in SI_VALUE. These are moved to
      // SI_PROFILE_FCEXPRESSION with SI_TYPE 1, and only container entries that still hold
      // SI_VALUE are changed.
      if (srcVersion < 1200)
      {
         // move the SI_VALUE of each profile value to SI_PROFILE_FCEXPRESSION
         {
            // Only container entries are visited. Other entries of SI_PROFILE_VALUES are skipped.
            PropertyBag valuesBag = ((PropertyBag)properties()).getPropertyBag(PropertyIDs.SI_PROFILE_VALUES);
            if (valuesBag != null)
            {
               Iterator<Property> iter = valuesBag.allIterator();
               while (iter.hasNext())
               {
                  Property prop = iter.next();
                  if (prop.isContainer())
                  {
                     PropertyBag valueBag = prop.getPropertyBag();
                     if (valueBag.getItem(PropertyIDs.SI_VALUE) != null)
                     {
                        String profileValue = valueBag.getString(PropertyIDs.SI_VALUE);
                        valueBag.remove(PropertyIDs.SI_VALUE);
                        valueBag.setProperty(PropertyIDs.SI_PROFILE_FCEXPRESSION, profileValue);
                        valueBag.setProperty(PropertyIDs.SI_TYPE, 1);
                     }
                  }
               }
            }
         }

         // Users from such sources have attribute binding explicitly turned off, instead of
         // getting the default true that applies when the property is absent.
         setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, false);
      }

      // For sources older than 1400, a false SI_CHANGEPASSWORD is converted into denied
      // ChangePassword rights on the user's own principal.
      if (srcVersion < 1400)
      {
         // Allow Password Change
         IProperty propAllowPwdChange = this.getProperty(PropertyIDs.SI_CHANGEPASSWORD);

         if (propAllowPwdChange != null)
         {
            boolean allowPwdChange = ((Boolean)propAllowPwdChange.getValue()).booleanValue();

            if (!allowPwdChange)
            {
               // The explicit principal is the user's own ID, so both denials apply to this user.
               IExplicitPrincipal explicitPrincipal = getSecurityInfo2().getExplicitPrincipals().add(getID());

               // Create and add a denied ChangePassword explicit owner right
               {
                  IExplicitRight explicitOwnerRight = explicitPrincipal.getRights().add(
                        new RightDescriptor(39, "", true));

                  explicitOwnerRight.setGranted(false);
               }

               // Create and add a denied ChangePassword explicit right
               {
                  IExplicitRight explicitRight = explicitPrincipal.getRights().add(
                        new RightDescriptor(39, "", false));

                  // Specify denied
                  explicitRight.setGranted(false);
               }

               // The denial is carried by the explicit rights, so SI_CHANGEPASSWORD is set to true
               this.setProperty(PropertyIDs.SI_CHANGEPASSWORD, true);
            }
         }

         // migrate infoview preference
         IProperty data = this.getProperty(PropertyIDs.SI_DATA);
         // Whether the source is a BIAR file decides below whether the old view can be resolved by
         // numeric ID.
         boolean isBiarSource = store.getSourceVersion().isBiar();

         migrateInfoviewPreferences(data, isBiarSource, source, locale, result);

         // Users from such sources without a license restriction get the default restriction CUID.
         // An existing value is kept.
         if (getLicenseRestrictionCUID() == null)
         {
            setLicenseRestrictionCUID(KEY_USER_LICENSE_CUID);
         }

         // Collateral CUIDs are derived from this user's CUID, so the same user always yields the
         // same CUIDs.
         Map<String/*collateral CUID*/, String/*collateral Kind*/> collateralsCuid2Kind = DeterministicCuidUtility.getUserCollateralCuids(getCUID());
         if (!collateralsCuid2Kind.isEmpty())
         {
            IProperties props = properties();
            List<String> collateralCuidsToQuery = new ArrayList<String>(collateralsCuid2Kind.size());
            for (Map.Entry<String, String> curCuid2Kind : collateralsCuid2Kind.entrySet())
            {
               // Only kinds whose bag is still absent on the user are queried. A user that already
               // has an inbox bag keeps it untouched.
               Integer curBagId = collateralsKind2BagId.get(curCuid2Kind.getValue());
               IProperties innerBag = props.getProperties(curBagId);
               if (null == innerBag)
               {//nothing exists yet
                  collateralCuidsToQuery.add(curCuid2Kind.getKey());
               }
            }
            if (!collateralCuidsToQuery.isEmpty())
            {
               // Objects that are not found in the destination are simply not returned, and their
               // bags are left absent.
               List<IInfoObject> collaterals = destination.readAllCuids(collateralCuidsToQuery.iterator());
               for (IInfoObject curInfoObj : collaterals)
               {
                  Integer curBagId = collateralsKind2BagId.get(curInfoObj.getKind());
                  IProperties innerBag = props.addProperties(curBagId);
                  // Stores the found object's ID as a one-element array, the shape that
                  // getInboxID, getFavoritesFolderID and getPersonalCategoryID require.
                  new PropertyArrayHelper((PropertyBag)innerBag, PropertyIDs.SI_TOTAL)
                        .add(Integer.valueOf(curInfoObj.getID()), 0);
               }
            }
         }
      }

      return result;
   }

   /**
    * Converts the old "desktopsettings" preferences into the SI_IV_PREFERENCES string.
    *
    * @param data the user's data property
    * @param isBiarSource whether the migration source is a BIAR file
    * @param source the migration source
    * @param locale the locale of the warnings
    * @param result the result that receives the warnings
    */
   private void migrateInfoviewPreferences(
         IProperty data,
         boolean isBiarSource,
         IMigrationSource source,
         Locale locale,
         IMigrationUpdateResult result)
   {
      // Nothing happens when the data property or its bag is absent, or when desktopsettings is
      // absent or empty.
      if (data != null)
      {
         PropertyBag props = (PropertyBag)data.getValue();

         if (props != null)
         {
            final String SI_IV_PREFERENCES = "SI_IV_PREFERENCES";
            final String OLD_PREFS_SETTINGS = "desktopsettings";

            String desktopsettings = props.getString(OLD_PREFS_SETTINGS);

            if ((desktopsettings != null) && (desktopsettings.length() > 0))
            {
               // new IV Preference Keys
               final String IV_PREFS_PAGE_SIZE_INTERNAL = "rpp";
               final String IV_PREFS_VIEW_MODE_INTERNAL = "vwm";
               final String IV_PREFS_VIEW_MODE_NEW_WINDOW = "0";

               final String IV_PREFS_START_PAGE = "startPage";
               final String IV_PREFS_START_PAGE_HOME_PAGE = "home";
               final String IV_PREFS_START_PAGE_DOC_EXPLORER = "docs";

               final String IV_PREFS_HOME_PAGE = "homePage";
               final String IV_PREFS_HOME_PAGE_CUSTOM = "homepageCUID";

               final String IV_PREFS_DEFAULT = "default";
               final String IV_PREFS_CUSTOM = "custom";

               final String IV_PREFS_DOC_EXPLORER = "docExplorer";
               final String IV_PREFS_MY_DOCUMENTS = "myDocuments";
               final String IV_PREFS_MY_FAVORITES = "myFave";
               final String IV_PREFS_PERSONAL_CATS = "perCats";
               final String IV_PREFS_INBOX = "inbox";

               final String IV_PREFS_FOLDERS = "foldersDrawer";
               final String IV_PREFS_FOLDERS_CUSTOM = "folderCUID";
               final String IV_PREFS_CATEGORIES = "catsDrawer";
               final String IV_PREFS_CATEGORIES_CUSTOM = "categoryCUID";

               // documents explorer columns entry keys
               final String IV_PREFS_DOC_EXPLORER_COLUMNS = "columns";
               final String IV_PREFS_LISTING_OBJECT_TYPE = "OBJECT_TYPE";
               final String IV_PREFS_LISTING_LAST_RUN = "LAST_RUN";
               final String IV_PREFS_LISTING_INSTANCE_COUNT = "INSTANCE_COUNT";
               final String IV_PREFS_LISTING_DESCRIPTION = "DESCRIPTION";
               final String IV_PREFS_LISTING_OWNER = "OWNER";
               final String IV_PREFS_LISTING_CREATED_ON = "CREATED_ON";
               final String IV_PREFS_LISTING_OBJECT_PATH = "OBJECT_PATH";
               final String IV_PREFS_LISTING_RECEIVED_ON = "RECEIVED_ON";
               final String IV_PREFS_LISTING_FROM = "FROM";

               // old IV preference keys
               final String OLD_IV_PREFS_VIEW_MODE = "vwm";
               final String OLD_IV_PREFS_VIEW_MODE_SINGLE = "0";
               final String OLD_IV_PREFS_VIEW_MODE_MULTIPLE = "1";
               final String OLD_IV_PREFS_VIEW_OBJ = "view";
               final String OLD_IV_PREFS_PAGE_SIZE = "rpp";
               final String OLD_IV_PREFS_LISTING_DESCRIPTION = "dv0";
               final String OLD_IV_PREFS_LISTING_OWNER = "dv1";
               final String OLD_IV_PREFS_LISTING_LAST_RUN = "dv2";
               final String OLD_IV_PREFS_LISTING_INSTANCE_COUNT = "dv4";
               final String OLD_IV_INITIAL_VIEW_FAVORITES = "-1";
               final String OLD_IV_INITIAL_VIEW_MYINFOVIEW = "-2";
               final String OLD_IV_INITIAL_VIEW_INBOX = "-3";
               final String OLD_IV_MY_DASHBOARD_DEFAULT_ID = "dmdbid";
               final String TRUE1 = "1";

               HashMap<String, String> oldPrefsMap = new HashMap<String, String>();
               HashMap<String, String> newPrefsMap = new HashMap<String, String>();
               HashMap<String, Boolean> newPrefsColumnsMap = new HashMap<String, Boolean>();

               // desktopsettings has the form "name=value&name=value", for example "rpp=10&dv0=1".
               // Names and values are trimmed.
               for (StringTokenizer pairsTokenizer = new StringTokenizer(desktopsettings, "&"); pairsTokenizer.hasMoreTokens();)
               {
                  String token = pairsTokenizer.nextToken().trim();

                  StringTokenizer pairTokenizer = new StringTokenizer(token, "=");

                  // A pair without exactly one "=" is dropped, for example "x", "a=" or "a=b=c". A
                  // repeated name keeps its last value.
                  if (2 != pairTokenizer.countTokens())
                  {
                     continue;
                  }

                  String name = pairTokenizer.nextToken().trim();
                  String value = pairTokenizer.nextToken().trim();
                  oldPrefsMap.put(name, value);
               }

               String value;

               // Each recognized key is removed from oldPrefsMap, so that only unrecognized pairs
               // are written back into desktopsettings at the end.
               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_VIEW_MODE)) != null)
               {
                  if (value.equals(OLD_IV_PREFS_VIEW_MODE_SINGLE))
                  {
                     value = IV_PREFS_VIEW_MODE_NEW_WINDOW;
                  }
                  else if (value.equals(OLD_IV_PREFS_VIEW_MODE_MULTIPLE))
                  {
                     value = IV_PREFS_VIEW_MODE_NEW_WINDOW;
                  }
                  // Both known old view-mode values become "0". Any other value is copied as it
                  // was read.
                  newPrefsMap.put(IV_PREFS_VIEW_MODE_INTERNAL, value);
               }

               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_PAGE_SIZE)) != null)
               {
                  newPrefsMap.put(IV_PREFS_PAGE_SIZE_INTERNAL, value);
               }

               // The four old column flags count as true only for the exact value "1". Any other
               // value counts as false.
               boolean hasColumnsDefined = false;

               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_DESCRIPTION)) != null)
               {
                  if (value.equals(TRUE1))
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_DESCRIPTION, Boolean.TRUE);
                  }
                  else
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_DESCRIPTION, Boolean.FALSE);
                  }
                  hasColumnsDefined = true;
               }

               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_OWNER)) != null)
               {
                  if (value.equals(TRUE1))
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_OWNER, Boolean.TRUE);
                  }
                  else
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_OWNER, Boolean.FALSE);
                  }
                  hasColumnsDefined = true;
               }

               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_LAST_RUN)) != null)
               {
                  if (value.equals(TRUE1))
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_LAST_RUN, Boolean.TRUE);
                  }
                  else
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_LAST_RUN, Boolean.FALSE);
                  }
                  hasColumnsDefined = true;
               }

               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_INSTANCE_COUNT)) != null)
               {
                  if (value.equals(TRUE1))
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_INSTANCE_COUNT, Boolean.TRUE);
                  }
                  else
                  {
                     newPrefsColumnsMap.put(IV_PREFS_LISTING_INSTANCE_COUNT, Boolean.FALSE);
                  }
                  hasColumnsDefined = true;
               }

               // When at least one old column flag was present, the five columns the old format
               // had no key for are added with fixed values, so the new column set is complete.
               if (hasColumnsDefined)
               {
                  newPrefsColumnsMap.put(IV_PREFS_LISTING_OBJECT_TYPE, Boolean.TRUE);
                  newPrefsColumnsMap.put(IV_PREFS_LISTING_CREATED_ON, Boolean.FALSE);
                  newPrefsColumnsMap.put(IV_PREFS_LISTING_OBJECT_PATH, Boolean.FALSE);
                  newPrefsColumnsMap.put(IV_PREFS_LISTING_RECEIVED_ON, Boolean.TRUE);
                  newPrefsColumnsMap.put(IV_PREFS_LISTING_FROM, Boolean.TRUE);
               }

               // The old "view" value can be a numeric object ID or a CUID. It is mapped to a
               // start page below.
               if ((value = oldPrefsMap.remove(OLD_IV_PREFS_VIEW_OBJ)) != null)
               {
                  boolean mapToDefaultPage = false;

                  try
                  {
                     // A value that is not a number skips the ID lookup and is treated below as a
                     // CUID or one of the listed values.
                     int viewID = Integer.parseInt(value);

                     boolean isMyInfoView = OLD_IV_INITIAL_VIEW_MYINFOVIEW.equals(value);

                     // Positive IDs and -2 are resolved to the CUID of the source object. -1 and
                     // -3 stay as they are and are handled below.
                     if ((viewID > 0) || isMyInfoView)
                     {
                        if (!isBiarSource)
                        {
                           if (isMyInfoView)
                           {
                              // For -2 the ID is taken from dmdbid. If dmdbid is missing or not a
                              // number, the NumberFormatException is caught below and value stays
                              // "-2".
                              viewID = Integer.parseInt(oldPrefsMap.get(OLD_IV_MY_DASHBOARD_DEFAULT_ID));
                           }

                           try
                           {
                              IInfoObject viewObj = source.read(viewID);
                              if (viewObj != null)
                              {
                                 value = viewObj.getCUID();
                              }
                           }
                           catch (SDKException sdkE)
                           {
                              TraceLog.L(sdkE, "Exception thrown when fetching user's \"view\" object from OM");
                           }
                        }
                        else
                        {
                           // Numeric IDs are not resolved for a BIAR source. Mapping is skipped,
                           // which leads to the default home page and a warning below.
                           mapToDefaultPage = true;
                        }
                     }
                  }
                  catch (NumberFormatException nfe)
                  {
                  };

                  // At this point value holds either a resolved CUID, the original text, or -1 or
                  // -3.
                  if (!mapToDefaultPage)
                  {
                     if (OLD_IV_INITIAL_VIEW_FAVORITES.equals(value))
                     {
                        newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                        newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_MY_DOCUMENTS);
                        newPrefsMap.put(IV_PREFS_MY_DOCUMENTS, IV_PREFS_MY_FAVORITES);
                     }
                     else if (OLD_IV_INITIAL_VIEW_INBOX.equals(value))
                     {
                        newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                        newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_MY_DOCUMENTS);
                        newPrefsMap.put(IV_PREFS_MY_DOCUMENTS, IV_PREFS_INBOX);
                     }
                     else
                     {
                        // The listed ID or CUID pairs each map to the default view of one drawer.
                        // The ID and the CUID forms give the same result.
                        if ((String.valueOf(23).equals(value)) || (String.valueOf("ASHnC0S_Pw5LhKFbZ.iA_j4").equals(value)))
                        {
                           newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                           newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_FOLDERS);
                           newPrefsMap.put(IV_PREFS_FOLDERS, IV_PREFS_DEFAULT);
                        }
                        else if ((String.valueOf(45).equals(value)) || (String.valueOf("AaIf8uqN5AZAn7jke7q8ffw").equals(value)))
                        {
                           newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                           newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_CATEGORIES);
                           newPrefsMap.put(IV_PREFS_CATEGORIES, IV_PREFS_DEFAULT);
                        }
                        else
                        {
                           // The name of 'value' will not be known until this gets read out of the
                           // source OM.
                           try
                           {
                              // Any other value is looked up by CUID in the source. If the object
                              // is not found or the read fails, the start page stays unset.
                              IInfoObject viewObj = source.read(value);
                              if (viewObj != null)
                              {
                                 // The parent ID is checked before the type tests, so an object
                                 // under parent 47 is mapped to personal categories whatever its
                                 // type.
                                 if (viewObj.getParentID() == 47)
                                 {
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                                    newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_MY_DOCUMENTS);
                                    newPrefsMap.put(IV_PREFS_MY_DOCUMENTS, IV_PREFS_PERSONAL_CATS);
                                 }
                                 else if (viewObj instanceof IFolder)
                                 {
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                                    newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_FOLDERS);
                                    newPrefsMap.put(IV_PREFS_FOLDERS, IV_PREFS_CUSTOM);
                                    newPrefsMap.put(IV_PREFS_FOLDERS_CUSTOM, viewObj.getCUID());
                                 }
                                 else if (viewObj instanceof ICategory)
                                 {
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                                    newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_CATEGORIES);
                                    newPrefsMap.put(IV_PREFS_CATEGORIES, IV_PREFS_CUSTOM);
                                    newPrefsMap.put(IV_PREFS_CATEGORIES_CUSTOM, viewObj.getCUID());
                                 }
                                 else
                                 {
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_HOME_PAGE);
                                    newPrefsMap.put(IV_PREFS_HOME_PAGE, IV_PREFS_CUSTOM);
                                    newPrefsMap.put(IV_PREFS_HOME_PAGE_CUSTOM, viewObj.getCUID());
                                 }
                              }
                           }
                           catch (SDKException sdkE)
                           {
                              // if the read failed there's not much we can do here...
                              TraceLog.L(sdkE, "Exception thrown when fetching user's \"view\" object from OM");
                           }
                        }
                     }
                  }

                  // The fallback runs only when the "view" key was present and no start page was
                  // mapped. It sets the default home page and adds a warning to the result.
                  if (!newPrefsMap.containsKey(IV_PREFS_START_PAGE))
                  {
                     // We failed to map the view object - re-assign default startpage
                     TraceLog.S("can't find the object specified by 'view' from source destination");
                     newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_HOME_PAGE);
                     newPrefsMap.put(IV_PREFS_HOME_PAGE, IV_PREFS_DEFAULT);

                     String infoViewDefaultViewChanged = ResourceBundle.getBundle(MIGRATION_RESOURCES, locale).getString(
                           "infoViewDefaultViewChanged");
                     result.addWarning(infoViewDefaultViewChanged);
                  }
               }

               // The builders are allocated in every case, but data is written only when at least
               // one preference or column was mapped. Otherwise the data bag, including
               // desktopsettings, stays unchanged.
               StringBuilder ivPreferences = new StringBuilder(128);
               StringBuilder oldPreferences = new StringBuilder(128);
               // do not save a value if no preference was migrated
               if (newPrefsMap.size() > 0 || newPrefsColumnsMap.size() > 0)
               {
                  ivPreferences.append("{");
                  for (Iterator<Map.Entry<String, String>> newPrefsIt = newPrefsMap.entrySet().iterator(); newPrefsIt.hasNext();)
                  {
                     Map.Entry<String, String> entry = newPrefsIt.next();
                     String entryKey = entry.getKey();
                     String entryValue = entry.getValue();

                     ivPreferences.append("\"").append(entryKey).append("\"");
                     ivPreferences.append(":");
                     // escape double quotes inside the value
                     ivPreferences.append("\"").append(entryValue.replaceAll("\"", "\\\\\"")).append("\"");
                     // A comma follows every preference entry except the last. It also follows the
                     // last one when the columns entry comes after it.
                     if (newPrefsIt.hasNext() || newPrefsColumnsMap.size() > 0)
                     {
                        ivPreferences.append(",");
                     }
                  }

                  if (newPrefsColumnsMap.size() > 0)
                  {
                     ivPreferences.append("\"").append(IV_PREFS_DOC_EXPLORER_COLUMNS).append("\"");
                     // The columns are written as a JSON object inside a JSON string, so their
                     // quotes are escaped. For example: "columns":"{\"OWNER\":true}". Entry order
                     // follows the HashMap, so it can vary.
                     ivPreferences.append(":\"{");

                     for (Iterator<Map.Entry<String, Boolean>> columnIt = newPrefsColumnsMap.entrySet().iterator(); columnIt.hasNext();)
                     {
                        Map.Entry<String, Boolean> entry = columnIt.next();
                        String entryKey = entry.getKey();
                        Boolean entryValue = entry.getValue();
                        ivPreferences.append("\\\"").append(entryKey).append("\\\"");
                        ivPreferences.append(":");
                        ivPreferences.append(entryValue);
                        if (columnIt.hasNext())
                        {
                           ivPreferences.append(",");
                        }
                     }
                     ivPreferences.append("}\"");
                  }
                  ivPreferences.append("}");

                  // SI_IV_PREFERENCES is stored in the same data bag as the profile strings.
                  IProperties dataBag = (IProperties)data.getValue();
                  dataBag.add(SI_IV_PREFERENCES, ivPreferences.toString(), 0);

                  for (Iterator<Map.Entry<String, String>> oldPrefsIt = oldPrefsMap.entrySet().iterator(); oldPrefsIt.hasNext();)
                  {
                     Map.Entry<String, String> entry = oldPrefsIt.next();
                     String entryKey = entry.getKey();
                     String entryValue = entry.getValue();
                     oldPreferences.append(entryKey);
                     oldPreferences.append("=");
                     oldPreferences.append(entryValue);

                     if (oldPrefsIt.hasNext())
                     {
                        oldPreferences.append("&");
                     }
                  }

                  // desktopsettings is rewritten with only the pairs that were not migrated. If
                  // every pair was recognized, it becomes an empty string.
                  dataBag.add(OLD_PREFS_SETTINGS, oldPreferences.toString(), 0);
               }
            }
         }
      }
   }

   /**
    * Handle user objects that are copied. Unless the copy mode is 0, this function will copy the user group
    * relationships of the source.
    */
   public void copy(
         ISecuritySession session,
         IInfoObjects collection,
         ObjectID_Ex id,
         IInfoObject source,
         int mode)
         throws SDKException
   {
      super.copy(session, collection, id, source, mode);

      // Copy the relationship if there is one
      if (mode != 0 && source.properties().getProperty(PropertyIDs.SI_ENT_USERGROUPS) != null)
      {
         ObjectRelatives sourceGroups = new ObjectRelatives();
         String queryName = IDHelper.idToName(PropertyIDs.SI_ENT_USERGROUPS);
         String addName = IDHelper.idToName(PropertyIDs.SI_ADM_ADD_USERGROUPS_TO_USER);
         String remName = IDHelper.idToName(PropertyIDs.SI_ADM_DEL_USERGROUPS);
         // Reads the source's memberships from SI_ENT_USERGROUPS and reuses the same add and
         // delete property names as getGroups.
         sourceGroups.initialize(source.properties(), queryName, addName, remName, null, null, false, true, false, isNew());

         // The source's groups are added to this user's group set. With copy mode 0, this user
         // gets no group memberships from the source.
         copyRelationships(getGroups(), sourceGroups);
      }
   }

   /**
    * Every ID of the source is added into the target set. IDs already in the set are kept once.
    */
   private void copyRelationships(Set<Integer> relatives, ObjectRelatives srcRelatives)
   {
      // copy the passed in set of srcRelatives
      Iterator<Integer> it = srcRelatives.iterator();
      while (it.hasNext())
      {
         Integer id = it.next();
         relatives.add(id);
      }
   }

   /**
    * Get the set of mapped custom attributes for the user, creating the underlying property bag if it does not exist.
    *
    * @return the mapped attributes of the user.
    */
   public synchronized IMappedAttributes getCustomMappedAttributes()
   {
      if (m_userAttributes == null)
      {
         PropertyBag propertyBag = (PropertyBag)properties();
         PropertyBag attributesBag = propertyBag.getPropertyBag(PropertyIDs.SI_CUSTOM_MAPPED_ATTRIBUTES);
         // The bag is created on first access, so after this call hasCustomMappedAttributes sees a
         // bag, although it may be empty.
         if (attributesBag == null)
         {
            Property prop = propertyBag.addPropertyBag(PropertyIDs.SI_CUSTOM_MAPPED_ATTRIBUTES, null);
            attributesBag = prop.getPropertyBag();
         }
         m_userAttributes = new MappedAttributes(attributesBag);
      }
      return m_userAttributes;
   }

   /**
    * Unlike the getter, this method never creates the bag. It returns false when the bag is absent
    * or empty.
    */
   public synchronized boolean hasCustomMappedAttributes()
   {
      PropertyBag propertyBag = (PropertyBag)properties();
      PropertyBag attributesBag = propertyBag.getPropertyBag(PropertyIDs.SI_CUSTOM_MAPPED_ATTRIBUTES);
      return !(attributesBag == null || attributesBag.isEmpty());
   }

}
