/*
 * Checks the objects that keep report settings in a PropertyBag. ReportDatabaseLogon stores a
 * masked password and, once the original data source is turned off, builds its ConnectionInfo from
 * the custom values; its custom setters throw when the bag's SI_ISCUSTOMIZABLE is false. The
 * hyperlink-resolve set and the processing-extension set handle a duplicate key in different ways.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

/** A report table's database logon over its bag, and the sets of a report's hyperlink resolves and extensions. */
class ReportLogonTest
{
    @Test
    void passwordsAreMaskedAndCustomLogonsReplaceTheOriginal() throws Exception
    {
        PropertyBag bag = new PropertyBag();
        // SI_ISCUSTOMIZABLE must be true for the custom setters below; with false they throw
        // PropertyReadOnly, as the second bag shows.
        bag.setProperty(PropertyIDs.SI_ISCUSTOMIZABLE, Boolean.TRUE);
        ReportDatabaseLogon logon = new ReportDatabaseLogon(bag);
        logon.setPassword("secret");
        // The six-character password is stored as eight asterisks, so the stored mask does not
        // follow the password's length.
        assertEquals("********", bag.getString(PropertyIDs.SI_PASSWORD));
        assertTrue(logon.isPasswordNotEmpty());
        // With the original data source off, the connection info takes the custom user, password
        // and server rather than the original ones.
        logon.setOriginalDataSource(false);
        logon.setCustomServerName("db2");
        logon.setCustomDatabaseName("sales");
        logon.setCustomUserName("reporter");
        logon.setCustomPassword("other");
        ConnectionInfo info = logon.getConnectionInfo();
        assertEquals("reporter", info.getUserName());
        assertEquals("other", info.getPassword());
        assertEquals("db2", info.getAttributes().getStringValue("Server Name"));

        PropertyBag fixed = new PropertyBag();
        fixed.setProperty(PropertyIDs.SI_ISCUSTOMIZABLE, Boolean.FALSE);
        assertThrows(SDKException.PropertyReadOnly.class, () -> new ReportDatabaseLogon(fixed).setCustomUserName("x"));

        HyperlinkResolveSet resolves = new HyperlinkResolveSet(new PropertyBag());
        // Adding under an existing key "Sub1" returns the entry that is already there, and the
        // second set of values adds nothing, so the size stays 1.
        assertSame(resolves.add("Sub1", "link", true), resolves.add("Sub1", "other", false));
        assertEquals(1, resolves.size());
        ProcessingExtensionSet extensions = new ProcessingExtensionSet(new PropertyBag(), false);
        assertNotNull(extensions.add("audit", "Java", "/ext/audit.jar"));
        // The extension set answers a duplicate name with null instead of returning the existing
        // entry.
        assertNull(extensions.add("audit", "Java", "/ext/other.jar"));
    }
}
