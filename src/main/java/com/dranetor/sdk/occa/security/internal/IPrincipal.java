package com.dranetor.sdk.occa.security.internal;

/**
 * A user or group as the rights of an object name it.
 */
interface IPrincipal
{
}
