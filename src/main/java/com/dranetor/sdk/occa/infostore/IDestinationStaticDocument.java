package com.dranetor.sdk.occa.infostore;

/**
 * IDestinationStaticDocument (implemented by DestinationStaticDocument).
 */
public interface IDestinationStaticDocument
{
}
