package com.dranetor.sdk.occa.security.internal;

/**
 * Told when the server hands a session a new default token.
 */
interface LogonTokenUpdateEvent
{
    void logonTokenNoHostUpdated(String tokenWithoutHost);
}
