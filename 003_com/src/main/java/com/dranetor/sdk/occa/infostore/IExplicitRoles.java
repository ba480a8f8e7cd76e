package com.dranetor.sdk.occa.infostore;

/**
 * The roles assigned to a principal on an object.
 */
public interface IExplicitRoles
{
}
