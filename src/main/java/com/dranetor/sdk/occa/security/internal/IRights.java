package com.dranetor.sdk.occa.security.internal;

/**
 * Rights checks of a session (legacy interface).
 */
public interface IRights
{
}
