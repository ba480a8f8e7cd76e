package com.dranetor.sdk.occa.infostore;

/**
 * A right that applies to a principal on an object.
 */
public interface IEffectiveRight
{
    int getID();

    int getBaseID();

    boolean isGranted();
}
