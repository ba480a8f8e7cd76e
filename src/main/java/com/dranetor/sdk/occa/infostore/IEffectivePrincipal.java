package com.dranetor.sdk.occa.infostore;

/**
 * A principal's rights and limits on an object, as they apply after inheritance.
 */
public interface IEffectivePrincipal
{
    IEffectiveRights getRights();

    IEffectiveLimits getLimits();
}
