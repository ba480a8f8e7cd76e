package com.dranetor.sdk.occa.security;

/**
 * Security cache of a session.
 */
public interface ISecCacheController
{
}
