package com.dranetor.sdk.occa.infostore;

/**
 * IRightID (implemented by RightID).
 */
public interface IRightID
{
    int getID();
}
