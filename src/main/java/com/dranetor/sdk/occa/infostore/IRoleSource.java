package com.dranetor.sdk.occa.infostore;

/**
 * IRoleSource (implemented by SecurityRoleSource).
 */
public interface IRoleSource
{
}
