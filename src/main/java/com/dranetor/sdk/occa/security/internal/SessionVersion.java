package com.dranetor.sdk.occa.security.internal;

/**
 * Style of a session: OLD sessions have URIs "osca:aps:obj/...", NEW ones "http://host:port/aps/...".
 */
public enum SessionVersion
{
    OLD, NEW
}
