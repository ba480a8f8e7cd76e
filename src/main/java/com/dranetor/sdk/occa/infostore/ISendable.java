package com.dranetor.sdk.occa.infostore;

/**
 * ISendable (implemented by AbstractSendableObject).
 */
public interface ISendable
{
}
