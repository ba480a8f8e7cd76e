package com.dranetor.sdk.occa.infostore;

/**
 * An object that can be scheduled.
 */
public interface ISchedulable
{
}
