package com.dranetor.sdk.occa.security;

/**
 * Outcome of a security read: status 0 means the result holds the security asked for.
 */
public interface ISecurityResult
{
    int getStatus();

    Object getResult();
}
