package com.dranetor.sdk.plugin.destination.streamwork;

/**
 * The IServerStreamWorkOptions plugin API.
 */
public interface IServerStreamWorkOptions extends IStreamWorkOptions
{
}
