// Stand-in for the console shell framework (outside code that no registry serves): the parsed form
// of one command line, its options by name and its positional arguments.
package com.sap.cdztools.shell;

import java.util.List;
import java.util.Map;

public class CommandLine
{
  private final Map<String, String> _options;
  private final List<String> _arguments;

  CommandLine(Map<String, String> options, List<String> arguments)
  {
    _options = options;
    _arguments = arguments;
  }

  public String getStringOption(String name, String defaultValue)
  {
    String value = _options.get(name);
    return (value == null) ? defaultValue : value;
  }

  /**
   * The value was checked to be an integer when the line was parsed.
   */
  public int getIntegerOption(String name, int defaultValue)
  {
    String value = _options.get(name);
    return (value == null) ? defaultValue : Integer.parseInt(value);
  }

  public int size()
  { return _arguments.size(); }

  public String getString(int index)
  { return _arguments.get(index); }
}
