// Stand-in for the settings interface of the ERP-application authentication plugin, which is
// not part of this project: the getters the server-administration dump reads.
package com.dranetor.erps.oraapps.auth.secconfig;

import com.dranetor.sdk.exception.SDKException;

public interface IsecOraApps {
    String getDefDomain() throws SDKException;

    int getAvailability() throws SDKException;

    boolean getForceSyncUser() throws SDKException;

    String getLoopBackCMS() throws SDKException;

    boolean isAliasAutoAdd() throws SDKException;

    String getOraDomainPasswd() throws SDKException;

    String getOraDomainUser() throws SDKException;

    String getServices() throws SDKException;

    String getOraTnsAdmin() throws SDKException;

    boolean isCreateNamedUsers() throws SDKException;

    boolean isImportUsers() throws SDKException;
}
