package com.dranetor.sdk.occa.infostore;

/**
 * An explicit right of a principal on an object.
 */
public interface IExplicitRight
{
    void setGranted(boolean granted);
}
