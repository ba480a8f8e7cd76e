package com.dranetor.sdk.occa.infostore;

/**
 * A limit that applies to a principal on an object.
 */
public interface IEffectiveLimit
{
    int getID();

    int getValue();
}
