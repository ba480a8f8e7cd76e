package com.torvevia.sdk.core.server;

import java.io.Serializable;

/**
 * Represents the status for a server response. The status is a simplified representation of a
 * technical response. It contains a code and a message.
 * This status is mainly used on the server side. This status can't be used to perform any logical
 * method call since any properties will be translated by the server.
 *  \:代表服务器的响应  状态的简化表示一个技术响应包含代码
 */
public interface IServerStatus extends Serializable
{
    /**
     * Returns the status code. This code is identifying one and only one message from the server
     * configuration file (loader.xml). This code can only be used by a log handler to identify
     * unique messages. However, this code shouldn't be used in a condition because the code will be
     * different depending on the implementation of the server.
     * 返回状态吗  这个代码识别代码唯一信息从服务器配置文件
     * \:代码只能用来日志处理识别唯一信息  然而 这代码不仅应该用状态为了代码根据服务器的实现不同而不同
     * 
     * @return Status code.
     */
    int getCode();

    /**
     * Returns the status message. The server status message is providing a short description of the
     * status.
     * \:返回状态的信息  服务器状态的信息提供简短描述
     * @return Status message.
     * \:状态信息
     */
    String getMessage();

    /**
     * Returns the detailed message for this status. The detailed message is a lot more verbose than
     * the simple message. It can contain a lot of info. It can also be not defined in the server
     * depending on the the status and depending on the implementation of the server.
     * 返回这个状态的详细信息  这个详细信息是冗余的信息   它可能包含很多信息    它可能同样没有被定义在服务器中
     * \:取决于状态和服务器的实现
     * 
     * @return Detailed message.
     */
    String getDetails();
}
