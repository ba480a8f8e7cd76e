/*
 * Shell interpreter that registers the counter commands in a separate "counters" mode and the
 * logon, server and scheduling commands as basic commands. Closing it logs off, and its prompt
 * reflects the current connection.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.sap.cdztools.shell.CommandSet;
import com.sap.cdztools.shell.InterpreterBase;

public class Interpreter extends InterpreterBase
{
  public Interpreter(boolean interactive)
  {
    super(interactive);
    
    CommandSet cntsCommands = addMode("counters", "access to counters");
    cntsCommands.add(new ExecuteListCounters());
    cntsCommands.add(new ExecuteDefineCounters());
    cntsCommands.add(new ExecuteFetchCounters());
    
    addBasicCommand(new ExecuteLogon());
    addBasicCommand(new ExecuteLogoff());
    addBasicCommand(new ExecuteListServerInstances());
    addBasicCommand(new ExecuteBindServer());
    addBasicCommand(new ExecuteListSchedulingTasks());
  }
  
  public void close() throws Exception
  { ExecuteLogoff.logoff(); }
  
  /**
   * Appends "> " to the connection prompt, which gives "(not logged)> " before logon.
   */
  protected String getPrompt()
  { return ConnectionInterpreterCommand.getPrompt()+"> "; }
}
