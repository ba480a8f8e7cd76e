/*
 * Tests the multidimensional-analysis plug-in kinds against one InfoStore session that the
 * inherited logon opens once for the whole class. It covers the plug-in factories, copying of
 * connection relatives, and the properties that a persistence query, a common connection and a
 * custom group read back after a commit. Each test builds objects in the shared s_store, commits
 * them and reads them back by querying on their title. Every test writes into that same store, so
 * the titles used ("Explorer", "Stored query", "Parameters", "Regions" and so on) must stay
 * distinct across tests.
 */
package com.torvevia.sdk.plugin.desktop;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.infostore.CmsLogon;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter;
import com.torvevia.sdk.plugin.desktop.customgroup.CustomGroup;
import com.torvevia.sdk.plugin.desktop.mdanalysis.IMDAnalysis;
import com.torvevia.sdk.plugin.desktop.pioneer.IPioneer;
import com.torvevia.sdk.plugin.desktop.pquery.ConnectionTypeEnum;
import com.torvevia.sdk.plugin.desktop.pquery.PersistenceQuery;
import com.torvevia.sdk.plugin.desktop.pquery.QueryTypeEnum;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The multidimensional analysis kinds through the InfoStore of the CMS stand-in. */
class AnalysisPluginsTest extends CmsLogon
{
    @BeforeAll
    static void logon() throws SDKException
    {
        // Runs once before any test, so every helper and test below works through the same
        // inherited s_store.
        logon("analysis:6400");
    }

    /**
     * Adds one object of the given kind, sets its title and a fixed parent ID of 4, and commits
     * it. The varargs are read as alternating property-ID and value pairs: ("Regions",
     * SI_DIMENSION, "[Store]", SI_VALUE, "x") sets two properties. An odd count reads past the
     * array's end at the last key and throws ArrayIndexOutOfBoundsException. The object returned
     * is the one added locally, not a copy read back from the store.
     */
    private static IInfoObject commit(String progID, String title, Object... properties) throws SDKException
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject obj = objs.add(progID);
        obj.setTitle(title);
        // The parent is set before the caller's pairs are applied, so the pairs are written after
        // it.
        obj.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        // Steps by two so that properties[i] is always a key and properties[i + 1] its value.
        for (int i = 0; i < properties.length; i += 2)
            obj.properties().setProperty(properties[i], properties[i + 1]);
        s_store.commit(objs);
        return obj;
    }

    @Test
    void factoriesMakeTheAnalysisKinds() throws Exception
    {
        // Each of the five progIDs must have a factory that refuses to make a plug-in named
        // "admin" with PluginNotFound and reports an empty English name.
        for (String progID : List.of("CrystalEnterprise.MDAnalysis", "CrystalEnterprise.Pioneer", "CrystalEnterprise.pQuery",
                "CrystalEnterprise.CommonConnection", "CrystalEnterprise.OLP.CustomGroup"))
        {
            IPluginFactory factory = s_store.getPluginMgr().getPluginInfo(progID).getFactory();
            // The progID is passed as the assertion message, so a failure names the kind that
            // broke.
            assertThrows(SDKException.PluginNotFound.class, () -> factory.makePlugin("admin"), progID);
            assertEquals("", factory.getLocalizedName(Locale.ENGLISH));
        }
        // Although the factories refuse direct creation, an object committed with the Pioneer
        // progID must come back from a query as an IPioneer.
        commit("CrystalEnterprise.Pioneer", "Explorer");
        assertTrue(one("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Explorer'") instanceof IPioneer);
    }

    /**
     * Wraps an object's property bag in ObjectRelatives for one relation, turning the relation,
     * add and delete property IDs into names with IDHelper.idToName. The trailing nulls and flags
     * are passed as they stand. A new wrapper is built on every call, so what one wrapper adds can
     * only be seen by a later one through the object's properties.
     */
    private static ObjectRelatives relatives(IInfoObject obj, Integer relation, Integer add, Integer del)
    {
        ObjectRelatives relatives = new ObjectRelatives();
        relatives.initialize(obj.properties(), IDHelper.idToName(relation), IDHelper.idToName(add), IDHelper.idToName(del),
                null, null, false, true, false, false);
        return relatives;
    }

    @Test
    void copiesCarryTheirConnections() throws Exception
    {
        IInfoObject analysis = commit("CrystalEnterprise.MDAnalysis", "Analysis to copy");
        assertTrue(analysis instanceof IMDAnalysis);
        // Relative 77 is added after the commit and is not committed again, so it lives only in
        // the local object's properties when the copy is made.
        relatives(analysis, MDAClientPropertyIDs.SI_COM_CONNECTION, MDAClientPropertyIDs.SI_ADM_ADD_SI_COM_CONNECTION,
                MDAClientPropertyIDs.SI_ADM_DEL_SI_COM_CONNECTION).add(77);
        // The query uses the SI_COMMON_CONNECTION relation, which is a different relation from the
        // analysis's SI_COM_CONNECTION, so both property families are exercised.
        IInfoObject query = commit("CrystalEnterprise.pQuery", "Query to copy");
        relatives(query, MDAClientPropertyIDs.SI_COMMON_CONNECTION, MDAClientPropertyIDs.SI_ADM_ADD_SI_COMMON_CONNECTION,
                MDAClientPropertyIDs.SI_ADM_DEL_SI_COMMON_CONNECTION).add(78);

        IInfoObjects objs = s_store.newInfoObjectCollection();
        // Copies go into a fresh collection. The assertions below require that each copy carries
        // its source's relative (77 for the analysis, 78 for the query) in its own properties.
        IInfoObject analysisCopy = objs.copy(analysis, 1);
        IInfoObject queryCopy = objs.copy(query, 1);
        assertTrue(relatives(analysisCopy, MDAClientPropertyIDs.SI_COM_CONNECTION, MDAClientPropertyIDs.SI_ADM_ADD_SI_COM_CONNECTION,
                MDAClientPropertyIDs.SI_ADM_DEL_SI_COM_CONNECTION).contains(77));
        assertTrue(relatives(queryCopy, MDAClientPropertyIDs.SI_COMMON_CONNECTION, MDAClientPropertyIDs.SI_ADM_ADD_SI_COMMON_CONNECTION,
                MDAClientPropertyIDs.SI_ADM_DEL_SI_COMMON_CONNECTION).contains(78));
    }

    @Test
    void persistenceQueryReadsItsStoredQuery() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        PersistenceQuery query = (PersistenceQuery) objs.add("CrystalEnterprise.pQuery");
        query.setTitle("Stored query");
        // Before any property exists, each reader throws PropertyNotFound rather than returning a
        // default value.
        assertThrows(SDKException.PropertyNotFound.class, query::getConnectionType);
        assertThrows(SDKException.PropertyNotFound.class, () -> query.getTransitionalQueryContent(QueryTypeEnum.WEB));
        assertThrows(SDKException.PropertyNotFound.class, () -> query.getAdditionalState("LAYOUT"));
        IProperties props = query.properties();
        props.setProperty(MDAClientPropertyIDs.SI_SHARE_SETTINGS, "<common/>");
        // The connection is a nested bag holding a type, a value and a reference flag. The
        // lowercase type "olap" is read back below as ConnectionTypeEnum.OLAP.
        IProperties connection = props.addProperties(MDAClientPropertyIDs.SI_CONNECTION);
        connection.setProperty(MDAClientPropertyIDs.SI_TYPE, "olap");
        connection.setProperty(MDAClientPropertyIDs.SI_VALUE, "cube=Sales");
        connection.setProperty(MDAClientPropertyIDs.SI_IS_REFERENCE, Boolean.FALSE);
        props.addProperties(MDAClientPropertyIDs.SI_METADATA).setProperty(MDAClientPropertyIDs.SI_CREATOR, "Analyst");
        // Queries form a bag of numbered entries, each holding a type string and its content.
        // Lookup by QueryTypeEnum finds the entry by type, not by position: OFFICE is read from
        // entry 2 (type "Office") and WEB from entry 1.
        IProperties queries = props.addProperties(MDAClientPropertyIDs.SI_QUERIES);
        IProperties web = queries.addProperties(1);
        web.setProperty(MDAClientPropertyIDs.SI_TYPE, "WEB");
        web.setProperty(MDAClientPropertyIDs.SI_VALUE, "<web/>");
        IProperties office = queries.addProperties(2);
        office.setProperty(MDAClientPropertyIDs.SI_TYPE, "Office");
        office.setProperty(MDAClientPropertyIDs.SI_VALUE, "<office/>");
        // One additional-state entry is stored under the lowercase type "layout" with the value
        // "wide".
        IProperties state = props.addProperties(MDAClientPropertyIDs.SI_ADDITIONAL_STATE);
        state.setProperty(MDAClientPropertyIDs.SI_TYPE, "layout");
        state.setProperty(MDAClientPropertyIDs.SI_VALUE, "wide");
        s_store.commit(objs);

        PersistenceQuery read = (PersistenceQuery) one("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Stored query'");
        assertEquals("<common/>", read.getCommonQueryContent());
        assertEquals(ConnectionTypeEnum.OLAP, read.getConnectionType());
        assertEquals("cube=Sales", read.getConnectionContent());
        assertFalse(read.isReferencedConnection());
        assertEquals("Analyst", read.getCreator());
        assertEquals("<office/>", read.getTransitionalQueryContent(QueryTypeEnum.OFFICE));
        assertEquals("<web/>", read.getTransitionalQueryContent(QueryTypeEnum.WEB));
        // Asking for "LAYOUT" finds the entry stored as "layout", so additional-state lookup
        // ignores case. An unknown key such as "zoom" throws PropertyNotFound instead of returning
        // null.
        assertEquals("wide", read.getAdditionalState("LAYOUT"));
        assertThrows(SDKException.PropertyNotFound.class, () -> read.getAdditionalState("zoom"));
    }

    @Test
    void commonConnectionKeepsItsParameters() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        ICommonConnection connection = (ICommonConnection) objs.add("CrystalEnterprise.CommonConnection");
        connection.setTitle("Parameters");
        // A newly added common connection already carries a parent CUID before any commit.
        assertEquals("AZVXOgKIBEdOkiXzUuybja4", connection.properties().getString(PropertyIDs.SI_PARENT_CUID));
        connection.getParameters().add("PROVIDER", IConnectionParameter.CeConnectionParameterType.STRING_TYPE, "SSAS2008");
        connection.getParameters().add("PORT", IConnectionParameter.CeConnectionParameterType.INTEGER_TYPE, "2383");
        // Type code 3 is rejected with InvalidArg and adds nothing, which is why exactly 2
        // parameters are counted after the commit.
        assertThrows(SDKException.InvalidArg.class, () -> connection.getParameters().add("X", 3, "y"));
        s_store.commit(objs);

        ICommonConnection read = (ICommonConnection) one("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Parameters'");
        assertEquals(2, read.getParameters().size());
        // The parameters can be cast to List and keep insertion order: index 1 is PORT, the second
        // one added. Its value comes back as the string "2383" even though its type is
        // INTEGER_TYPE.
        IConnectionParameter port = (IConnectionParameter) ((List<?>) read.getParameters()).get(1);
        assertEquals("PORT", port.getName());
        assertEquals(IConnectionParameter.CeConnectionParameterType.INTEGER_TYPE, port.getType());
        assertEquals("2383", port.getValue());
    }

    @Test
    void customGroupReadsItsDimensionValueAndSharing() throws Exception
    {
        // A custom group that was never committed and has no properties reads an empty value and
        // false for shared, rather than throwing.
        CustomGroup empty = (CustomGroup) s_store.newInfoObjectCollection().add("CrystalEnterprise.OLP.CustomGroup");
        assertEquals("", empty.getValue());
        assertFalse(empty.getShared());
        // Three property pairs are passed: the dimension, a semicolon-separated value, and the
        // shared flag.
        commit("CrystalEnterprise.OLP.CustomGroup", "Regions", MDAClientPropertyIDs.SI_DIMENSION, "[Store]",
                MDAClientPropertyIDs.SI_VALUE, "France;Italy", MDAClientPropertyIDs.SI_SHARED, Boolean.TRUE);
        CustomGroup read = (CustomGroup) one("SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Regions'");
        assertEquals("[Store]", read.getDimension());
        assertEquals("France;Italy", read.getValue());
        assertTrue(read.getShared());
    }
}
