package com.dranetor.sdk.occa.infostore;

/**
 * IStreamingQuery (implemented by InternalInfoStore).
 */
public interface IStreamingQuery
{
}
