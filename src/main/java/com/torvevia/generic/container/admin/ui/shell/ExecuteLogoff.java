/*
 * Shell command logoff, whose static logoff is also called by Interpreter.close to drop the bound
 * model, the cache and the connection.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.sap.cdztools.shell.CommandLine;

public class ExecuteLogoff extends ConnectionInterpreterCommand
{
  public ExecuteLogoff()
  { super("logoff", null, "log off CMS", 0, 0); }
  
  public static void logoff() throws Exception
  {
    // When not logged on, logoff does nothing instead of letting getConnection throw.
    IAdminConnection adminConnection = isLogged() ? getConnection() : null;
    
    if (adminConnection!=null)
    {
      // State is cleared before disconnect, so a throwing disconnect still leaves the shell logged
      // off.
      unbindFromServer();
      setConnection(null);
      adminConnection.disconnect();
    }
  }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    // Log off
    logoff();
  }
}
