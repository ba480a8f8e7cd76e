package com.dranetor.sdk.occa.infostore;

/**
 * The roles a principal has on an object.
 */
public interface IEffectiveRoles
{
}
