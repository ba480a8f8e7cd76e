package com.dranetor.sdk.occa.infostore;

/**
 * A principal with rights set explicitly on an object.
 */
public interface IExplicitPrincipal
{
    IExplicitRights getRights();
}
