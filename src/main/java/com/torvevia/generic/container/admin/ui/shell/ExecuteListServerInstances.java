/*
 * Shell command srv_lst, which prints each server instance name from the logged-in connection on
 * its own "- " line. It also provides a static disconnect helper that clears the shared
 * connection.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.sap.cdztools.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteListServerInstances extends ConnectionInterpreterCommand
{
  public ExecuteListServerInstances()
  { super("srv_lst", null, "list available servers", 0, 0); }
  
  public static void disconnect(IAdminConnection adminConnection) throws Exception
  {
    // A null connection is ignored. Otherwise the shared connection is cleared before disconnect
    // is called, so the shell counts as logged off even if disconnect throws.
    if (adminConnection!=null)
    {
      setConnection(null);
      adminConnection.disconnect();
    }
  }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    // Grab all the servers
    Collection server_list = getConnection().getContainerServerInstanceNames();   
    Iterator it = server_list.iterator();
    while( it.hasNext() )
    {
      String name = (String)it.next();
      echo("- " + name);
    }
  }
}
