package com.dranetor.sdk.occa.security;

/**
 * Rights checks of a session.
 */
public interface ISecRights
{
}
