package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.sdk.coarsegrain.exception.CGException;

/**
 * Runs shell command lines: the first token names the command, the others are its arguments.
 * <p>
 * Start: <code>Interpreter [-console|-pipe] [COMMAND1 ...]</code>; each argument is one command
 * line (e.g. "logon -user Administrator -pass secret"), run in order and echoed. With -console
 * the shell then reads commands from the standard input after a prompt; -pipe does the same
 * without a prompt and echoes each command.
 */
public class Interpreter
{
    private final boolean m_echo;

    Interpreter(boolean echo)
    {
        m_echo = echo;
    }

    void executeCommand(String line) throws CGException
    {
        Tokenizer tokenizer = new Tokenizer(line);
        String command;
        try
        {
            command = tokenizer.nextToken();
        }
        catch (Tokenizer.TokenException e)
        {
            throw new CGException.InvalidCommandException(e.getFailedToken());
        }
        if (command != null)
            CommandDefinitions.runCommand(command, tokenizer, m_echo);
    }

    public static void main(String[] args) throws Exception
    {
        boolean console = false, pipe = false;
        Interpreter interpreter = new Interpreter(true);
        for (String arg : args)
        {
            if (arg.equals("-console"))
                console = true;
            else if (arg.equals("-pipe"))
                pipe = true;
            else
                run(interpreter, arg);
        }
        if (console || pipe)
        {
            Console shell = new Console(new Interpreter(pipe));
            shell.setShowPrompt(!pipe);
            shell.run();
        }
        else if (args.length == 0)
        {
            run(interpreter, "help");
        }
    }

    private static void run(Interpreter interpreter, String line)
    {
        try
        {
            interpreter.executeCommand(line);
        }
        catch (CGException e)
        {
            System.err.println(e.getDetailMessage());
        }
    }
}
