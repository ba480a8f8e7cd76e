package com.dranetor.sdk.occa.infostore;

/**
 * An explicit right of a principal on an object.
 */
public interface ISecurityRight
{
    int getID();

    boolean isGranted();

    void setGranted(boolean granted);
}
