package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

import java.io.Serializable;
import java.util.Map;

/**
 * This is the main component for the SDK core.
 * 这是SDK核心组件 
 * <p>
 * You are responsible to configure and to connect a server. A server is completely independent from other
 * server instances. This is called a Server Context.
 * <p>
 * Please note that a connection can be long and needs to be closed when an instance won't be longer
 * used.
 * 注意：连接是比较长的，当实例不再使用的时候关闭
 */
public interface IServer extends Serializable, QualifiedInstanciable
{
    /**
     * Name of the property that will contain the server id.
     */
    String SERVER_KEY = "server.key";

    /**
     * This parameter defines if the server's handler should be called or not. This property is
     * a class name of an old <code>DebugHandler</code> used by SDKweb.
     * <p>
     * 这里定义了服务器端的处理器是否被调用，这个属性是旧的SDKweb类 
     */
    String SERVER_DEBUGSCENARIO = "sdk.core.server.debugscenario";

    /**
     * Connects to the server.
     * 连接服务器
     * @param serverParameters the parameters used to initialize the server.
     * @return a server response with empty data.
     */
    IServerResponse init(Map<String, Object> serverParameters);

    /**
     * Sends a synchronous request to the server.
     * 发送同步请求到服务器
     * @param request the request to send to the server.
     * @return the response got from the server.
     * :从服务器接收到的回应
     * @throws ServerException an unexptected error occurred in the client side.
     * :在客户端意外出现错误
     * @throws CommunicationException exception thrown when a communication error occurred with the server side.
     * :服务器端的通讯错误所抛出的异常
     * @throws CancelationException exception thrown when a cancel is performed.
     * :执行取消时抛出的异常
     */
    IServerResponse process(IServerRequest request);

    /**
     * Returns the server context created by the {@link #init(Map)} method.
     * :返回服务器上下文创建初始化方法
     * @return server context.
     * :服务器上下文
     */
    IServerContext getServerContext();

    /**
     * Registers a handler that will be called after each process call.
     * 注册一个处理器用来调用每个process调用
     * @param handler handler to register.
     * :处理的注册
     */
    void registerTechnicalResponseHandler(ITechnicalResponseHandler handler);
}
