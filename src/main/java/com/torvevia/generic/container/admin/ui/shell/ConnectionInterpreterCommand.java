/*
 * Holds the shell's connection state in static fields that every command subclass shares. That
 * state is the logged-in connection, the server model bound through it, and a key-value cache of
 * helper objects tied to that model. The expected order is setConnection at logon, then
 * bindToServer, then use of the cache. unbindFromServer clears the model and the cache together,
 * and getConnection and getAdminModel throw instead of returning null when an earlier step is
 * missing.
 */
package com.torvevia.generic.container.admin.ui.shell;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.sap.cdztools.shell.InterpreterCommand;

import java.util.HashMap;

class ConnectionInterpreterCommand extends InterpreterCommand
{
  public static final String COUNTERS_CACHE_KEY = "counters"; //$NON-NLS-1$
  
  /**
   * Static, so every command instance sees the same connection; null means not logged in.
   */
  private static IAdminConnection     s_adminConnection = null;
  private static IAdminModel          s_adminModel = null;
  /**
   * Created by the first setConnection call; getCachedValue and setCachedValue rely on it being
   * non-null, so they need a logon first.
   */
  private static HashMap<String, ICachedValue> s_connectionCache = null;
  
  public ConnectionInterpreterCommand(String name, String usage, String description, int minArgs, int maxArgs)
  {
    super(name, usage, description, minArgs, maxArgs);
  }
  
  protected static void setConnection(IAdminConnection adminConnection)
  { 
    s_adminConnection = adminConnection; 
    
    // The map is allocated only once and is kept across later calls, including
    // setConnection(null).
    if (s_connectionCache == null)
      s_connectionCache = new HashMap<String, ICachedValue>();
  }
  
  public static boolean isLogged()
  { return s_adminConnection != null; }
  
  public static IAdminConnection getConnection() throws Exception
  { 
    if (s_adminConnection == null)
      throw new Exception("not logged in"); //$NON-NLS-1$

    return s_adminConnection; }

  public static IAdminModel bindToServer(String serverName) throws Exception
  {
    // Binding a second time is rejected, so rebinding requires unbindFromServer first, which is
    // what ExecuteBindServer does.
    if (s_adminModel != null)
      throw new Exception(serverName + ": already bound to "+ s_adminModel.getServerInstanceName()); //$NON-NLS-1$

    if (s_adminConnection == null)
      throw new Exception("not logged in"); //$NON-NLS-1$
    
    s_adminModel = s_adminConnection.getAdminModel(serverName, false, true);
    
    // On failure s_adminModel stays null, so a later bind attempt is not blocked by the "already
    // bound" check.
    if (s_adminModel == null)
      throw new Exception(serverName + ": can't bind to server");

    return s_adminModel;
  }
  
  /**
   * Cached values belong to the old model, so they are dropped with it.
   */
  public static void unbindFromServer()
  { 
    s_adminModel = null;
    if (s_connectionCache != null)
      s_connectionCache.clear();
  }
  
  public static IAdminModel getAdminModel() throws Exception
  { 
    if (s_adminModel == null)
      throw new Exception("not bound to any server"); //$NON-NLS-1$

    return s_adminModel;
  }
  
  public static ICachedValue getCachedValue(String key)
  {
    // An unknown key yields null, which CounterInterpreterCommand treats as "create the value and
    // store it".
    if (s_connectionCache.containsKey(key))
      return s_connectionCache.get(key);
    
    return null;
  }

  public static void setCachedValue(String key, ICachedValue value)
  {
    s_connectionCache.put(key, value);
  }

  public static String getPrompt()
  {
    // After logon the prompt reads like "cmsname (Administrator)", built from the connection's CMS
    // and user.
    if (isLogged())
      return s_adminConnection.getCms()+" ("+s_adminConnection.getUser()+")";
    
    return "(not logged)";
  }
}
