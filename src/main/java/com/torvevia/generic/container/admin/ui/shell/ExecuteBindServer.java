package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.sap.cdztools.shell.CommandLine;

import java.util.Collection;

/**
 * With no argument, binds only when exactly one instance exists.
 */
public class ExecuteBindServer extends ConnectionInterpreterCommand
{
  public ExecuteBindServer() 
  { super("bind", "[INSTANCE]", "bind to instance (default to single instance if there is only one)", 0, 1); } //$NON-NLS-1$

  /**
   * Unbinding first is required, because bindToServer refuses while a model is bound. It also
   * drops counter state from the previous server.
   */
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    // get the connection
    IAdminConnection adminConnection = getConnection();
    String           serverName = null;
    
    // check following the number of arguments
    if (commandLine.size()==0)
    {
      // Grab all the servers
      Collection instanceNames = adminConnection.getContainerServerInstanceNames();   

      // If there is 1 instance do it
      if (instanceNames.size()==1)
        serverName = (String)instanceNames.iterator().next();
      else
        throw new Exception("Missing server instance name.");
    }
    else
      serverName = commandLine.getString(0);
    
    // unbind from current server
    unbindFromServer();
    
    // bind to new server
    IAdminModel adminModel = bindToServer(serverName);
    // get server info
    ServerInstanceInfo serverInfo = adminModel.getServerInstanceInfo();
    // echo to console
    echo("Connected to "+serverInfo.getFriendlyName());
  }  
}
