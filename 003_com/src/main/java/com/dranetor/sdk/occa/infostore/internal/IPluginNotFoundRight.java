package com.dranetor.sdk.occa.infostore.internal;

/**
 * An explicit right of a kind that no installed plugin has.
 */
public interface IPluginNotFoundRight
{
    int getID();

    Object getKind();

    boolean isGranted();
}
