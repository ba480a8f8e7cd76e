package com.torvevia.sdk.core.server;

/**
 * Represents request that will be sent to the server. All the content should be flat: this interface
 * is only able to perform some serialization actions.
 * \:服务器请求
 */
public interface IServerRequest extends IServerMessage
{
}
