package com.dranetor.sdk.occa.infostore;

/**
 * The roles given explicitly to one principal on an object (implemented by ExplicitRoles).
 */
public interface IExplicitRoles
{
}
