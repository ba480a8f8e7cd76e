package com.dranetor.sdk.occa.infostore;

/**
 * A role a principal has on an object.
 */
public interface IEffectiveRole
{
}
