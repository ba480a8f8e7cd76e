package com.dranetor.sdk.occa.security;

/**
 * Security information of a session.
 */
public interface ISecurityInfoMgr
{
}
