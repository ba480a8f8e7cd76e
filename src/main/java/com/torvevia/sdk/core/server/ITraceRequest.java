package com.torvevia.sdk.core.server;

/**
 * Request containing a tracing object. This object is used by the core to allow caller to get some tracing mechanism.
 * :请求包含跟踪对象  此对象是由核心允许呼叫来获得一些跟踪机制
 * This request has not been made to be sent toward the server.
 * :此请求不发送到服务器
 */
public interface ITraceRequest extends IServerRequest
{
    /**
     * Returns the name of the object to trace.
     * @return the name of the object to trace.
     */
    String getName();

    /**
     * Returns the object to trace.
     * @return the object to trace.
     */
    Object getTraceObject();
}
