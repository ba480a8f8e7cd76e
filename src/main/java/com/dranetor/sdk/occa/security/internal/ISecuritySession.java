/*
 * Describes a logged-on CMS session: where it runs (APS and cluster names, versions), who it is
 * (user URI, user info, tokens, session ID and CUID), its rights and rights-cache accessors,
 * locale settings and lifecycle state. SecurityTokenService reads getAPSName, getClusterName,
 * getUserURI and getLogonToken to find its service, and reads getLogonToken again for every
 * request.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import java.util.Locale;
import java.util.Map;

/**
 * A logged-on session with a CMS: its identity, tokens, rights caches, locale and version.
 */
public interface ISecuritySession
{
    String getAPSName();

    int getAPSVersion() throws SDKException;

    int getAPSVersion(boolean major) throws SDKException;

    String getAPSVersionString() throws SDKException;

    String getClusterName();

    /**
     * These four return the legacy interfaces of this package; the Ex getters further down return
     * their counterparts from com.dranetor.sdk.occa.security.
     */
    IRights getRights() throws SDKException;

    IRightsAdmin getRightsAdmin() throws SDKException;

    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    ICacheController getSecCache() throws SDKException;

    ICacheControllerAdmin getSecCacheAdmin() throws SDKException;

    IUserInfo getUserInfo() throws SDKException;

    String getUserURI();

    java.lang.String getLogonToken();

    java.lang.String getSessionToken();

    boolean isServerLogonSession();

    boolean isSessionLoggedOff();

    boolean isSessionExpired();

    void expire();

    void logoff();

    int getSessionFolderID() throws SDKException;

    void setSessionFolderID(int folderID);

    ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    ISecRights getRightsEx() throws SDKException;

    ISecRightsAdmin getRightsAdminEx() throws SDKException;

    ISecCacheController getSecCacheEx() throws SDKException;

    ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException;

    int getSDKVersion();

    boolean isUserDefaultLocale() throws SDKException;

    void setUserDefaultLocale() throws SDKException;

    Locale getLocale() throws SDKException;

    void setLocale(Locale value) throws SDKException;

    Locale getEffectivePreferredViewingLocale() throws SDKException;

    String getSessionID();

    String getSessionCUID() throws SDKException;

    long getTimeOffset() throws SDKException;

    String getClientTypeCUID() throws SDKException;

    Map getExecutionInfo() throws SDKException;

    String getTrustedToken(String[] inputStrings, String timestamp) throws SDKException;

    IProperties getSystemInfoProperties() throws SDKException;

    byte[] getSessionKey();
}
