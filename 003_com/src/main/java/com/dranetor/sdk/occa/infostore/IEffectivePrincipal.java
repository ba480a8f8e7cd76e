package com.dranetor.sdk.occa.infostore;

/**
 * IEffectivePrincipal (implemented by EffectivePrincipal).
 */
public interface IEffectivePrincipal
{
    IEffectiveRights getRights();
}
