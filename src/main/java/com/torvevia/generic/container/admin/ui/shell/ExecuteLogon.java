/*
 * Shell command logon, which opens an admin connection from its options and stores it as the
 * connection shared by all commands. Options left out fall back to defaults, and a missing cms
 * option uses the local host name.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.AdminConnectionFactory;
import com.sap.cdztools.shell.CommandLine;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ExecuteLogon extends ConnectionInterpreterCommand
{
  public ExecuteLogon()
  { 
    super("logon", null, "log in CMS", 0, 0);
    addOption("cms", "CMS name and port (same as first argument)");
    addOption("user", "default is administrator");
    addOption("pass", "empty by default");
    addOption("auth", "one of secEnterprise(default), secLDAP, secWinAD, secWindowsNT");
  }
  
  public String getHostName()
  {
    // Falls back to "localhost" when the local host name cannot be resolved, so logon always has a
    // CMS name.
    String hostname = "localhost";
    
    try
    { hostname = InetAddress.getLocalHost().getHostName(); }
    catch (UnknownHostException e)
    { /* ignore */ }
    
    return hostname;
  }
  
  @Override
  public void invoke(CommandLine commandLine) throws Exception
  {
    String auth = commandLine.getStringOption("auth", "secEnterprise");
    String user = commandLine.getStringOption("user", "Administrator");
    String pass = commandLine.getStringOption("pass", "");
    // If createAdminConnection throws, setConnection is never reached and the previous connection
    // state stays as it was.
    String cms = commandLine.getStringOption("cms", null);
    
    // check CMS
    if (cms==null)
      cms = getHostName();
    
    // Log on
    setConnection(AdminConnectionFactory.createAdminConnection(cms, user, pass, auth));
  }
}
