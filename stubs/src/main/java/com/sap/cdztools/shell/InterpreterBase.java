// Stand-in for the console shell framework (outside code that no registry serves): reads command
// lines from the caller, a file or the console and runs them. Words are split at blanks; double or
// single quotes keep blanks in a word and a backslash takes the next character as it is. A line
// starting with '#' is a comment. Built in: "help [COMMAND]", "exit" (or "quit") to stop reading,
// a mode's name to enter that mode ("MODE COMMAND ..." runs one command of it), "end" to leave it.
// The basic commands are known in every mode.
package com.sap.cdztools.shell;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class InterpreterBase
{
  private final boolean _debug;
  private final CommandSet _basicCommands = new CommandSet("", "basic commands");
  private final Map<String, CommandSet> _modes = new LinkedHashMap<String, CommandSet>();
  private CommandSet _currentMode = null;
  private boolean _exitRequested = false;

  /**
   * debug: a failing command also prints its stack trace.
   */
  public InterpreterBase(boolean debug)
  { _debug = debug; }

  public CommandSet addMode(String name, String description)
  {
    CommandSet mode = new CommandSet(name, description);
    _modes.put(name, mode);
    return mode;
  }

  public void addBasicCommand(InterpreterCommand command)
  { _basicCommands.add(command); }

  protected String getPrompt()
  { return "> "; }

  /**
   * Returns false when the line fails: an unknown command, wrong options or arguments, or an error
   * thrown by the command. echo prints the prompt and the line first.
   */
  public boolean executeCommand(String line, boolean echo)
  {
    if (echo)
      System.out.println(getFullPrompt() + line);
    try
    {
      List<String> words = split(line);
      if (words.isEmpty() || words.get(0).startsWith("#"))
        return true;
      run(_currentMode, words);
      return true;
    }
    catch (Exception e)
    {
      System.err.println("error: " + e.getMessage());
      if (_debug)
        e.printStackTrace();
      return false;
    }
  }

  /**
   * Runs the file's lines in order and stops at "exit" or at the first failing line, which is
   * thrown as an exception naming the file and line.
   */
  public void readFromFile(String fileName) throws Exception
  {
    BufferedReader reader = new BufferedReader(new FileReader(fileName));
    try
    {
      _exitRequested = false;
      String line;
      int lineNumber = 0;
      while (!_exitRequested && (line = reader.readLine()) != null)
      {
        lineNumber++;
        if (!executeCommand(line, false))
          throw new Exception(fileName + ":" + lineNumber + ": command failed: " + line);
      }
    }
    finally
    {
      reader.close();
    }
  }

  /**
   * Prompts and runs the lines typed on standard input until "exit" or the end of input. A failing
   * line is reported and reading goes on.
   */
  public void readFromConsole() throws IOException
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    _exitRequested = false;
    while (!_exitRequested)
    {
      System.out.print(getFullPrompt());
      System.out.flush();
      String line = reader.readLine();
      if (line == null)
        break;
      executeCommand(line, false);
    }
  }

  private String getFullPrompt()
  { return (_currentMode == null) ? getPrompt() : "[" + _currentMode.getName() + "] " + getPrompt(); }

  private void run(CommandSet mode, List<String> words) throws Exception
  {
    String name = words.get(0);
    List<String> rest = words.subList(1, words.size());
    InterpreterCommand command = (mode == null) ? null : mode.get(name);
    if (command == null)
      command = _basicCommands.get(name);
    if (command != null)
    {
      command.invoke(command.parse(rest));
      return;
    }
    if (name.equals("help"))
      help(mode, rest);
    else if (name.equals("exit") || name.equals("quit"))
      _exitRequested = true;
    else if (name.equals("end"))
    {
      if (mode == null)
        throw new Exception("end: not in a mode");
      _currentMode = null;
    }
    else if (_modes.containsKey(name))
    {
      if (rest.isEmpty())
        _currentMode = _modes.get(name);
      else
        run(_modes.get(name), rest);
    }
    else
      throw new Exception(name + ": unknown command (type help)");
  }

  private void help(CommandSet mode, List<String> names) throws Exception
  {
    if (!names.isEmpty())
    {
      for (String name : names)
      {
        InterpreterCommand command = (mode == null) ? null : mode.get(name);
        if (command == null)
          command = _basicCommands.get(name);
        for (CommandSet other : _modes.values())
          if (command == null)
            command = other.get(name);
        if (command == null)
          throw new Exception(name + ": unknown command");
        System.out.println(command.getHelp());
      }
      return;
    }
    System.out.println("Commands:");
    for (InterpreterCommand command : _basicCommands.getCommands())
      System.out.println("  " + command.getSynopsis() + " - " + command.getDescription());
    if (mode != null)
    {
      System.out.println("Commands of mode " + mode.getName() + " (end: leave the mode):");
      for (InterpreterCommand command : mode.getCommands())
        System.out.println("  " + command.getSynopsis() + " - " + command.getDescription());
    }
    System.out.println("Modes (type the name to enter one):");
    for (CommandSet other : _modes.values())
      System.out.println("  " + other.getName() + " - " + other.getDescription());
    System.out.println("  help [COMMAND], exit");
  }

  static List<String> split(String line) throws Exception
  {
    List<String> words = new ArrayList<String>();
    StringBuilder word = null;
    char quote = 0;
    for (int i = 0; i < line.length(); i++)
    {
      char c = line.charAt(i);
      if (c == '\\' && i + 1 < line.length())
      {
        if (word == null)
          word = new StringBuilder();
        word.append(line.charAt(++i));
      }
      else if (quote != 0)
      {
        if (c == quote)
          quote = 0;
        else
          word.append(c);
      }
      else if (c == '"' || c == '\'')
      {
        quote = c;
        if (word == null)
          word = new StringBuilder();
      }
      else if (Character.isWhitespace(c))
      {
        if (word != null)
          words.add(word.toString());
        word = null;
      }
      else
      {
        if (word == null)
          word = new StringBuilder();
        word.append(c);
      }
    }
    if (quote != 0)
      throw new Exception("missing closing quote");
    if (word != null)
      words.add(word.toString());
    return words;
  }
}
