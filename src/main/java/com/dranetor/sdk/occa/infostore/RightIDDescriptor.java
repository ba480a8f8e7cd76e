package com.dranetor.sdk.occa.infostore;

/**
 * Names a right or limit by its ID and the kind it applies to.
 */
public class RightIDDescriptor
{
    public int id;
    public String kind;
}
