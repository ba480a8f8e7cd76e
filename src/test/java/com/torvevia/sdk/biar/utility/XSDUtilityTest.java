/*
 * Runs the archive command-line program end to end in a separate JVM and checks its exit status,
 * its console output and the files it writes. The static run writes the properties file, starts
 * the child with the store file and temp directory pointed into the test's directory, and collects
 * the merged output. The instance run wraps it and keeps that output in m_out, so every assertion
 * can print what the program said. The first test chains an export, an import and an XSD export
 * over one temp directory, and the last test maps bad inputs to exit statuses 1 to 4.
 */
package com.torvevia.sdk.biar.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import com.dranetor.sdk.framework.CrystalEnterprise;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The archive command-line program, run as its own process with a properties file. */
public class XSDUtilityTest
{
    /**
     * JUnit injects a fresh directory for each test, and every properties file, store file and
     * archive of that test lives in it.
     */
    @TempDir
    Path m_dir;

    /**
     * Output of the most recent instance run, passed as the assertion message so a failing status
     * shows the program's own text.
     */
    private String m_out;

    /** Runs the program in a new JVM on a properties file made of the given lines; returns its exit status. */
    public static int run(Path dir, String mainClass, String props, StringBuilder out) throws Exception
    {
        // The file name is fixed, so each run in a test overwrites the previous run's properties.
        Path file = dir.resolve("run.properties");
        if (props != null)
            Files.write(file, props.getBytes(StandardCharsets.ISO_8859_1));
        // The child uses the same java executable and classpath as this JVM, and its store file
        // and temp directory land in dir, so nothing leaks between tests.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "-Dcms.store.file=" + dir.resolve("store.txt"),
            "-Dbobj.om.tmpdir=" + dir, mainClass));
        // A null props passes no argument at all; an empty string passes the path of
        // missing.properties, which is never written.
        if (props != null)
            cmd.add(props.isEmpty() ? dir.resolve("missing.properties").toString() : file.toString());
        // Stderr is merged into stdout, and the output is read fully before waitFor, so a full
        // pipe cannot stall the child.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        out.append(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return p.waitFor();
    }

    private int run(String props) throws Exception
    {
        StringBuilder out = new StringBuilder();
        int status = run(m_dir, XSDUtility.class.getName(), props, out);
        m_out = out.toString();
        return status;
    }

    private static String logon(String cms)
    {
        return "userName=Administrator\npassword=\nCMS=" + cms + "\nauthentication=secEnterprise\n";
    }

    @Test
    void exportImportAndExportXsd() throws Exception
    {
        String biar = m_dir.resolve("folders.biar").toString();
        // Exports the folders whose parent is 4; the archive's BusinessObjects.xml entry must then
        // name the Favorites folder.
        assertEquals(0, run("action=exportXML\nexportBiarLocation=" + biar
            + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='Folder' AND SI_PARENTID=4\n" + logon("src:6400")), m_out);
        try (ZipFile zip = new ZipFile(biar)) {
            String xml = new String(zip.getInputStream(zip.getEntry("BusinessObjects.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(xml.contains(">Favorites<"), xml);
        }

        // Imports that archive into dst:6400; outputIds prints the new ids, and 18 must appear on
        // a line of its own.
        assertEquals(0, run("action=importXML\nimportBiarLocation=" + biar + "\noutputIds=true\nincludeHash=true\n" + logon("dst:6400")), m_out);
        assertTrue(m_out.contains("\n18\n"), m_out);
        // The store file starting with the dst CMS shows the import went to the target, not the
        // source.
        assertTrue(Files.readString(m_dir.resolve("store.txt")).startsWith("cms dst:6400"));

        File xsd = m_dir.resolve("Folder.xsd").toFile();
        assertEquals(0, run("action=exportXSD\nexportXsdLocation=" + xsd + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=18\n"
            + logon("src:6400")), m_out);
        assertTrue(Files.readString(xsd.toPath()).contains("<xs:schema"));
    }

    @Test
    void logonWithATokenKeptInTheStoreFileUntilItIsUsedUp() throws Exception
    {
        // The token is created in this JVM against the same store file the child reads; the
        // property is cleared in finally so later tests don't inherit it.
        System.setProperty("cms.store.file", m_dir.resolve("store.txt").toString());
        String token;
        try {
            token = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "tokenfile:6400", "secEnterprise")
                .getLogonTokenMgr().createLogonToken("", 10, 1);
        } finally {
            System.clearProperty("cms.store.file");
        }
        String export = "action=exportXML\nexportBiarLocation=" + m_dir.resolve("t.biar")
            + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=4\ntoken=" + token + "\n";
        assertEquals(0, run(export), m_out);
        assertEquals(4, run(export), m_out);
    }

    @Test
    void exitStatusForBadInput() throws Exception
    {
        // Exit statuses: 1 with no argument, 2 for a properties file that can't be read, 3 for an
        // import archive that doesn't exist, 4 when logon fails.
        assertEquals(1, run(null), m_out);
        assertEquals(2, run(""), m_out);
        assertEquals(3, run("action=importXML\nimportBiarLocation=" + m_dir.resolve("none.biar") + "\n" + logon("src:6400")), m_out);
        assertEquals(4, run("action=exportXML\nexportBiarLocation=" + m_dir.resolve("x.biar")
            + "\nexportQuery=SELECT * FROM CI_INFOOBJECTS\nuserName=Administrator\nCMS=src:6400\nauthentication=secEnterprise\n"), m_out);
    }
}
