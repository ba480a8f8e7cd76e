package com.dranetor.sdk.occa.infostore;

/**
 * IDestinationStaticDocuments (implemented by DestinationStaticDocuments).
 */
public interface IDestinationStaticDocuments
{
}
