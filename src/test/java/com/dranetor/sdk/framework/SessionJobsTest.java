/*
 * Exercises the session manager against the CMS at "sessions:6400": password logon as
 * Administrator, refusal of a wrong password, single-use logon tokens, restoring a session from
 * its serialized form, and logon through an alias of another authentication method. Each test
 * opens its own sessions and checks them with rootName, which reads the title of object 4 and so
 * works only while a session is live. The checks that use a session come before its logoff; the
 * token test then relies on that order to show that a logged-off session can no longer query.
 */
package com.dranetor.sdk.framework;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAlias;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

/** Logon, token logon, session restore and logoff against the CMS stand-in. */
class SessionJobsTest
{
    /**
     * Every logon in this class names this CMS, so all tests share one server's users and objects.
     */
    private static final String CMS = "sessions:6400";

    /**
     * Logs on as Administrator with the secEnterprise method; the caller owns the returned session
     * and logs it off.
     */
    private static IEnterpriseSession logon() throws SDKException
    {
        return CrystalEnterprise.getSessionMgr().logon("Administrator", "", CMS, "secEnterprise");
    }

    private static String rootName(IEnterpriseSession session) throws SDKException
    {
        // Queries object 4 by ID and returns the title of the first hit; the tests use it to probe
        // whether a session can still reach the InfoStore.
        IInfoObjects objs = ((IInfoStore) session.getService("InfoStore"))
                .query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID=4");
        return ((IInfoObject) objs.get(0)).getTitle();
    }

    @Test
    void logonWithPasswordAndWrongPasswordRefused() throws Exception
    {
        IEnterpriseSession session = logon();
        assertEquals("Administrator", session.getUserInfo().getUserName());
        assertEquals(12, session.getUserInfo().getUserID());
        assertEquals("Root Folder", rootName(session));
        // The same user with another password must throw, which shows the password is checked and
        // not just the name.
        assertThrows(SDKException.class,
                () -> CrystalEnterprise.getSessionMgr().logon("Administrator", "wrong", CMS, "secEnterprise"));
        session.logoff();
    }

    @Test
    void logonWithTokenRestoreByIdAndLogoff() throws Exception
    {
        IEnterpriseSession session = logon();
        String token = session.getLogonTokenMgr().createLogonToken("", 10, 1);
        IEnterpriseSession byToken = CrystalEnterprise.getSessionMgr().logonWithToken(token);
        assertEquals("Root Folder", rootName(byToken));
        // A second logon with the same token must fail, so the token admits a single logon.
        assertThrows(SDKException.class, () -> CrystalEnterprise.getSessionMgr().logonWithToken(token));

        // Restoring from the serialized session gives a working session for the same user ID
        // without a new logon.
        IEnterpriseSession restored = CrystalEnterprise.getSessionMgr().getSession(session.getSerializedSession());
        assertEquals("Root Folder", rootName(restored));
        assertEquals(session.getUserInfo().getUserID(), restored.getUserInfo().getUserID());

        session.logoff();
        byToken.logoff();
        // Once logged off, the original session can no longer query, and rootName surfaces that as
        // an SDKException.
        assertThrows(SDKException.class, () -> rootName(session));
    }

    @Test
    void passwordLogonOfAnotherMethodSignsOnTheUserWithThatAlias() throws Exception
    {
        IEnterpriseSession admin = logon();
        IInfoStore store = (IInfoStore) admin.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        // Creates user carol under parent 19 with a password and an secLDAP alias while the
        // Administrator session is still open to commit her.
        IUser user = (IUser) objs.add("CrystalEnterprise.User");
        user.setTitle("carol");
        user.properties().setProperty(PropertyIDs.SI_PARENTID, 19);
        user.setNewPassword("secret");
        UserGroupAlias alias = new UserGroupAlias(null);
        // The alias string joins the method and the account name; the logon below passes the same
        // method and name as separate arguments.
        alias.initialize("secLDAP:cn=carol", false);
        user.getAliases().add(alias);
        store.commit(objs);
        admin.logoff();

        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("cn=carol", "secret", CMS, "secLDAP");
        // The session's user ID equals the created user's, so the alias resolved to carol.
        assertEquals(user.getID(), session.getUserInfo().getUserID());
        session.logoff();
        assertThrows(SDKException.class, () -> CrystalEnterprise.getSessionMgr().logon("cn=carol", "wrong", CMS, "secLDAP"));
        // carol's own name with a method she has no alias for is refused, so a logon under another
        // method goes through a matching alias.
        assertThrows(SDKException.class, () -> CrystalEnterprise.getSessionMgr().logon("carol", "secret", CMS, "secWinAD"));
    }

    @Test
    void installedAuthenticationsAreTheRegisteredAuthenticationPlugins() throws Exception
    {
        // The array is compared in order, so the session manager must list the plugins in exactly
        // this order.
        assertArrayEquals(new String[] {"secEnterprise", "secLDAP", "secWinAD"},
                CrystalEnterprise.getSessionMgr().getInstalledAuthIDs());
    }
}
