package com.dranetor.sdk.plugin.destination.streamwork;

/**
 * The IServerStreamWorkOptions plugin API, as its implementation offers.
 */
public interface IServerStreamWorkOptions extends IStreamWorkOptions
{
}
