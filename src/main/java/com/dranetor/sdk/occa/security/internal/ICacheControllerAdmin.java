package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Loads rights into the rights cache of a session ahead of their checks (legacy interface).
 */
public interface ICacheControllerAdmin
{
    void cacheLong(int rightID, String principal, String object, String type) throws SDKException;
}
