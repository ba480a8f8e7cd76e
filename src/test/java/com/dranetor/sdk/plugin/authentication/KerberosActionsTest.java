package com.dranetor.sdk.plugin.authentication;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.plugin.authentication.secwinad.internal.SecWinADAction;
import com.dranetor.sdk.plugin.authentication.secwinad.internal.SecWinADParameters;
import com.dranetor.sdk.plugin.authentication.secwinad.internal.SecWinADServerAction;

import java.io.File;
import java.nio.file.Path;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.apache.kerby.util.NetworkUtil;
import org.ietf.jgss.GSSException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Kerberos handshake actions of the directory plugins, against a KDC on localhost. */
class KerberosActionsTest
{
    private static final String SPN = "cms/localhost@EXAMPLE.COM";

    private static Subject login(File keytab, String principal, boolean initiator) throws Exception
    {
        Map<String, String> options = new HashMap<>();
        options.put("useKeyTab", "true");
        options.put("keyTab", keytab.getPath());
        options.put("principal", principal);
        options.put("storeKey", String.valueOf(!initiator));
        options.put("isInitiator", String.valueOf(initiator));
        options.put("doNotPrompt", "true");
        Configuration conf = new Configuration()
        {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                return new AppConfigurationEntry[] {new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
            }
        };
        LoginContext context = new LoginContext("kerberos", new Subject(), null, conf);
        context.login();
        return context.getSubject();
    }

    /** Passes the tokens between the two actions until the initiator is done; returns the acceptor's last answer. */
    @SuppressWarnings("unchecked")
    private static Object handshake(SecWinADAction initiator, Subject client, SecWinADServerAction acceptor, Subject server)
    {
        Object token = Subject.doAs(client, (PrivilegedAction<Object>) initiator);
        while (token != null)
        {
            assertTrue(token instanceof byte[], String.valueOf(token));
            acceptor.setToken((byte[]) token);
            Object reply = Subject.doAs(server, (PrivilegedAction<Object>) acceptor);
            assertTrue(reply == null || reply instanceof byte[], String.valueOf(reply));
            initiator.setToken((byte[]) reply);
            token = reply == null ? null : Subject.doAs(client, (PrivilegedAction<Object>) initiator);
        }
        return Subject.doAs(server, (PrivilegedAction<Object>) acceptor);
    }

    @Test
    void userTicketIsAcceptedByTheServer(@TempDir Path dir) throws Exception
    {
        SimpleKdcServer kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcHost("localhost");
        kdc.setKdcRealm("EXAMPLE.COM");
        kdc.setAllowUdp(false);
        kdc.setKdcTcpPort(NetworkUtil.getServerPort());
        kdc.init();
        kdc.start();
        try
        {
            File keytab = dir.resolve("test.keytab").toFile();
            kdc.createAndExportPrincipals(keytab, "alice", "cms/localhost");
            System.setProperty("java.security.krb5.conf", dir.resolve("krb5.conf").toString());
            Subject client = login(keytab, "alice@EXAMPLE.COM", true);
            Subject server = login(keytab, SPN, false);

            SecWinADParameters params = new SecWinADParameters();
            params.m_SERVER_SSPI_SPN = SPN;
            SecWinADAction user = new SecWinADAction();
            user.setName("alice");
            user.setParam(params);
            // both sides are established; the server then answers with the delegated credential, and the user delegated none
            Object delegated = handshake(user, client, new SecWinADServerAction(), server);
            assertEquals(GSSException.NO_CRED, ((GSSException) delegated).getMajor());

            SecWinADAction stranger = new SecWinADAction();
            stranger.setName("mallory");
            stranger.setParam(params);
            assertTrue(Subject.doAs(client, (PrivilegedAction<Object>) stranger) instanceof GSSException);
        }
        finally
        {
            kdc.stop();
        }
    }
}
