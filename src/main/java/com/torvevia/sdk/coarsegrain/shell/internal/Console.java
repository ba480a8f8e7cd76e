package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.sdk.coarsegrain.exception.CGException;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * The interactive command line console.
 *
 */
class Console
{
    private Interpreter m_interpreter = null;
    private boolean m_showPrompt = true;

    /**
     * Initialize the Console
     *
     * @param interpreter the interpreter that executes the entered commands
     */
    public Console(Interpreter interpreter)
    {
        m_interpreter = interpreter;
    }

    /**
     * Get a single line from the user. This basically reads all characters from
     * System.in until an end of line is encountered.
     * @param prompt - the prompt, output only if showing the prompt is turned on
     * @return a String, or null if end of file is encountered without reading
     *         any characters.
     * @exception IOException if an I/O error occurs.
     */
    public String getLine(String prompt) throws IOException
    {
        if (m_showPrompt)
        {
            System.out.print("\n" + prompt + "> ");
            System.out.flush();
        }

        CharArrayWriter charWriter = new CharArrayWriter(1024);

        int readInt;
        // Each byte read becomes one char, with no character decoding.
        while ((readInt = System.in.read()) != -1)
        {
            char readChar = (char) readInt;
            if (readChar == '\n')
            {
                break;
            }
            charWriter.append(readChar);
        }

        // Trimming also drops the carriage return of a CRLF line ending.
        String cmd = charWriter.toString().trim();

        // A final line without a newline is still returned. Null comes only at end of input with
        // nothing but whitespace read. A blank line before end of input returns "", which keeps
        // run() looping.
        if ((cmd.length() == 0) && (readInt == -1))
        {
            return null;
        }
        return cmd;
    }

    /**
     * Run the console until end of input is reached. Each command is executed
     * through the interpreter; the prompt is the current user name, if any.
     * @exception CGException if an exception occurs within a command.
     * @exception IOException if an I/O error occurs on the console.
     */
    public void run() throws CGException, IOException
    {
        String line = null;
        do
        {
            String prompt = "";
            // The user name is looked up again on every pass, so a command that changes it updates
            // the next prompt.
            String user = ShellEnvironment.getInstance().getUserName();
            if (user != null && user.length() > 0)
            {
                prompt = user;
            }
            line = getLine(prompt);
            if (line != null)
            {
                try
                {
                    // Only CGException is caught here, so a failed command does not end the loop;
                    // any other exception leaves run().
                    m_interpreter.executeCommand(line);
                }
                catch (CGException e)
                {
                    System.err.println(e.getDetailMessage());
                    // The stack trace is printed only for errors without an error code string.
                    if (e.getErrorCodeString() == null)
                    {
                        e.printStackTrace();
                    }
                    System.err.flush();
                }
            }
        }
        while (line != null);
    }

    /**
     * Display the specified list of strings, then read a number in this range,
     * starting at 1.
     * Return -1 if the entered number is not valid.
     * @param prompt not used
     * @param items an array of strings
     * @return the number entered, after subtracting 1.
     * @exception IOException if an I/O error occurs.
     */
    public int selectFromList(String prompt, String[] items) throws IOException
    {
        String answer = null;
        int n = -1;

        for (int i = 0; i < items.length; i++)
        {
            System.out.println("[" + (i + 1) + "] " + items[i]);
        }

        // At end of input the answer is null, and parseInt throws NumberFormatException for it,
        // giving -1.
        answer = getLine ("? ");
        try
        {
            // Input "3" selects index 2; "0" gives -1 and is rejected below.
            n = Integer.parseInt(answer) - 1;
        }
        catch (NumberFormatException e)
        {
            n = -1;
        }

        if (n < 0 || n >= items.length)
        {
            n = -1;
        }

        return n;
    }

    /**
     * Display the files within the specified directory, then let the user choose one.
     * Return null if no valid number is entered.
     * @param prompt the prompt passed on to selectFromList
     * @param dir the directory from which to choose a file
     * @return the file corresponding to the number entered by the user,
     *         or null if no file was selected
     * @exception IOException if an I/O error occurs.
     */
    public File selectFromDirectory(String prompt, File dir) throws IOException
    {
        File[] files = null;
        String[] names = null;
        int n = -1;

        FilenameFilter filter =
                new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        // Reject names beginning with "."
                        return !name.startsWith(".");
                    }
                };

        // listFiles returns null when dir is not a readable directory.
        files = dir.listFiles(filter);
        if (files == null)
        {
            return null;
        }

        names = new String[files.length];

        for (int i = 0; i < files.length; i++)
        {
            names[i] = files[i].getName();
        }

        n = selectFromList(prompt, names);
        if (n < 0)
        {
            return null;
        }
        // Names were built in the same order as files, so the list index maps straight to the
        // file.
        return files[n];
    }

    /**
     * Turns on/off showing the prompt in the console.
     * 
     * @param showPrompt - when false, the prompt is not shown to the user
     */
    public void setShowPrompt(boolean showPrompt)
    {
        m_showPrompt = showPrompt;
    }
}
