package com.dranetor.sdk.occa.infostore;

/**
 * The lock of an object: status 1 means the session's user holds it.
 */
public interface ILockInfo
{
    int getLockStatus();
}
