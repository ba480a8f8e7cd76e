// Stand-in for the console shell framework (outside code that no registry serves): one command with
// its name, usage, description, number of positional arguments and named options. Options are
// written "-name value" before or between the arguments.
package com.sap.cdztools.shell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class InterpreterCommand
{
  private final String _name;
  private final String _usage;
  private final String _description;
  private final int _minArgs;
  private final int _maxArgs;
  // option name -> help text; the integer options are also in _integerOptions
  private final Map<String, String> _options = new LinkedHashMap<String, String>();
  private final List<String> _integerOptions = new ArrayList<String>();

  /**
   * maxArgs -1 means no upper limit; usage may be null.
   */
  public InterpreterCommand(String name, String usage, String description, int minArgs, int maxArgs)
  {
    _name = name;
    _usage = usage;
    _description = description;
    _minArgs = minArgs;
    _maxArgs = maxArgs;
  }

  public void addOption(String name, String help)
  { _options.put(name, help); }

  public void addIntegerOption(String name, String help)
  {
    _options.put(name, help);
    _integerOptions.add(name);
  }

  public void echo(String text)
  { System.out.println(text); }

  /**
   * Commands that do something override this.
   */
  public void invoke(CommandLine commandLine) throws Exception
  { throw new Exception(_name + ": command has no action"); }

  String getName()
  { return _name; }

  String getDescription()
  { return _description; }

  /**
   * Checks the options and the number of arguments against this command's definition.
   */
  CommandLine parse(List<String> words) throws Exception
  {
    Map<String, String> options = new HashMap<String, String>();
    List<String> arguments = new ArrayList<String>();
    for (int i = 0; i < words.size(); i++)
    {
      String word = words.get(i);
      if (word.length() > 1 && word.charAt(0) == '-' && !Character.isDigit(word.charAt(1)))
      {
        String option = word.substring(1);
        if (!_options.containsKey(option))
          throw new Exception(_name + ": unknown option -" + option);
        if (i + 1 >= words.size())
          throw new Exception(_name + ": missing value for option -" + option);
        String value = words.get(++i);
        if (_integerOptions.contains(option))
        {
          try
          { Integer.parseInt(value); }
          catch (NumberFormatException e)
          { throw new Exception(_name + ": option -" + option + " needs an integer, not " + value); }
        }
        options.put(option, value);
      }
      else
        arguments.add(word);
    }
    if (arguments.size() < _minArgs)
      throw new Exception(_name + ": too few arguments (usage: " + getSynopsis() + ")");
    if (_maxArgs >= 0 && arguments.size() > _maxArgs)
      throw new Exception(_name + ": too many arguments (usage: " + getSynopsis() + ")");
    return new CommandLine(options, arguments);
  }

  String getSynopsis()
  {
    StringBuilder synopsis = new StringBuilder(_name);
    for (String option : _options.keySet())
      synopsis.append(" [-").append(option).append(_integerOptions.contains(option) ? " N]" : " VALUE]");
    if (_usage != null)
      synopsis.append(' ').append(_usage);
    return synopsis.toString();
  }

  String getHelp()
  {
    StringBuilder help = new StringBuilder(getSynopsis());
    help.append("\n    ").append(_description);
    for (Map.Entry<String, String> option : _options.entrySet())
      help.append("\n    -").append(option.getKey()).append(": ").append(option.getValue());
    return help.toString();
  }
}
