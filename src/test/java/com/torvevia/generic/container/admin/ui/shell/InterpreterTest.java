/*
 * Drives one Interpreter per test through executeCommand, which returns false for a failed
 * command. Normal output and error messages are read from System.out and System.err, both
 * redirected to buffers before the interpreter is built. The logged-on state is reached through
 * ConnectionInterpreterCommand's static getAdminModel and getConnection. The scheduling test uses
 * these to create and schedule a session directly, then checks what sched_lst reports. The tests
 * cover the prompt after logoff, refusal before logon, and the counters sub-mode that def_cnts and
 * fetch_cnts work in.
 */
package com.torvevia.generic.container.admin.ui.shell;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.commands.SupportedCommandInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.LoadedPluginInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionTypeInfo;

/**
 * The console's commands against the in-memory CMS and container servers.
 */
class InterpreterTest {

  /**
   * Each test starts from this line; appending "-pass wrong" turns it into a failing logon.
   */
  static final String LOGON = "logon -cms ui-shell:6400";

  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final ByteArrayOutputStream err = new ByteArrayOutputStream();
  private PrintStream stdout;
  private PrintStream stderr;
  private Interpreter interpreter;

  @BeforeEach
  void start() {
    stdout = System.out;
    stderr = System.err;
    System.setOut(new PrintStream(out, true));
    System.setErr(new PrintStream(err, true));
    interpreter = new Interpreter(false);
  }

  /**
   * The interpreter is closed before the streams are restored, so anything it prints while closing
   * still goes to the buffers.
   */
  @AfterEach
  void stop() throws Exception {
    interpreter.close();
    System.setOut(stdout);
    System.setErr(stderr);
  }

  /**
   * Each line must succeed, and a failure message shows the output so far. The returned text is
   * everything printed since the test began, not only these lines.
   */
  private String run(String... lines) {
    for (String line : lines)
      assertTrue(interpreter.executeCommand(line, false), line + " failed: " + out);
    return out.toString();
  }

  @Test
  void logonListBindLogoff() {
    String text = run(LOGON, "srv_lst", "bind", "logoff");
    assertTrue(text.contains("- WebIntelligenceProcessingServer"), text);
    assertTrue(text.contains("Connected to Node1.WebIntelligenceProcessingServer"), text);
    // After logoff the prompt goes back to the logged-out form.
    assertEquals("(not logged)> ", interpreter.getPrompt());
  }

  @Test
  void refusesWrongPasswordAndCommandsBeforeLogon() {
    // The wrong password makes logon fail, so the two commands after it run without a session.
    assertFalse(interpreter.executeCommand(LOGON + " -pass wrong", false));
    assertFalse(interpreter.executeCommand("srv_lst", false));
    assertFalse(interpreter.executeCommand("bind WebIntelligenceProcessingServer", false));
    // Splitting with limit -1 keeps a trailing empty piece, so n matches give n+1 pieces. For
    // example, "error: not logged in" printed twice gives 3 pieces, and 3 - 1 = 2, one match per
    // refused command.
    assertEquals(2, err.toString().split("error: not logged in", -1).length - 1, err.toString());
  }

  @Test
  void schedulingTasksOfTheBoundServer() throws Exception {
    run(LOGON);
    // sched_lst fails while logged on but not yet bound to a server.
    assertFalse(interpreter.executeCommand("sched_lst", false));
    run("bind");
    // a session's refresh scheduled in a minute
    IAdminModel model = ConnectionInterpreterCommand.getAdminModel();
    LoadedPluginInfo plugin = model.getPluginInfo("WebiPlugin");
    // A session is created from the first session type that the WebiPlugin plug-in lists.
    String id = model.createNewSession((SessionTypeInfo) plugin.getSessionTypeInfoList().iterator().next());
    ConnectionInterpreterCommand.getConnection().getAdminModel(model.getServerInstanceName(), false, true);
    SessionInfo session = model.findSession(id);
    // The session's supported commands are searched for scheduleRefresh, which is run with the
    // UTF-8 text "60000" as its argument.
    for (Object command : model.getSessionSupportedCommandList(session))
      if (((SupportedCommandInfo) command).getCommandName().equals("scheduleRefresh"))
        model.executeSessionCommand(session, (SupportedCommandInfo) command, "60000".getBytes("UTF-8"));
    String text = run("sched_lst");
    // The listing must show a pending entry #0 with a bracketed number, the new session's id and a
    // start time.
    assertTrue(text.matches("(?s).*Pending #0 \\[\\d+\\] refresh of session " + session.getId() + ".*started at: .*"), text);
  }

  @Test
  void countersListDefineFetch() {
    // counters enters the sub-mode. def_cnts 2/1,3 selects sub-counters 1 and 3 of counter 2,
    // fetch_cnts prints their values, and end leaves the sub-mode.
    String text = run(LOGON, "bind", "counters", "cnt_lst", "def_cnts 2/1,3", "fetch_cnts", "end");
    // The expected block uses the platform line separator because the listing is printed line by
    // line.
    assertTrue(text.contains("- Memory[2]\n  Sub-counters:\n  . Used (MB)[1]".replace("\n", System.lineSeparator())), text);
    assertTrue(text.contains("- Selecting counter Memory[2]"), text);
    assertTrue(text.matches("(?s).*- Memory\\[2\\.1\\] = [0-9.]+.*- Memory\\[2\\.3\\] = [0-9.]+.*"), text);
    // Sub-counter 2 of counter 2 was not selected, so no value is printed for it.
    assertFalse(text.contains("[2.2]"), text);
  }
}
