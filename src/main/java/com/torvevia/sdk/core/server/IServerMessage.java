package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.model.QualifiedInstanciable;

import java.io.Serializable;

/**
 * Marker interface representing a message that will be sent to the server or coming from the server.
 * One major difference between a server message and a Service is that a service could be registered
 * into the factory.
 * <p>
 * :标记接口代表一个信息  将被发送到服务器或将来自服务器
 * 主要区别是服务器信息和服务   服务可能被注册到工厂
 * 
 * A very important limitation for the two interfaces {@link IServerRequest} and
 * {@link IServerResponse} is that there is a contract on the model. No service factory is
 * available for those two types.
 * \:的极其重要的限制这两个接口请求和响应是合同模型  不可用没有服务工厂能够这两个类型
 * So two contracts should be respected by implementing those interfaces:
 * \:所有应该是尊重这两个合同实现的接口
 * <ul>
 * <li>The implementations should define a public no constructor type in order to insure that model
 * access methods are correctly initialized.
 * \:实现应该定义一个公共构造函数的类来保证模型是正确的初始化
 * <li>The implementations can contain only flat model.</li>
 * Valid example:<code><pre>
 * // A message can have other messages inside it: 一个消息能其他消息在其内部
 * SomeMessage implements IServerMessage
 * {
 *   private AnotherMessage anotherMessage;
 * 
 *   public IAnotherMessage getAnotherMessage()
 *   {
 *     return this.anotherMessage;
 *   }
 * }
 * </pre> </code> Invalid example:<code><pre>
 * // A parent contained into a message is invalid: 消息包含父母的消息是无效的
 * AnotherMessage implements IAnotherMessage
 * {
 *   // There will be problems because of the 'parent' private field that needs to be
 *   // initialized though the message has no no contract accepting a DAOContext
 *   private SomeMessage parent;
 * 
 *   public ISomeMessage getParent()
 *   {
 *     return this.parent;
 *   }
 * }
 * </pre> </code> In this second sample a DAOContext will be created for each instance. A DAOContext
 * is also a proxyable instance, which means accessing the DAOContext on the client will be done on
 * the server side.
 * \:DAO上下文是也代理实例 即访问DAO上下文客户端将完成后在服务器端
 * <p>
 * To prevent from such a problem the DAOContext should be transient and this modifier should be
 * compensated by the service call (listing, retrieval, deletion) that can associate it to the
 * instance. There is a very important problem with this later solution: it is breaking encapsulation
 * by adding a method to compensate a transient field. The two methods can't be synchronous on the
 * same instance which is dangerous.
 * \:来阻止给此类问题DAO上下文应该是瞬时的这个修饰符应该是补偿的服务调用（上市，恢复，删除）
 * 可以关联到该实例  有一个非常重要的问题和这个解决方方案
 * 添加方法是补偿一个瞬向场  这种方法不能同时同步相同的实例  这是危险的 
 * </ul>
 */
public interface IServerMessage extends QualifiedInstanciable, Serializable
{
}
