/*
 * Drives the shell Interpreter two ways: in process, through main with one command per argument
 * and the console captured, and as a child JVM in -pipe mode reading commands from stdin. Each
 * test logs on to its own CMS name. The echoed commands in the output let assertions check what
 * each command printed. The in-process session is held by the ShellEnvironment singleton between
 * runs, which dumpRenderers uses directly, so every in-process test ends with a logoff.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.torvevia.sdk.coarsegrain.SDKHelperManager;
import com.torvevia.sdk.coarsegrain.srvadmin.DumpHelper;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;

class ShellTest {

  /**
   * Swaps both console streams for one buffer and restores them in finally, even if main throws.
   */
  private static String run(String... args) throws Exception {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    // At this point System.out is already the buffer stream, so stderr goes into the same buffer
    // in order with stdout.
    System.setErr(System.out);
    try {
      Interpreter.main(args);
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return buf.toString();
  }

  @Test
  void commandsFromTheStart() throws Exception {
    // Each argument is one command line; the interpreter echoes it before its output, which the
    // checks at 210 and 225 rely on.
    String out = run("logon -cms cg-shell -user Administrator -pass \"\"", "dump_server webiserver",
        "dump_service A6knIubIpsgzKUUAjy3tA29", "dump_webapp -o xml Am9xXvxUYfxzb7M0EqaFBzh", "dump_server_by_id -scope version 44", "help");
    // The echoed logon hides the password as five asterisks.
    assertTrue(out.contains("logon -cms cg-shell -user Administrator -pass *****"), out);
    assertTrue(out.contains("  WebIntelligenceProcessingServer:\n    Server kind: webiserver\n"), out);
    assertTrue(out.contains("MaxDocumentsPerSession: 10"), out);
    assertTrue(out.contains("Web_IntelligenceReportService hosted by WebIntelligenceProcessingServer:"), out);
    assertTrue(out.contains("<webApp name=\"Reporting Portal\">"), out);
    assertTrue(out.contains("dump_server_by_id -scope version 44\nWebIntelligenceProcessingServer:\n  Version: 14.0\n"), out);
    assertTrue(out.contains("dump_all"), out);

    File file = File.createTempFile("dump", ".properties");
    // The properties file is written before logoff; the later dump_all without a session isn't
    // checked, only the file is.
    run("dump_all -o properties -f " + file.getPath(), "logoff", "dump_all");
    String dump = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    assertTrue(dump.contains("servers.numServers=6"), dump);
    // The space in "Administration Console" is backslash-escaped in the key, as properties format
    // requires.
    assertTrue(dump.contains("webApp.Administration\\ Console.logLevel=High"), dump);
    assertTrue(dump.contains("numLicense=0"), dump);
    file.delete();
  }

  @Test
  void unknownWebappIsReportedAndTheShellGoesOn() throws Exception {
    // An unknown CUID prints an error, and the next command still runs.
    String out = run("logon -cms cg-webapp -user Administrator -pass \"\"", "dump_webapp NoSuchCuid", "dump_server_by_id 44", "logoff");
    assertTrue(out.contains("dump_webapp NoSuchCuid\nWeb application does not exist.\ndump_server_by_id 44\n"), out);
  }

  @Test
  void dumpRenderers() throws Exception {
    run("logon -cms cg-render -user Administrator -pass \"\"");
    // The session left by the logon run is read from the singleton and used with the server admin
    // manager directly.
    IDumpServerInfo[] servers = SDKHelperManager.getServerAdminMgr(ShellEnvironment.getInstance().getEnterpriseSession())
        .dumpServer("pjs", "ARexYK_zllej_cuphM3jdUV");
    assertEquals(1, servers.length);
    String xml = DumpHelper.toXML(servers, DumpHelper.Scope.CONFIGURATION);
    assertTrue(xml.contains("<parameter name=\"MaxConnections\">\n"), xml);
    assertTrue(xml.contains("<range>1 - 100</range>"), xml);
    // CONFIGURATION scope includes parameter ranges but leaves out the process id.
    assertFalse(xml.contains("<pid>"), xml);
    assertTrue(DumpHelper.toProperties(servers[0]).contains("server.AdaptiveProcessingServer.serverMetrics.metricInterface.PJSAdmin.metric.ServiceCount=2"));
    assertTrue(DumpHelper.toString(servers[0], DumpHelper.Scope.VERSION).contains("Version: 14.0"));
    run("logoff");
  }

  @Test
  void quitLogsOffAndEnds() throws Exception {
    // A separate JVM is needed because quit ends the process; -pipe makes the interpreter read its
    // commands from stdin.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), Interpreter.class.getName(), "-pipe").redirectErrorStream(true).start();
    p.getOutputStream().write("logon -cms cg-quit -user Administrator -pass \"\"\nquit\nhelp\n".getBytes());
    // Closing stdin ends the input after the three lines.
    p.getOutputStream().close();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
    assertTrue(out.contains("quit"), out);
    // help comes after quit, so the absence of its COMMANDS: listing shows nothing after quit ran.
    assertFalse(out.contains("COMMANDS:"), out);
  }
}
