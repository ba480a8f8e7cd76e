package com.dranetor.sdk.occa.infostore.internal;

/**
 * Marks the SDK's own InfoObject collections.
 */
interface IInternalInfoObjects
{
}
