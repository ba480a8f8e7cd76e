package com.torvevia.generic.container.admin.ui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Utility class which manipulates a command line string.
 * The format of a cmd line string is: exec -option -name value -name value ...
 */
public class CommandLine
{
	/**
	 * Executable name.
	 */
	private String _exec = "";

	/**
	 * Command line string.
	 */
	private String _cmdLine = null;
	
	/**
	 * Table of name-value.
	 */
	private HashMap _arguments = null;
	
	/**
	 * Collection of options.
	 */
	private Collection _options = null;
	

	/**
	 * Constructs a new CommandLine attached to the specified command line string.
	 * @param cmdLine The command line string.
	 */
	public CommandLine(String cmdLine)
	{
		// keep backup.
		_cmdLine = cmdLine;
		
		// create argument map and option list.
		_arguments = new HashMap();
		// A Vector keeps options in insertion order and allows duplicates, so the same option
		// added twice is written twice.
		_options = new Vector();
	}
	
	/**
	 * Gets the command line string.
	 * @return the command line string.
	 */
	public String getCommandLine()
	{
		return _cmdLine;
	}
	
	/**
	 * Sets the executable of the command line string.
	 * @param exec The executable of the string.
	 */
	public void setExec(String exec)
	{
		_exec = exec;
	}
	
	/**
	 * Gets the executable of the command line string.
	 * @return The executable of the command line string.
	 */
	public String getExec()
	{
		return _exec;
	}
	
	/**
	 * Adds an argument to the command line string.
	 * @param name The argument name.
	 * @param value The argument value.
	 */
	public void addArgument(String name, String value)
	{
		// A repeated name replaces the earlier value. The HashMap does not keep insertion order,
		// so arguments can be written in any order.
		_arguments.put(name, value);
	}
	
	/**
	 * Adds a stand alone option to the command line string.
	 * @param option  The option.
	 */
	public void addOption(String option)
	{
		_options.add(option);
	}
	
	/**
	 * Gets an argument value.
	 * @param name The  argument name.
	 * @return The corresponding argument value.
	 */
	public String getArgument(String name)
	{
		String value = (String)_arguments.get(name);
		if (value != null)
			return value;
		// A missing argument returns an empty string rather than null, so callers cannot tell it
		// apart from an empty value.
		return "";
	}
	
	/**
	 * Checks if the command line string has the specified option.
	 * @param option  The option.
	 * @return True if the command line string has the specified option.
	 */
	public boolean hasOption(String option)
	{
		for (Iterator it = _options.iterator(); it.hasNext(); )
		{
			String o = (String)it.next();
			// The match is exact and case-sensitive. A null entry in the list would throw here.
			if (o.equals(option)) return true;
		}
		
		return false;
	}
	
	/**
	 * Removes an option from the command line string.
	 * @param option The option to remove.
	 */
	public void removeOption(String option)
	{
		// Only the first matching occurrence is removed.
		_options.remove(option);
	}
	
	/**
	 * Removes an argument from the command line string.
	 * @param name The argument name.
	 */
	public void removeArgument(String name)
	{
		_arguments.remove(name);
	}
	
	/**
	 * Dumps the command line string.
	 * @return the command line string.
	 */
	public String dumpCommandLine()
	{
		String line = "";
		// _cmdLine is kept as given and never parsed; the output is rebuilt only from the exec,
		// options and arguments set on this object. firstItem adds a single space between items,
		// since the exec already ends with one. For example, exec "my app", option v and argument
		// port=80 give "my app" in quotes followed by -v -port 80.
		boolean firstItem = true;
		
		// build exec string.
		if (_exec.contains(" "))
			line += "\"" + _exec + "\" ";
		else
			line += _exec + " ";
				
		// add options.
		for (Iterator it = _options.iterator(); it.hasNext(); )
		{
			String o = (String)it.next();
			if (firstItem)
			{
				firstItem = false;
			}
			else
			{
				line += " ";
			}
			
			// Options come out before arguments and carry no value.
			line += "-" + o;
		}
		
		// add arguments.
		for (Iterator it = _arguments.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry e = (Map.Entry)it.next();
			if (firstItem)
			{
				firstItem = false;
			}
			else
			{
				line += " ";
			}
					
			line += "-"+ e.getKey() +" ";
			
			String valStr = (String)e.getValue();
			// Values must be non-null. A value is quoted only when it contains a space.
			if (valStr.contains(" "))
				line += "\""+valStr+"\"";
			else
				line += valStr;
			
		}
		
		// return line.
		return line;
	}	
}
