package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Rights checks of a session's user on objects.
 */
public interface ISecRights
{
    boolean checkRight(int objectID, int rightID, String kind) throws SDKException;

    /** With useCache false, the CMS is asked and the session's cached answer is not read. */
    boolean checkRight(int objectID, int rightID, String kind, boolean useCache) throws SDKException;
}
