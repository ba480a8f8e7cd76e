package com.dranetor.sdk.occa.infostore;

/**
 * An explicit limit of a principal on an object.
 */
public interface IExplicitLimit
{
    void setValue(int value);
}
