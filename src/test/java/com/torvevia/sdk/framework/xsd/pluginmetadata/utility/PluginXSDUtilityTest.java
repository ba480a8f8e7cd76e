/*
 * Runs XSDUtility as a separate process through XSDUtilityTest.run with a properties text, adding
 * importXsdLocation for the XSDs under src/main/resources. One test exports a folder query to
 * Objects.xml with its files, exports an XSD for one object, then imports the XML into another
 * server, expecting the ID 18 in the output and a store file that starts with the destination
 * server. The other calls main in this process with a properties file and compares the server's
 * session count before and after.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.utility;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CmsLogon;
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
        // The process must exit with 0; what it prints is gathered in out and returned for the
        // callers' assertions. The XSD location goes after the given properties.
        assertEquals(0, XSDUtilityTest.run(m_dir, XSDUtility.class.getName(), props + "importXsdLocation=" + xsds + "\n", out));
        return out.toString();
    }

    private static String logon(String cms)
    {
        // Four properties lines: user Administrator, empty password, the server as host:port, and
        // secEnterprise authentication.
        return "userName=Administrator\npassword=\nCMS=" + cms + "\nauthentication=secEnterprise\n";
    }

    @Test
    void exportXmlAndXsdThenImport() throws Exception
    {
        String query = "exportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='Folder' AND SI_PARENTID=4\n";
        String out = run("action=exportXML\n" + query + "exportFileLocation=" + m_dir.resolve("files") + "\n" + logon("src:6400"));
        // Objects.xml lands in the temporary directory, and the output names it as ./Objects.xml.
        assertTrue(out.contains("./Objects.xml"), out);
        assertTrue(Files.readString(m_dir.resolve("Objects.xml")).contains("<io:Title>Favorites</io:Title>"));

        out = run("action=exportXSD\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=18\n" + logon("src:6400"));
        assertTrue(Files.readString(m_dir.resolve("Objects.xsd")).contains("<xs:element name=\"Folder\""), out);

        out = run("action=importXML\nimportXmlLocation=" + m_dir.resolve("Objects.xml") + "\nimportFileLocation=" + m_dir.resolve("files")
            + "\noutputIds=true\n" + logon("dst:6400"));
        // The import was run with outputIds=true, and the output holds 18 on a line of its own.
        assertTrue(out.contains("\n18\n"), out);
        assertTrue(Files.readString(m_dir.resolve("store.txt")).startsWith("cms dst:6400"));
    }

    @Test
    void exportLogsOffTheSessionItOpened() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "xsdlogoff:6400", "secEnterprise");
        // The count from CmsLogon.sessions is taken before main runs and compared afterwards,
        // which checks that the export leaves no session it opened.
        int before = CmsLogon.sessions(session);
        Path props = m_dir.resolve("export.properties");
        Files.writeString(props, "action=exportXSD\nexportXsdLocation=" + m_dir.resolve("Objects.xsd")
            + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=18\n" + logon("xsdlogoff:6400"));
        XSDUtility.main(new String[] { props.toString() });
        assertTrue(Files.readString(m_dir.resolve("Objects.xsd")).contains("<xs:element name=\"Folder\""));
        assertEquals(before, CmsLogon.sessions(session));
        session.logoff();
    }
}
