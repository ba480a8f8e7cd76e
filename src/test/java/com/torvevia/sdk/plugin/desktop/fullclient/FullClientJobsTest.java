/*
 * Tests full-client document kinds, each test through its own session that is logged off in
 * finally. The parameterized test runs once for each of three kinds. It fills in author, macros
 * flag, revision, a prompt with a value and a data provider, a data-provider entry, and format and
 * printer options, then commits and reads the object back by ID to check each value. The second
 * test runs only for add-ins and templates and calls getUniverses by reflection on the object's
 * runtime class.
 */
package com.torvevia.sdk.plugin.desktop.fullclient;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Set;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Full-client documents, add-ins and templates committed to the CMS stand-in and read back. */
class FullClientJobsTest
{
    @ParameterizedTest
    @ValueSource(strings = {"FullClient", "FullClientAddin", "FullClientTemplate"})
    void documentPropertiesPromptsAndOptionsSurviveACommit(String kind) throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "fullclient:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objs = store.newInfoObjectCollection();
            // The progID is built from the parameter, for example
            // "CrystalEnterprise.FullClientAddin".
            IFullClient doc = (IFullClient) objs.add("CrystalEnterprise." + kind);
            doc.setTitle("Budget " + kind);
            doc.setAuthor("Ann");
            doc.setVbaMacrosInside(true);
            doc.setRevisionNumber(7);
            IFullClientPrompt prompt = doc.getPrompts().add("Region?");
            prompt.getValues().add("North");
            ((IDataProviders) prompt.getDataProviders()).add("DP1", "Query 1");
            // getSourceName and getNbRows below read back the third argument and the fifth
            // argument (120).
            doc.getFullClientDataProviders().add("Query 1", "Universe", "eFashion", "U1", 120, 0, 0, new Date(0), 3);
            doc.getFullClientFormatOptions().setFormat(2);
            // Format 99 is rejected with InvalidArg and leaves the earlier format 2 in place, as
            // read back after the commit.
            assertThrows(SDKException.InvalidArg.class, () -> doc.getFullClientFormatOptions().setFormat(99));
            doc.getFullClientPrinterOptions().setPrinterName("lp0");
            store.commit(objs);

            IFullClient back = (IFullClient) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + doc.getID()).get(0);
            assertEquals("Ann", back.getAuthor());
            assertTrue(back.hasVbaMacrosInside());
            assertEquals(7, back.getRevisionNumber());
            IFullClientPrompt p = (IFullClientPrompt) back.getPrompts().get(0);
            assertEquals("North", p.getValues().get(0));
            assertEquals("Query 1", ((IDataProvider) p.getDataProviders().get(0)).getName());
            IFullClientDataProvider dp = (IFullClientDataProvider) back.getFullClientDataProviders().get(0);
            assertEquals("eFashion", dp.getSourceName());
            assertEquals(120, dp.getNbRows());
            assertEquals(2, back.getFullClientFormatOptions().getFormat());
            assertEquals("lp0", back.getFullClientPrinterOptions().getPrinterName());
            // The copies setting was never set, so reading it throws PropertyNotFound even after a
            // commit.
            assertThrows(SDKException.PropertyNotFound.class, () -> back.getFullClientPrinterOptions().getCopies());
        }
        finally
        {
            session.logoff();
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"FullClientAddin", "FullClientTemplate"})
    @SuppressWarnings("unchecked")
    void universesAreReadFromTheObjectsUniverseProperty(String kind) throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "fullclient:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) session.getService("InfoStore");
            IFullClient doc = (IFullClient) store.newInfoObjectCollection().add("CrystalEnterprise." + kind);
            // Appends universe ID 42 to the object's SI_UNIVERSE array, counted by SI_TOTAL,
            // before the set is first read.
            new PropertyArrayHelper<Object>((PropertyBag) doc.properties().getProperties(PropertyIDs.SI_UNIVERSE),
                    PropertyIDs.SI_TOTAL).add(42);
            Set<Integer> universes = (Set<Integer>) doc.getClass().getMethod("getUniverses").invoke(doc);
            assertEquals(Set.of(42), universes);
            // Adding 43 to the returned set shows up in the next call, so changes made through the
            // set persist between calls.
            universes.add(43);
            assertEquals(Set.of(42, 43), doc.getClass().getMethod("getUniverses").invoke(doc));
        }
        finally
        {
            session.logoff();
        }
    }
}
