package com.torvevia.sdk.core.server;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Represents the technical data associated with a server response. This technical data is not part
 * of the data returned by the server. It is usually sent if the data are flat or if some
 * technical information about the server&acute;s response are needed.
 * :技术响应表示与服务端回复相关联的技术数据  技术数据不是数据的一部分通过服务器返回
 * 它通常是发送给数据平面或者管理服务器部分响应所需要的技术信息
 */
public interface ITechnicalResponse extends Serializable
{
    /**
     * Property containing the token to use to invoke next server call with the current connection.
     * 
     *  :属性包含令牌用来调用连接使用当前连接的服务请求
     */
    String SERVER_TOKEN = "ITechnicalResponse.server.token";

    /**
     * Typed property containing the last token saved. This property is used by the core.
     * :类型属性包含最后一个令牌保存检索请求
     */
    String LAST_PERSISTENT_SERVER_TOKEN = "ITechnicalResponse.lastpersistent.server.token";
    
    /**
     * Property containing true value if cancelation was requested. This property is used by the core.
     * 取消是否请求是 现实真
     */
    String CANCELATION_REQUESTED = "ITechnicalResponse.CANCELATION_REQUESTED";
    
    /**
     * Property containing true value if cancelation was performed. This property is used by the core.
     */
    String CANCELATION_PERFORMED = "ITechnicalResponse.CANCELATION_PERFORMED";

    /**
     * Key for a value read through getValue. Unlike the other keys in this interface it has no
     * "ITechnicalResponse." prefix, so producers and readers must use this exact literal. This
     * interface does not fix the type of the value stored under it.
     */
    String SERVER_MESSAGE_LIST = "SERVER_MESSAGE_LIST";
    /**
     * Returns a status of the execution on the server.
     * @return a status of the execution on the server.
     */
    IServerStatus getStatus();

    /**
     * Returns the value associated with a key.
     * :返回值与键关联
     * @param key the key the value is attached to.
     *         关联值的键
     * @return the value associated with the key.
     */
    Object getValue(String key);

    /**
     * Returns an iterator on all the keys.
     * @return an iterator on all the keys.
     */
    Iterator<String> getValueKeys();

    /**
     * Returns the time the response was build on the server.
     * 返回服务器上响应时间
     * @return the time the response was build on the server.
     */
    long getTimestamp();
}
