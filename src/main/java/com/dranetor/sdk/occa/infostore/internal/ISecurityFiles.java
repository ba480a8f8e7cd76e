package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Rights checks on the files of an object.
 */
public interface ISecurityFiles
{
    void setEnforceDownloadRight(boolean enforce, int rightID);

    void checkDownloadRight() throws SDKException;

    void checkRight(int right) throws SDKException;
}
