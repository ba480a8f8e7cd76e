/*
 * Tests that a data connection's universe settings survive a commit. It sets the RDBMS name,
 * network layer and connection info, commits, reads the object back by ID, and decodes the stored
 * connection string with ConnectionStringHelper.decodeEncrypted to compare its exact content. It
 * then swaps in JDBC connection info and checks the start and end of the new decoded string. The
 * session is logged off in a finally block, so a failing assertion still ends it.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;

import org.junit.jupiter.api.Test;

/** A universe connection's strings, encrypted, committed to the CMS stand-in and read back. */
class DataConnectionJobsTest
{
    @Test
    void connectionStringsSurviveACommit() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "dataconn:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objs = store.newInfoObjectCollection();
            IDataConnection conn = (IDataConnection) objs.add("CrystalEnterprise.DataConnection");
            conn.setTitle("eFashion");
            // A new connection has no network layer yet, so reading it throws PropertyNotFound.
            assertThrows(SDKException.PropertyNotFound.class, conn::getUVNetworkLayer);
            conn.setUVRdmsName("MS SQL Server 2008");
            conn.setUVNetworkLayer("ODBC");
            // The password "p=w;d" contains '=' and ';', which the expected decoded string shows
            // escaped as \= and \;. Those are the characters that separate keys from values and
            // entries from each other.
            conn.setUVConnectionInfo("sa", "p=w;d", "");
            store.commit(objs);

            IDataConnection back = (IDataConnection) store.query(
                    "SELECT * FROM CI_APPOBJECTS WHERE SI_ID=" + conn.getID()).get(0);
            assertEquals("ODBC", back.getUVNetworkLayer());
            String connect = back.getUVConnectionString();
            // The raw stored string does not contain "USER=sa"; that text appears only after
            // decoding.
            assertFalse(connect.contains("USER=sa"));
            assertEquals("VERSION=7;USER=sa;PASSWORD=p\\=w\\;d;DBTYPE=Relational;DATABASE=   ;ODBC_USER=sa;ODBC_PASSWORD=p\\=w\\;d;"
                    + "BO_DSN=   ;BO_DRV_CONNECT_MODE=0;", ConnectionStringHelper.decodeEncrypted(connect));

            // The JDBC info is set on the object read back and is not committed; the stored
            // connection string is read again right away.
            back.setUVJDBCConnectionInfo("u", "pw", "ds", "db", "org.h2.Driver", "jdbc:h2:mem:a;x=1", "H2");
            String jdbc = ConnectionStringHelper.decodeEncrypted(back.getUVConnectionString());
            assertTrue(jdbc.startsWith("XML=<?xml version\\=\"1.0\" standalone\\=\"yes\"?><ConnectionDefinition>"), jdbc);
            // The '=' and ';' inside the URL are escaped in the same way as the password above, as
            // is '=' in the XML prolog checked in the previous assertion.
            assertTrue(jdbc.endsWith(";USER=u;PASSWORD=pw;URL=jdbc:h2:mem:a\\;x\\=1;CLASS=org.h2.Driver;"), jdbc);
        }
        finally
        {
            session.logoff();
        }
    }
}
