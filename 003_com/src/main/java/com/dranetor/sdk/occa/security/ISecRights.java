package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Rights checks of a session's user on objects.
 */
public interface ISecRights
{
    boolean checkRight(int objectID, int rightID, String kind) throws SDKException;
}
