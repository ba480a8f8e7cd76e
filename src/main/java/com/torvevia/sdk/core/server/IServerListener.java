package com.torvevia.sdk.core.server;

import java.io.Serializable;

/**
 * Listener to the ServerContext modifications made on a server instance. The server context is
 * storing all the technical data about a server instance. It is possible to be notified about
 * modifications made on properties on that context.
 * 监听器上服务器的上下文修改  服务器的上下文存储技术数据关于服务器实例  可以被通知关于修改属性在上下文中
 */
public interface IServerListener extends Serializable
{
    /**
     * Method called when a property is modified on a server context.
     * This method will **NOT BE CALLED** if the value of the property has not been modified.
     * 当属性被修改在服务器上下文中的时候的方法调用  方法不会被调用   如果属性的值没有修改
     * 
     * @param key name of the property that was modified.
     *          修改属性的名称
     * @param oldValue value of the property before this modification.
     *        修改属性之前的值
     * @param newValue value of the property after this modification.
     */
    void serverContextChanged(String key, Object oldValue, Object newValue);

    /**
     * Contract method for listener. Allow having automatic validation mechanism on listener.
     * 为监听器的方法
     * If result of this method is false, the server will remove this listener.
     * \:如果结果为假，服务器将移除该监听器
     * @return boolean stating listener validity or not.
     * :监听器有效性
     */
    boolean isValid();
}
