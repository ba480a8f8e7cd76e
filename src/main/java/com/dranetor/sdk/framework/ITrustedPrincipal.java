package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

/**
 * A user who logs on through trusted authentication.
 */
public interface ITrustedPrincipal
{
    String getName();

    String getCMSName();

    String getPassword() throws SDKException;
}
