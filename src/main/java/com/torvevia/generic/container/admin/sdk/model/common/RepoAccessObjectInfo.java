package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.corba.generic.container.GenericContainer.InternalRepoAccessObjectInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * A RepoAccessObjectInfo object holds information about a grouping of user sessions ordered according
 * to the underlying type of connection mode used.  The different connection modes are:
 * <UL>
 * <LI>Online Client Connection Mode.</LI>
 * <LI>Online Server Connection Mode.</LI>
 * <LI>Online Application Server Connection Mode.</LI>
 * <LI>Online HTTP Client Connection Mode.</LI>
 * <LI>Standalone Connection Mode.</LI>
 * <LI>Offline Client Connection Mode.</LI>
 * </UL>
 */
public class RepoAccessObjectInfo {
  /**
   * Modes of access for a repository.
   */
  private final static int UNSPECIFIED_MODE = 0;

  /**
   * Modes of access for a repository.
   */
  private final static int INPROC_CLIENT_MODE = 1;

  /**
   * Modes of access for a repository.
   */
  private final static int INPROC_SERVER_MODE = 2;

  /**
   * Modes of access for a repository.
   */
  private final static int INPROC_APPSERVER_MODE = 3;

  /**
   * Modes of access for a repository.
   */
  private final static int HTTP_MODE = 4;

  /**
   * Modes of access for a repository.
   */
  private final static int WORKGROUP_MODE = 5;

  /**
   * Modes of access for a repository.
   */
  private final static int OFFLINE_MODE = 6;

  /**
   * Repository configuration name.
   */
  private String _configName = "";

  /**
   * The protocol mode used to access the repository's data.
   */
  private String _protocolMode = "";

  /**
   * Repository connection parameters.
   */
  private HashMap _params = null;

  /**
   * The list of user sessions associated to the repository.
   */
  private Collection _sessionList = null;

  /**
   * Constructor.
   *
   * @param info an internal IDL structure holding repository information.
   * @exception Exception if an Exception occurs creating this class object.
   */
  public RepoAccessObjectInfo(InternalRepoAccessObjectInfo info)
    throws Exception {
    // Collections are created first so the getters return empty collections, not null, when the
    // IDL lists are null.
    _params = new HashMap();
    _sessionList = new Vector();
    // IDL strings arrive as byte arrays decoded as UTF-8; a null configName throws
    // NullPointerException, and only the two lists are null-checked.
    _configName = new String(info.configName, "UTF-8");
    _protocolMode = convert(info.protocolMode);

    // A null list is treated as empty.
    if(info.paramList != null) {

      for(int i = 0; i < info.paramList.length; i++) {

        // A repeated parameter name keeps the last value.
        _params.put(new String(info.paramList[i].name,  "UTF-8"),
                    new String(info.paramList[i].value, "UTF-8"));
      }
    }

    if(info.sessionList != null) {

      for(int i = 0; i < info.sessionList.length; i++) {
        // An exception while decoding any one session aborts the whole constructor.
        _sessionList.add(new UserSessionInfo(info.sessionList[i]));
      }
    }
  }

  /**
   * Get repository connection name.
   *
   * @return the repository connection name.
   */
  public String getConfigName() {
    return _configName;
  }

  /**
   * Get the protocol mode used to connect to the repository.
   *
   * @return the protocol mode used to connect to the repository.
   */
  public String getProtocolMode() {
    return _protocolMode;
  }

  /**
   * Get the parameters associated to the connection.
   *
   * @return the parameters associated to the connection.
   */
  public HashMap getParams() {
    return _params;
  }


  /**
   * Get the list of user sessions on this repository.  This list is made of UserSessionInfo objects.
   *
   * @return a Collection of UserSessionInfo objects.
   * @see UserSessionInfo
   */
  public Collection getUserSessionList() {
    return _sessionList;
  }

  /**
   * Maps IDL constants to string values.
   *
   * @param mode constant defined in IDL.
   * @return string value associated to 'mode' constant.
   * @see #UNSPECIFIED_MODE
   * @see #INPROC_CLIENT_MODE
   * @see #INPROC_SERVER_MODE
   * @see #INPROC_APPSERVER_MODE
   * @see #HTTP_MODE
   * @see #WORKGROUP_MODE
   * @see #OFFLINE_MODE
   */
  private String convert(int mode) {

    // UNSPECIFIED_MODE (0) has no case, so it falls through to the default text like any value
    // outside 1..6.
    switch(mode) {

      case INPROC_CLIENT_MODE:
        return "Online Client Connection Mode";
      case INPROC_SERVER_MODE:
        return "Online Server Connection Mode";
      case INPROC_APPSERVER_MODE:
        return "Online Application Server Connection Mode";
      case HTTP_MODE:
        return "Online HTTP Client Connection Mode";
      case WORKGROUP_MODE:
        return "Standalone Connection Mode";
      case OFFLINE_MODE:
        return "Offline Client Connection Mode";
    }

    // Example: mode 0 or 7 both give "Undefined Connection Mode".
    return "Undefined Connection Mode";
  }
}
