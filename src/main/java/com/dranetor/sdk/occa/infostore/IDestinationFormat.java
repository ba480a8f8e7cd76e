package com.dranetor.sdk.occa.infostore;

/**
 * IDestinationFormat (implemented by DestinationFormat).
 */
public interface IDestinationFormat
{
}
