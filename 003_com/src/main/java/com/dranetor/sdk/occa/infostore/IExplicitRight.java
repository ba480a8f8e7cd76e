package com.dranetor.sdk.occa.infostore;

/**
 * One right set explicitly for a principal: granted or denied.
 */
public interface IExplicitRight
{
    void setGranted(boolean granted);
}
