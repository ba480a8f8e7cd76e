package com.dranetor.sdk.occa.infostore;

/**
 * IEffectiveLimits (implemented by EffectiveLimits).
 */
public interface IEffectiveLimits
{
}
