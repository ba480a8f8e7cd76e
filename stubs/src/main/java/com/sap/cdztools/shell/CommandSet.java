// Stand-in for the console shell framework (outside code that no registry serves): a named set of
// commands, either the basic commands or the commands of one mode.
package com.sap.cdztools.shell;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandSet
{
  private final String _name;
  private final String _description;
  private final Map<String, InterpreterCommand> _commands = new LinkedHashMap<String, InterpreterCommand>();

  CommandSet(String name, String description)
  {
    _name = name;
    _description = description;
  }

  public void add(InterpreterCommand command)
  { _commands.put(command.getName(), command); }

  String getName()
  { return _name; }

  String getDescription()
  { return _description; }

  InterpreterCommand get(String name)
  { return _commands.get(name); }

  Collection<InterpreterCommand> getCommands()
  { return _commands.values(); }
}
