package com.torvevia.sdk.core.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to tell to the Server that the current {@link IServerRequest} does not need to be synchronized.<br/>
 * :该注解用来通知服务器端，当前请求不需要同步
 * This is mainly needed for requests that could require some long time to be processed.
 * :请求需要很长时间的处理
 * <p/>:
 * If this annotation is present on the request with the value {@link Type#NO}, the execution by the
 * server won't be forced to be sequential.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Synchronized
{
    /**
     * The value is telling if the behavior should be synchronized or not. 
     * 这值是告诉如果该方法是同步或不
     * default {@link Type#YES}
     */
    Type value() default Type.YES;


    /**
     * The value of this annotation
     */
    enum Type
    {
        /**
         * Enable synchronization 启动同步化
         */
        YES,
        /**
         * Disable synchronization 禁用同步化
         */
        NO
    }
}
