/*
 * Parses command-line options, builds an AdminToolConfig and then either runs commands through a
 * console Interpreter or opens the Swing MainFrame. Option parsing stops at the first argument it
 * does not recognize, and that argument and all after it are treated as commands in console mode.
 * Connection mode 1 means an in-process container started here, and mode 2 means a connection
 * chosen later in the GUI.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.generic.container.admin.ui.shell.Interpreter;
import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.inproc.InprocContainerFactory;

/**
 * This is entry point for the tool
 */

public class Main
{
    private static void usage()
    {
        System.out.println("Usage: GenericAdminTool [OPTIONS] [CMD1 ...]");
        System.out.println("Options:");
        System.out.println("  -[c]onsole         Start in console mode.");
        System.out.println("  -f[ile] FILENAME   Input file.");
        System.out.println("  -i[nteract]        Interactive mode. This is the default if run");
        System.out.println("                     without file or commands in console mode.");
    }

    public static void main(String args[])
    {
        String fileName = null;
        boolean doInteract = false;
        boolean consoleMode = false;
        boolean inProcess = false;
        boolean debugMode = false;
        int i = 0;
        while (i < args.length) {
            String arg = args[i];
            if (arg.equals("-help") || arg.equals("-h")) {
                usage();
                // Help exits with status 1, the same status as a usage error.
                System.exit(1);
            }
            else if (arg.equals("-console") || arg.equals("-c")) {
                consoleMode = true;
            }
            else if (arg.equals("-debug")) {
                debugMode = true;
            }
            else if (arg.equals("-file") || arg.equals("-f")) {
                i++;
                // A -file option with nothing after it is a usage error.
                if (i >= args.length) {
                    usage();
                    System.exit(1);
                }
                fileName = args[i];
            }
            else if (arg.equals("-interact") || arg.equals("-i")) {
                doInteract = true;
            }
            else {
                // Leaves i pointing at the first command so the console loop below can start
                // there; the i++ at the end of the loop body is skipped.
                break;
            }
            i++;
        }

        try {
            AdminToolConfig config = new AdminToolConfig();
            config.setCaption(Strings.getResource(Strings.MAINFRAME_TITLE));

            if (inProcess) {
                IInprocContainer ipc = InprocContainerFactory.createContainer();
                ipc.init("WebiContainer_ClientDescriptor.xml", null, args);
                ipc.start(false);
                config.setConnectionMode(1);
                config.setInprocContainer(ipc, true);
            }
            else {
                config.setConnectionMode(2);
            }

            if (consoleMode) {
                // Counted before the loop advances i, so it holds the number of commands given:
                // for "-c -f s.txt stat", i is 3 and cmdCount is 1.
                int cmdCount = args.length - i;
                Interpreter interpreter = new Interpreter(debugMode);
                try {
                    while (i < args.length) {
                        if (!interpreter.executeCommand(args[i], false)) {
                            //
                            // Command failed, stop.
                            //
                            System.exit(1);
                        }
                        i++;
                    }

                    if (fileName != null) {
                        interpreter.readFromFile(fileName);
                    }

                    // && binds before ||, so the console is read when neither a file nor commands
                    // were given, or whenever -i was passed. The order of input is commands, then
                    // the file, then the console.
                    if (fileName == null && cmdCount == 0 || doInteract) {
                        interpreter.readFromConsole();
                    }
                }
                finally {
                    interpreter.close();
                }
            }
            else {
                MainFrame mainFrame = new MainFrame();
                mainFrame.init(config);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            // Only console mode exits with status 1; in GUI mode the error is only printed.
            if (consoleMode)
                System.exit(1);
        }
    }
}
