/*
 * Runs the directory plugin's Kerberos actions against a real KDC that each test starts on
 * localhost. startKdc writes a keytab holding alice and cms/localhost, and points the JVM at the
 * KDC's krb5.conf through a process-wide system property. login then gets a JAAS Subject for one
 * principal from that keytab. The first test passes GSS tokens between the client action and the
 * server action through handshake, each run under its own Subject. The second test creates a user
 * with a secWinAD alias, then logs on to the CMS with alice's GSS credential. A KDC has to be
 * started before any login, and each test stops its KDC in a finally block.
 */
package com.dranetor.sdk.plugin.authentication;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.plugin.authentication.secwinad.internal.SecWinADAction;
import com.dranetor.sdk.plugin.authentication.secwinad.internal.SecWinADParameters;
import com.dranetor.sdk.plugin.authentication.secwinad.internal.SecWinADServerAction;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAlias;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.credential.EnterpriseCredMgrFactory;

import java.io.File;
import java.nio.file.Path;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.apache.kerby.util.NetworkUtil;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Kerberos handshake actions of the directory plugins, against a KDC on localhost. */
class KerberosActionsTest
{
    /**
     * The service principal serves twice: the acceptor logs in as it, and the client names it as
     * the target SPN.
     */
    private static final String SPN = "cms/localhost@EXAMPLE.COM";
    private static final String CMS = "kerberos:6400";

    /**
     * A JAAS login through the JDK Krb5LoginModule, using only the keytab and never a prompt.
     */
    private static Subject login(File keytab, String principal, boolean initiator) throws Exception
    {
        Map<String, String> options = new HashMap<>();
        options.put("useKeyTab", "true");
        options.put("keyTab", keytab.getPath());
        options.put("principal", principal);
        // Only the acceptor keeps its key in the Subject, because it needs that key to decrypt
        // service tickets; an initiator only needs a ticket-granting ticket.
        options.put("storeKey", String.valueOf(!initiator));
        options.put("isInitiator", String.valueOf(initiator));
        options.put("doNotPrompt", "true");
        // each test starts a KDC of its own, on another port
        options.put("refreshKrb5Config", "true");
        // Returns the same single required Krb5LoginModule entry whatever application name is
        // asked for.
        Configuration conf = new Configuration()
        {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                return new AppConfigurationEntry[] {new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
            }
        };
        // The callback handler is null, which works because doNotPrompt stops the module from
        // asking for anything.
        LoginContext context = new LoginContext("kerberos", new Subject(), null, conf);
        context.login();
        return context.getSubject();
    }

    /** Passes the tokens between the two actions until the initiator is done; returns the acceptor's last answer. */
    @SuppressWarnings("unchecked")
    private static Object handshake(SecWinADAction initiator, Subject client, SecWinADServerAction acceptor, Subject server)
    {
        // The initiator's first run under the client Subject produces the opening token; null
        // means it had nothing to send.
        Object token = Subject.doAs(client, (PrivilegedAction<Object>) initiator);
        // Each pass hands the latest token to the acceptor and its reply back to the initiator;
        // the loop ends once the acceptor replies null.
        while (token != null)
        {
            assertTrue(token instanceof byte[], String.valueOf(token));
            acceptor.setToken((byte[]) token);
            Object reply = Subject.doAs(server, (PrivilegedAction<Object>) acceptor);
            assertTrue(reply == null || reply instanceof byte[], String.valueOf(reply));
            // A null reply is still passed to the initiator before the loop ends.
            initiator.setToken((byte[]) reply);
            token = reply == null ? null : Subject.doAs(client, (PrivilegedAction<Object>) initiator);
        }
        // After the loop, the acceptor runs once more, and whatever it returns there is the
        // result.
        return Subject.doAs(server, (PrivilegedAction<Object>) acceptor);
    }

    /** A KDC in dir whose keytab dir/test.keytab holds alice and cms/localhost. */
    private static SimpleKdcServer startKdc(Path dir) throws Exception
    {
        SimpleKdcServer kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcHost("localhost");
        kdc.setKdcRealm("EXAMPLE.COM");
        // TCP only, on a free port from NetworkUtil, so KDCs from different tests never share a
        // port.
        kdc.setAllowUdp(false);
        kdc.setKdcTcpPort(NetworkUtil.getServerPort());
        kdc.init();
        kdc.start();
        // The realm EXAMPLE.COM is added to both principals, and their keys are exported to the
        // same keytab the logins read.
        kdc.createAndExportPrincipals(dir.resolve("test.keytab").toFile(), "alice", "cms/localhost");
        // The JDK Kerberos code finds its realm and KDC through this property; it is global to the
        // JVM, hence refreshKrb5Config in login.
        System.setProperty("java.security.krb5.conf", dir.resolve("krb5.conf").toString());
        return kdc;
    }

    @Test
    void userTicketIsAcceptedByTheServer(@TempDir Path dir) throws Exception
    {
        SimpleKdcServer kdc = startKdc(dir);
        try
        {
            File keytab = dir.resolve("test.keytab").toFile();
            Subject client = login(keytab, "alice@EXAMPLE.COM", true);
            // The server logs in as an acceptor with its key stored; the client logs in as an
            // initiator.
            Subject server = login(keytab, SPN, false);

            SecWinADParameters params = new SecWinADParameters();
            params.m_SERVER_SSPI_SPN = SPN;
            SecWinADAction user = new SecWinADAction();
            user.setName("alice");
            user.setParam(params);
            // both sides are established; the server then answers with the delegated credential, and the user delegated none
            Object delegated = handshake(user, client, new SecWinADServerAction(), server);
            // An exception whose major code is NO_CRED is what the last acceptor run returns when
            // the client delegated nothing.
            assertEquals(GSSException.NO_CRED, ((GSSException) delegated).getMajor());

            // Under alice's Subject, an action named mallory gives a GSSException instead of a
            // token, so the action's name has to match the Subject's principal.
            SecWinADAction stranger = new SecWinADAction();
            stranger.setName("mallory");
            stranger.setParam(params);
            assertTrue(Subject.doAs(client, (PrivilegedAction<Object>) stranger) instanceof GSSException);
        }
        finally
        {
            // Stopping in finally frees the KDC's port and threads even when an assertion fails.
            kdc.stop();
        }
    }

    private static GSSCredential credential(Subject subject) throws Exception
    {
        // Run inside doAs so that GSSManager takes the default initiator credential from the
        // Subject's Kerberos tickets.
        return Subject.doAs(subject, (PrivilegedExceptionAction<GSSCredential>) () ->
                GSSManager.getInstance().createCredential(GSSCredential.INITIATE_ONLY));
    }

    @Test
    void kerberosLogonSignsOnTheUserWithThatAliasAndRefusesAnUnknownPrincipal(@TempDir Path dir) throws Exception
    {
        // An Administrator session first creates the user alice with a secWinAD alias carrying the
        // Kerberos principal name, which the later logon is expected to match.
        IEnterpriseSession admin = CrystalEnterprise.getSessionMgr().logon("Administrator", "", CMS, "secEnterprise");
        IInfoStore store = (IInfoStore) admin.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IUser user = (IUser) objs.add("CrystalEnterprise.User");
        user.setTitle("alice");
        user.properties().setProperty(PropertyIDs.SI_PARENTID, 19);
        UserGroupAlias alias = new UserGroupAlias(null);
        alias.initialize("secWinAD:alice@EXAMPLE.COM", false);
        user.getAliases().add(alias);
        // The user is committed, and the admin session closed, before any KDC exists; only the
        // later Kerberos logon needs one.
        store.commit(objs);
        admin.logoff();

        SimpleKdcServer kdc = startKdc(dir);
        try
        {
            File keytab = dir.resolve("test.keytab").toFile();
            ISecurityMgr security = SecurityFactory.getFactory().makeSecurityMgr();
            // The GSS credential and manager stand in for a password, and the authentication type
            // is secWinAD.
            ISecuritySession session = security.userLogon(credential(login(keytab, "alice@EXAMPLE.COM", true)),
                    GSSManager.getInstance(), CMS, null, null, "secWinAD");
            assertEquals("alice", session.getUserInfo().getUserName());
            // The logon resolves to the exact user created above, checked by its ID and not only
            // by its name.
            assertEquals(user.getID(), session.getUserInfo().getUserID());
            // a token of the session keeps its method: the token's credential and its sessions' are of the alias
            String token = session.getLogonTokenMgr().createLogonToken("", 10, 1);
            assertEquals("alice@EXAMPLE.COM", EnterpriseCredMgrFactory.getFactory().makeEnterpriseCredMgr(token).GetCredential().getName().toString());
            ISecuritySession byToken = ((IEnterpriseSessionSecurity) CrystalEnterprise.getSessionMgr().logonWithToken(token)).getSecuritySession();
            assertEquals("alice@EXAMPLE.COM", EnterpriseCredMgrFactory.getFactory().makeEnterpriseCredMgr(byToken.getLogonToken()).GetCredential().getName().toString());
            // cms/localhost is a valid principal in the same realm, but no user has an alias for
            // it, so the logon must throw.
            GSSCredential stranger = credential(login(keytab, SPN, true));
            assertThrows(SDKException.class,
                    () -> security.userLogon(stranger, GSSManager.getInstance(), CMS, null, null, "secWinAD"));
        }
        finally
        {
            kdc.stop();
        }
    }
}
