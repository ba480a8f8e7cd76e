/*
 * Checks a Webi document's info-object properties through the logon that CmsLogon provides. One
 * test sets prompts, pre-cache flags, CSV format options, the document-properties XML and a data
 * provider, saves, and reads them back by id. The other commits an instance that uses old
 * format-info keys and has a content locale, migrates it into a second session's store, and checks
 * the renamed keys and the viewing locale. @BeforeAll logs on once before any test, so both tests
 * share s_store.
 */
package com.torvevia.sdk.plugin.desktop.webi;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CmsLogon;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import com.dranetor.sdk.properties.IProperties;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.UpgradeHost;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A Webi document's processing info and document properties, committed to the CMS stand-in and read back. */
class WebiDocumentJobsTest extends CmsLogon
{
    @BeforeAll
    static void logon() throws SDKException
    {
        // The host name differs from the migration target's, so the source and target stores stay
        // apart.
        logon("webi:6400");
    }

    /**
     * Queries by SI_ID and casts the first hit, so the assertions check what the store returns
     * rather than the object that was edited.
     */
    static IWebi read(int id) throws SDKException
    {
        return (IWebi) s_store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + id).get(0);
    }

    @Test
    void propertiesPromptsAndFormatOptionsSurviveACommit() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IWebi doc = (IWebi) objs.add("CrystalEnterprise.Webi");
        doc.setTitle("Sales");
        IWebiPrompt prompt = doc.getPrompts().add("Year?");
        prompt.getValues().add("2021");
        doc.setPreCachePDFEnabled(true);
        IWebiFormatOptions format = doc.getWebiFormatOptions();
        format.setFormat(IWebiFormatOptions.CeWebiFormat.CSV);
        // Of these CSV options, only the ; delimiter is checked after the round trip, under
        // SI_COLUMN_DELIMITER.
        format.setFormatOptions(IWebiFormatOptions.CeWebiFormat.CSV, "\"", ";", "UTF-8", true);
        // A format code of 6 is refused with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> format.setFormat(6));
        // The version 2.0, the prompt's DP0 link, its response type of 0 and the fr_FR locale
        // checked after reading back all come from this XML text.
        doc.properties().setProperty(PropertyIDs.SI_WEBI_DOC_PROPERTIES, "<WEBI_DOC_PROPS VERSION=\"2.0\">"
                + "<WEBI_PROMPT LOCALE=\"en\" PID=\"p1\" QUESTION=\"Year?\" RESPONSE=\"list\" TYPE=\"number\"><DPID>DP0</DPID></WEBI_PROMPT>"
                + "<WEBI_LOCALE>fr_FR</WEBI_LOCALE></WEBI_DOC_PROPS>");
        // A value containing & must come back unchanged.
        doc.getDocumentProperties().add("author").setValue("Ann & Bo");
        // Its id DP0 matches the DPID in the prompt XML above.
        doc.getDocumentDataProviders().add("Query 1").setID("DP0");
        doc.save();

        IWebi back = read(doc.getID());
        assertEquals("Year?", back.getPrompts().get(0).getName());
        assertEquals("2021", back.getPrompts().get(0).getValues().get(0));
        assertTrue(back.isPreCachePDFEnabled());
        // Only PDF pre-caching was turned on, so HTML reads back as off.
        assertFalse(back.isPreCacheHTMLEnabled());
        assertEquals(IWebiFormatOptions.CeWebiFormat.CSV, back.getWebiFormatOptions().getFormat());
        Map<Integer, ?> csv = back.getWebiFormatOptions().getFormatOptions(IWebiFormatOptions.CeWebiFormat.CSV);
        assertEquals(";", csv.get(PropertyIDs.SI_COLUMN_DELIMITER));
        assertEquals("2.0", back.getDocumentPropertiesVersion());
        assertEquals("Ann & Bo", back.getDocumentProperties().itemByName("author").getValue());
        IWebiDocPrompt docPrompt = back.getDocumentPrompts().item(0);
        assertEquals(0, docPrompt.getResponseType());
        assertEquals("DP0", docPrompt.getDataProvider(0));
        assertEquals("Query 1", back.getDocumentDataProviders().item(0).getName());
        assertEquals("fr_FR", back.getDocL10NLocales().get(0));
    }

    @Test
    void migrationRenamesTheOldFormatOptionsAndSetsTheViewingLocaleOfInstances() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IWebi doc = (IWebi) objs.add("CrystalEnterprise.Webi");
        doc.setTitle("Old instance");
        // The object is marked as an instance and given a content locale, and migration is
        // expected to turn that locale into the preferred viewing locale.
        doc.properties().setProperty(PropertyIDs.SI_INSTANCE, Boolean.TRUE);
        doc.properties().setProperty(PropertyIDs.SI_CONTENT_LOCALE, "fr_FR");
        IProperties formatInfo = doc.getProcessingInfo().properties().getProperties(PropertyIDs.SI_FORMAT_INFO, true);
        // The character set and column delimiter are stored under SI_INFOSTORE_RENAMING_PATTERN
        // and SI_PUBLICATION_FEATURES; migration is expected to move them to SI_CHARACTER_SET and
        // SI_COLUMN_DELIMITER.
        formatInfo.setProperty(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN, "UTF-8");
        formatInfo.setProperty(PropertyIDs.SI_PUBLICATION_FEATURES, ";");
        s_store.commit(objs);

        IEnterpriseSession target = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "webi-upgraded:6400", "secEnterprise");
        try
        {
            IInfoStore destination = (IInfoStore) target.getService("InfoStore");
            UpgradeHost host = new UpgradeHost(s_store, destination, 1300, false);
            List<IMigrationUpdateResult> results = host.migrate("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + doc.getID(), Locale.ENGLISH);
            // The query selects one object, so exactly one result is expected.
            assertEquals(1, results.size());
            // The migrated copy keeps its CUID, which is how the test finds it in the target
            // store.
            IWebi migrated = (IWebi) destination.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + doc.getCUID() + "'").get(0);
            IProperties proc = migrated.getProcessingInfo().properties();
            // The viewing locale is taken from the fr_FR content locale set on the source.
            assertEquals("fr_FR", proc.getString(PropertyIDs.SI_PREFERRED_VIEWING_LOCALE));
            IProperties migratedFormat = proc.getProperties(PropertyIDs.SI_FORMAT_INFO);
            assertEquals("UTF-8", migratedFormat.getString(PropertyIDs.SI_CHARACTER_SET));
            assertEquals(";", migratedFormat.getString(PropertyIDs.SI_COLUMN_DELIMITER));
        }
        finally
        {
            // Only the target session is closed here; the shared source logon stays open for the
            // other test.
            target.logoff();
        }
    }
}
