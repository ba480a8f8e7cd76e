package com.dranetor.sdk.occa.infostore;

/**
 * One right set explicitly for a principal: granted or denied, on the object itself ("this"), on
 * what is below it ("descendants") or on both (no scope).
 */
public interface IExplicitRight
{
    void setGranted(boolean granted);

    boolean isGranted();

    String getScope();
}
