package com.torvevia.sdk.core.server;

import java.io.Serializable;

/**
 * Listener to the technical response. This component is called each time a process is called on the
 * server. A tracing mechanism can be done using this mechanism.
 * :监听器对技术响应  此组件方法执行每次调用  可以使用此机制来进行跟踪机制
 */
public interface ITechnicalResponseHandler extends Serializable
{
    /**
     * Method called each time a server request is done.
     * :服务器请求的方法 会被调用
     * @param technicalResponse the complete technical response for the last server call.
     *    :完整技术响应为最后的服务器调用
     */
    void handle(ITechnicalResponse technicalResponse);
}
