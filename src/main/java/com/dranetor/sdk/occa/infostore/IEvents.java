package com.dranetor.sdk.occa.infostore;

/**
 * The events a schedule depends on or triggers.
 */
public interface IEvents
{
}
