package com.dranetor.sdk.occa.infostore.internal;

/**
 * Marks the InfoStore implementations.
 */
interface IInfoStoreSecurity
{
}
