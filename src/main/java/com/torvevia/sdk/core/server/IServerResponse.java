package com.torvevia.sdk.core.server;

/**
 * Represents a message coming from the server. All the content should be flat: this interface is only
 * able to perform some serialization actions.
 * 表示来自服务器的一个消息
 */
public interface IServerResponse extends IServerMessage
{
    /**
     * Returns the technical response associated with this response.
     * @return the technical response associated with this response.
     */
    ITechnicalResponse getTechnicalResponse();

    /**
     * Returns the data contained in this response. It can be an xml, a binary program like a swf or
     * anything else. It is up to you to upnacket those data.
     * 
     * @return Data contained in this response.
     */
    byte[] getData();
}
