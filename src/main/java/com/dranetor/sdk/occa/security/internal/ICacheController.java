package com.dranetor.sdk.occa.security.internal;

/**
 * Rights cache of a session (legacy interface).
 */
public interface ICacheController
{
}
