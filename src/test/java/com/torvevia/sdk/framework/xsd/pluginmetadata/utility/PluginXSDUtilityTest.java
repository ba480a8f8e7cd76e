package com.torvevia.sdk.framework.xsd.pluginmetadata.utility;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.sdk.biar.utility.XSDUtilityTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plugin-metadata command-line program, run as its own process with a properties file and the shipped XSDs. */
class PluginXSDUtilityTest
{
    @TempDir
    Path m_dir;

    private String run(String props) throws Exception
    {
        StringBuilder out = new StringBuilder();
        String xsds = Paths.get("src/main/resources/com/torvevia/sdk/biar/xsd").toAbsolutePath().toString();
        assertEquals(0, XSDUtilityTest.run(m_dir, XSDUtility.class.getName(), props + "importXsdLocation=" + xsds + "\n", out));
        return out.toString();
    }

    private static String logon(String cms)
    {
        return "userName=Administrator\npassword=\nCMS=" + cms + "\nauthentication=secEnterprise\n";
    }

    @Test
    void exportXmlAndXsdThenImport() throws Exception
    {
        String query = "exportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='Folder' AND SI_PARENTID=4\n";
        String out = run("action=exportXML\n" + query + "exportFileLocation=" + m_dir.resolve("files") + "\n" + logon("src:6400"));
        assertTrue(out.contains("./Objects.xml"), out);
        assertTrue(Files.readString(m_dir.resolve("Objects.xml")).contains("<io:Title>Favorites</io:Title>"));

        out = run("action=exportXSD\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=18\n" + logon("src:6400"));
        assertTrue(Files.readString(m_dir.resolve("Objects.xsd")).contains("<xs:element name=\"Folder\""), out);

        out = run("action=importXML\nimportXmlLocation=" + m_dir.resolve("Objects.xml") + "\nimportFileLocation=" + m_dir.resolve("files")
            + "\noutputIds=true\n" + logon("dst:6400"));
        assertTrue(out.contains("\n18\n"), out);
        assertTrue(Files.readString(m_dir.resolve("store.txt")).startsWith("cms dst:6400"));
    }

    /** The sessions the CMS holds, counted in its file server's metrics. */
    private static int sessions(IEnterpriseSession session) throws Exception
    {
        ISecuritySession security = ((IEnterpriseSessionSecurity) session).getSecuritySession();
        String packed = OCAAdministratorHelper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("OCAAdministrator",
                new ServerSpec("Input", "", security.getAPSName(), security.getClusterName()), security.getUserURI()))
                .getServiceAdmin("FileServerAdmin").getMetrics();
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(packed);
        PropertyBag metrics = new PropertyBag();
        metrics.unpack(unpacker);
        return metrics.getInt(IDHelper.define("SI_TOTAL_NUM_SESSIONS"));
    }

    @Test
    void exportLogsOffTheSessionItOpened() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "xsdlogoff:6400", "secEnterprise");
        int before = sessions(session);
        Path props = m_dir.resolve("export.properties");
        Files.writeString(props, "action=exportXSD\nexportXsdLocation=" + m_dir.resolve("Objects.xsd")
            + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=18\n" + logon("xsdlogoff:6400"));
        XSDUtility.main(new String[] { props.toString() });
        assertTrue(Files.readString(m_dir.resolve("Objects.xsd")).contains("<xs:element name=\"Folder\""));
        assertEquals(before, sessions(session));
        session.logoff();
    }
}
