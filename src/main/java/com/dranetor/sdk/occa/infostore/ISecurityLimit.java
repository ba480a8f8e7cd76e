package com.dranetor.sdk.occa.infostore;

/**
 * A limit of a principal on an object.
 */
public interface ISecurityLimit
{
    int getID();

    int getValue();

    void setValue(int value);
}
