package com.dranetor.sdk.occa.infostore;

/**
 * The security of a batch of objects.
 */
public interface IBatchSecurityItems
{
}
