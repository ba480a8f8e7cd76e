package com.dranetor.sdk.occa.infostore.internal;

/**
 * The kinds of file operations recorded for a delta.
 */
enum FileOpType
{
    ADD, REPLACE, APPEND, REMOVE;

    static FileOpType fromString(String name)
    {
        return valueOf(name);
    }
}
