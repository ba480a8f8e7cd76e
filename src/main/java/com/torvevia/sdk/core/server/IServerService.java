package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.service.IService;

import java.util.Map;

/**
 * Service that can provides a server.
 * :可以提供一个服务器的服务
 */
public interface IServerService extends IService
{
    /**
     * Creates a new server.
     * :创建一个新的服务器
     * @param context the context used to initialize the server.
     *          用来初始化服务器的上下文
     * @param serverParameters the parameters to initialize the server.
     *       初始化服务器的参数
     * @param initHandlers handler to be notified when the init has been done.
     *            处理程序时，通知初始化已经完成
     * @return a server instance.
     */
    IServer createServer(IContext context, Map<String, Object> serverParameters, InitHandler... initHandlers);

    /**
     * Retrieves a server created previously..
     * 检索了之前创建的服务器
     * @param context the context used to initialize the server.
     * :用来初始化服务器的上下文
     * @param key the server to retrieve.
     * :检索服务器的键
     * @return the server instance.
     * :服务器实例
     */
    IServer retrieveServer(IContext context, ServerKey key);

    /**
     * Destroys an existing server.
     * @param context the context used to initialize the server.
     * @param key the server to close.
     */
    void destroyServer(IContext context, ServerKey key);

    /**
     * Handles the server initialization.
     * 处理服务器初始化
     */
    static interface InitHandler
    {
        /**
         * Callback executed when the server initialization has been done.
         * :服务器初始化时执行的回调方法
         * @param serverResponse server response :响应回复
         */
        void initDone(IServerResponse serverResponse);
    }
}
