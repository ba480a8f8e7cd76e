package com.dranetor.sdk.occa.infostore;

/**
 * IDestinationFormats (implemented by DestinationFormats).
 */
public interface IDestinationFormats
{
}
