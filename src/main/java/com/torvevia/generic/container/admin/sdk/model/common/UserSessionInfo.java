package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.corba.generic.container.GenericContainer.InternalUserSessionInfo;

/**
 * A UserSessionInfo object characterizes a current user session active on a given repository.
 *
 */
public class UserSessionInfo {
  /**
   * Logon token.
   */
  private String _logonToken = "";

  /**
   * User name.
   */
  private String _userName = "";

  /**
   * Authentication mode.
   */
  private String _authMode = "";

  /**
   * Reference count.
   */
  private int _sessionRefCount = 0;

  /**
   * Constructor.
   *
   * @param sessionInfo an internal IDL structure holding session information:  user name,
   *                    authentication data, etc.
   * @exception Exception if there is a problem creating the UserSessionInfo object.
   */
  public UserSessionInfo(InternalUserSessionInfo sessionInfo)
    throws Exception {
    // Each IDL byte array is decoded as UTF-8; a null array throws, which also aborts an enclosing
    // RepoAccessObjectInfo.
    _logonToken = new String(sessionInfo.logonToken, "UTF-8");
    _userName = new String(sessionInfo.userName, "UTF-8");
    _authMode = new String(sessionInfo.authMode, "UTF-8");
    // Copied as a plain int with no range check.
    _sessionRefCount = sessionInfo.sessionRefCount;
  }

  /**
   * Get the logon token.
   *
   * @return a String.
   */
  public String getLogonToken() {
    return _logonToken;
  }

  /**
   * Get user name.
   *
   * @return a String containing the user name.
   */
  public String getUserName() {
    return _userName;
  }

  /**
   * Get authentication mode.
   *
   * @return a String.
   */
  public String getAuthMode() {
    return _authMode;
  }

  /**
   * Get reference count.
   *
   * @return the reference count.
   */
  public int getSessionRefCount() {
    return _sessionRefCount;
  }
}
