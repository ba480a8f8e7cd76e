package com.dranetor.sdk.occa.infostore;

/**
 * ILimits (implemented by Limits).
 */
public interface ILimits
{
}
