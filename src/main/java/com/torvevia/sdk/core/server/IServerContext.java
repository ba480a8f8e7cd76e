package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.model.Adaptable;
import com.torvevia.sdk.core.session.ISession;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Contains the environment of a server.
 * 包含服务器的环境
 */
public interface IServerContext extends Adaptable, Serializable
{
    /**
     * Contains the deployment type. 包含部署类型
     */
    ContextParam DEPLOYMENT_TYPE = new ContextParam(IServerContext.class, "deployment.type", String.class, true);

    /**
     * Default deployment type. 默认发布类型
     */
    String DEFAULT_DEPLOYMENT_TYPE = "DEFAULT";

    /**
     * Returns the session associated with this context. 返回与该上下文相关的会话
     * @return the session associated with this context.
     * :上下文相关的回话
     */
    ISession getSession();

    /**
     * Returns the server key associated with this context.
     * 返回与该上下文相关的服务键
     * @return the server key associated with this context.
     * \:与上下文相关的服务键
     */
    ServerKey getServerKey();

    /**
     * Gets a value based on the passed key. 获得一个值基于通过的键
     * @param key the key to get the value for. 获得值的键
     * @return the value associated with the key. 该键相关联的值
     */
    Object getValue(String key);

    /**
     * Returns an iterator on all the keys.
     * 返回一个迭代器对所有的键
     * @return an iterator on all the keys.
     * :所有键的迭代器
     */
    Iterator<String> getValueKeys();

    /**
     * Adds a listener to be notified when a property changes.
     * 添加一个监听器  属性改变之后会被通知
     * @param serverListener the instance able to receive the event.
     * :实例能接收事件
     */
    void addServerListener(IServerListener serverListener);

    /**
     * Removes a listener.
     * 移除一个监听器
     * @param serverListener the listener to remove. 移除监听器
     */
    void removeServerListener(IServerListener serverListener);

    /**
     * Stores a value associated to a key.
     * 储存一个与键相关联的值
     * @param key the key to associate the value to. 这个键来关联值
     * @param value the value to associate to the key. 这个值来关联这个键
     */
    void setValue(String key, Object value);
}
