package com.dranetor.sdk.occa.infostore;

/**
 * IRightSource (implemented by SecurityRightSource).
 */
public interface IRightSource
{
}
