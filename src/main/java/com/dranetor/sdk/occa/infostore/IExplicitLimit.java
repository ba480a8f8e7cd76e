package com.dranetor.sdk.occa.infostore;

/**
 * One limit set explicitly for a principal on an object.
 */
public interface IExplicitLimit
{
    void setValue(int value);
}
