package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

/**
 * Advanced handler able to interact with a request and its response.
 * The handlers are registered in the global factory and are identified using the name of the
 * processed request.
 * 
 * \:高级处理程序可以与一个请求和它的反应相互作用
 * 处理程序安装在全局工厂并定义使用名称处理请求
 */
public interface IServerRequestHandler extends QualifiedInstanciable
{
    /**
     * Called just before the process of a request.
     * 在请求的进程之前调用
     * @param ctx the server context related to this handling.
     * :服务器上下文相关联的处理
     * @param request the request to process.
     * :请求的过程
     */
    void beforeProcessing(IServerContext ctx, IServerRequest request);

    /**
     * Called just after the handling of a request.
     * 在处理一个请求后调用
     * @param ctx the server context related to this handling.
     *            服务器上下文相关联的处理
     * @param request the request that was processed.
     *         处理的请求
     * @param response the response computed by the server.
     *     :计算机上服务器的响应
     */
    void afterProcessing(IServerContext ctx, IServerRequest request, IServerResponse response);
}
