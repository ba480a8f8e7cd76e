/*
 * Runs the admin console's entry point in two ways. In one, it runs in this JVM with standard
 * output and input swapped for byte buffers. In the other, it runs as a child JVM, and the test
 * reads back its exit status and first "error: " line. The first test checks the order in which
 * commands are taken: the -i argument first, then the -f file, then standard input. It does this
 * by matching the prompts in the combined output. The second test checks that a failing command,
 * given directly or read from a file, ends the process with status 1.
 */
package com.torvevia.generic.container.admin.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The admin tool's console: commands from the arguments, a file and standard input.
 */
class MainTest {

  @TempDir
  Path dir;

  @Test
  void consoleReadsArgumentsThenFileThenStandardInput() throws Exception {
    // The file holds only srv_lst, so the server list must appear between the logon prompt and the
    // output of bind.
    Path file = Files.writeString(dir.resolve("cmds.txt"), "srv_lst\n");
    PrintStream stdout = System.out;
    InputStream stdin = System.in;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The stream flushes on each println, so everything main printed is in the buffer when it is
    // read.
    System.setOut(new PrintStream(out, true));
    System.setIn(new ByteArrayInputStream("bind\nlogoff\n".getBytes("UTF-8")));
    // Both streams are restored in finally, so a throwing main does not leave later tests writing
    // into this buffer or reading the fake input.
    try {
      Main.main(new String[] { "-c", "-f", file.toString(), "-i", "logon -cms ui-main:6400" });
    } finally {
      System.setOut(stdout);
      System.setIn(stdin);
    }
    String text = out.toString();
    // The pattern fixes the order: the list printed by srv_lst comes before the prompt that logon
    // produced, then the bind output follows, and the run ends at the "(not logged)> " prompt left
    // by logoff, anchored by $.
    assertTrue(text.matches("(?s)- WebIntelligenceProcessingServer.*ui-main:6400 \\(Administrator\\)> "
        + "Connected to Node1.WebIntelligenceProcessingServer.*\\(not logged\\)> $"), text);
  }

  @Test
  void failingCommandEndsTheRunWithStatus1() throws Exception {
    Path file = Files.writeString(dir.resolve("cmds.txt"), "logon -cms ui-main-fail:6400\nbind NoSuchServer\nlogoff\n");
    // srv_lst without a logon fails, so the child exits with 1 and prints "error: not logged in".
    assertEquals("1 error: not logged in", run("-c", "srv_lst"));
    String result = run("-c", "-f", file.toString());
    // Only the bind line names NoSuchServer, so the first error must come from that line of the
    // file.
    assertTrue(result.startsWith("1 error: ") && result.contains("NoSuchServer"), result);
  }

  /** The exit status and the first error line of a run in its own process. */
  private static String run(String... args) throws Exception {
    // The first four slots hold the java launcher of the running JDK, -cp, this test's class path
    // and the main class, and the caller's arguments follow them.
    String[] command = new String[args.length + 4];
    command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    command[1] = "-cp";
    command[2] = System.getProperty("java.class.path");
    command[3] = Main.class.getName();
    System.arraycopy(args, 0, command, 4, args.length);
    // Standard error is merged into the output, so error lines and normal output are read from one
    // stream. All of it is read before waitFor, so the child cannot block on a full pipe.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String error = "";
    // Only the first line that starts with "error: " is kept. With no such line the result is the
    // status and a trailing space, for example "0 ".
    for (String line : new String(process.getInputStream().readAllBytes(), "UTF-8").split("\\R"))
      if (error.isEmpty() && line.startsWith("error: "))
        error = line;
    return process.waitFor() + " " + error;
  }
}
