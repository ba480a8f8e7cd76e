/*
 * Holds the identity and profile of the user a session is logged on as. The user ID and name are
 * always read from the logon information. The CUID and the two locales come from a profile that
 * starts out as that same logon information. invalidateProfileCache drops the profile, and the
 * next accessor fetches it from the user's system object through an internal InfoStore made for
 * the session. updateLogonInfoBag writes a profile fetched that way back into a bag, and the
 * profile methods share the object's lock.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.BooleanHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * The user a session is logged on as. The logon information gives the user's ID and name; the
 * profile (CUID, locale, preferred viewing locale) comes with it and is read again from the
 * user's object once the profile is invalidated (after the user object changed).
 */
public class UserInfo implements IUserInfo
{
    private final IProperties m_logonInfo;
    private final ISecuritySession m_session;
    private IProperties m_profile;

    UserInfo(IManagedService handler, IProperties logonInfo, ISecuritySession session, boolean noCache)
    {
        m_logonInfo = logonInfo;
        m_session = session;
        // Because the profile starts as the logon information itself, no query runs until
        // invalidateProfileCache clears it.
        m_profile = logonInfo;
    }

    public int getUserID()
    {
        return m_logonInfo.getInt(PropertyIDs.SI_USERID);
    }

    public String getUserName()
    {
        return m_logonInfo.getString(PropertyIDs.SI_SESSION_USER);
    }

    public Locale getLocale() throws SDKException
    {
        return toLocale(getProfile().getString(PropertyIDs.SI_LOCALE));
    }

    public Locale getPreferredViewingLocale() throws SDKException
    {
        return toLocale(getProfile().getString(PropertyIDs.SI_PREFERRED_VIEWING_LOCALE));
    }

    String getUserCUID(ISecuritySession session) throws SDKException
    {
        return getProfile().getString(PropertyIDs.SI_CUID);
    }

    /** The preferred viewing locale; the holder tells whether it could be had. */
    Locale getPreferredViewingLocaleInternal(BooleanHolder succeeded)
    {
        try
        {
            Locale locale = getPreferredViewingLocale();
            // A null locale, from a missing or empty property, counts as a failure in the same way
            // that an SDKException does.
            succeeded.set(locale != null);
            return locale;
        }
        catch (SDKException e)
        {
            succeeded.set(false);
            return null;
        }
    }

    /** Writes the profile read since the logon into a copy of the logon information. */
    synchronized void updateLogonInfoBag(PropertyBag bag)
    {
        // Only a profile fetched since the logon is copied. While the profile is still the logon
        // information, or has been cleared and not fetched again, the bag is left as it is.
        if (m_profile != null && m_profile != m_logonInfo)
        {
            copy(bag, PropertyIDs.SI_CUID);
            copy(bag, PropertyIDs.SI_LOCALE);
            copy(bag, PropertyIDs.SI_PREFERRED_VIEWING_LOCALE);
        }
    }

    public synchronized void invalidateProfileCache()
    {
        m_profile = null;
    }

    private void copy(PropertyBag bag, Integer id)
    {
        String value = m_profile.getString(id);
        // Absent values are skipped, so an entry already in the bag is not replaced by null.
        if (value != null)
        {
            bag.setProperty(id, value);
        }
    }

    private synchronized IProperties getProfile() throws SDKException
    {
        // The query runs only after an invalidation, and its result is cached for the accessors
        // that follow.
        if (m_profile == null)
        {
            IInternalInfoStore store = (IInternalInfoStore) InternalInfoStoreFactory.getFactory()
                    .makeOCCA(m_session.getAPSName(), m_session);
            IInfoObjects users = store.query("SELECT SI_ID, SI_CUID, SI_LOCALE, SI_PREFERRED_VIEWING_LOCALE "
                    + "FROM CI_SYSTEMOBJECTS WHERE SI_ID=" + getUserID());
            // When no object has the user's ID, ObjectNotFound is thrown and the profile stays
            // null, so the next call queries again.
            if (users.isEmpty())
            {
                throw new SDKException.ObjectNotFound(Integer.toString(getUserID()));
            }
            m_profile = ((IInfoObject) users.get(0)).properties();
        }
        return m_profile;
    }

    private static Locale toLocale(String tag)
    {
        // A null or empty tag gives null. Underscores become hyphens, so that en_US is parsed by
        // forLanguageTag as en-US.
        return tag == null || tag.length() == 0 ? null : Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
