package com.dranetor.sdk.occa.infostore;

/**
 * IFollowable (implemented by AbstractSendableObject).
 */
public interface IFollowable
{
}
