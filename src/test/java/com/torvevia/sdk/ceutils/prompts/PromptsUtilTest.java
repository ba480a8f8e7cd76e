/*
 * Checks PromptsUtil's round trip of prompt values between the document engine's Prompts and the
 * prompt lists of Webi and full-client info objects. One session on the prompts CMS creates both
 * objects in a new, unsaved collection, and the session is logged off in finally. Values go from
 * engine prompts into the Webi object, come back from it into freshly built engine prompts, and go
 * into a full-client object from the same engine prompts.
 */
package com.torvevia.sdk.ceutils.prompts;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.Prompt;
import com.torvevia.rebean.wi.Prompts;
import com.torvevia.rebean.wi.ValueFromLov;
import com.torvevia.sdk.plugin.desktop.fullclient.IDataProvider;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClient;
import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientPrompt;
import com.torvevia.sdk.plugin.desktop.webi.IWebi;
import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;

import org.junit.jupiter.api.Test;

/** Prompt values copied between the document engine and the processing info of Webi and full-client objects. */
class PromptsUtilTest
{
    @Test
    void promptsAreCopiedToTheObjectsAndBack() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "prompts:6400", "secEnterprise");
        try
        {
            IInfoObjects objs = ((IInfoStore) session.getService("InfoStore")).newInfoObjectCollection();
            IWebi webi = (IWebi) objs.add("CrystalEnterprise.Webi");
            // With this stale entry present, a size of 1 after populating shows that existing
            // prompts are replaced and that P2, which has no values, is not stored.
            webi.getPrompts().add("stale");
            Prompt year = new Prompt("P1", "Year?", new DataProvider[] {new DataProvider("DP0", "Query 1")});
            // Each value keeps its LOV row index: "2021" at row 3 and "2022" at row 4, so the
            // stored index at position 1 is "4".
            year.enterValues(new ValueFromLov[] {new ValueFromLov("3", "2021"), new ValueFromLov("4", "2022")});
            Prompt unanswered = new Prompt("P2", "City?", new DataProvider[0]);
            Prompts engine = new Prompts(year, unanswered);

            PromptsUtil.populateWebiPrompts(engine, webi);
            assertEquals(1, webi.getPrompts().size());
            IWebiPrompt stored = webi.getPrompts().get(0);
            assertEquals("P1", stored.getName());
            assertEquals("4", stored.getValueIndexes().get(1));

            // Only the value at position 1 changes; its index stays "4", and the copy back must
            // carry the new value with the old index.
            stored.getValues().set(1, "2023");
            // The reopened prompts have no data providers and no values, so anything they hold
            // afterwards came from the Webi object.
            Prompts reopened = new Prompts(new Prompt("P1", "Year?", new DataProvider[0]), new Prompt("P2", "City?", new DataProvider[0]));
            PromptsUtil.copyWebiPromptValues(webi, reopened);
            ValueFromLov[] copied = reopened.getItemByID("P1").getCurrentValuesFromLov();
            assertEquals("2023", copied[1].getValue());
            assertEquals("4", copied[1].getRowIndex());
            // P2 has no entry on the Webi object, so its values stay null rather than becoming an
            // empty array.
            assertNull(reopened.getItemByID("P2").getCurrentValuesFromLov());

            IFullClient doc = (IFullClient) objs.add("CrystalEnterprise.FullClient");
            // Full-client prompts take the question text as their name ("Year?", not "P1") and
            // keep the data provider's name.
            PromptsUtil.populateFullClientPrompts(engine, doc);
            IFullClientPrompt fcPrompt = (IFullClientPrompt) doc.getPrompts().get(0);
            assertEquals("Year?", fcPrompt.getName());
            assertEquals("Query 1", ((IDataProvider) fcPrompt.getDataProviders().get(0)).getName());
        }
        finally
        {
            session.logoff();
        }
    }
}
