package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.exception.AbstractRuntimeBaseException;

/**
 * Exception thrown when an unknown error occured in the server side.
 * 当发生在服务器端未知的错误时抛出异常
 */
public class ServerException extends AbstractRuntimeBaseException
{
    private static final long serialVersionUID = 1L;
    private String message = null;
    /**
     * Boxed so that null means "not yet set". The setters rely on that null to accept only the
     * first value.
     */
    private Integer position;
    private Integer length;

    /**
     * Default constructor.
     */
    public ServerException()
    {
        // With a null key and no message argument, getMessage returns null for instances built
        // this way.
        super((MessageKey) null);
    }

    /**
     * Extended Constructor.
     * 
     * @param aMessage the message of the exception 异常的消息
     * @param info the info related to this exception
     *              与异常相关的信息
     * @param cause the cause of this exception
     */
    public ServerException(String aMessage, IExceptionInfo info, Throwable cause)
    {
        super(info, cause);

        this.message = aMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getMessage()
    {
        return this.message;
    }

    /**
     * Return the line in which the exception occured.
     * 返回异常发生的行
     * @return 行
     */
    public final int getPosition()
    {
        // Unboxing a null field throws NullPointerException, so getPosition and getLength may only
        // be called after the matching setter.
        return this.position;
    }

    /**
     * Return the element length in which the exception occured.
     * 返回异常发生元素的长度
     * @return 长度
     */
    public final int getLength()
    {
        return this.length;
    }

    /**
     * Sets the exception X pos.
     * 设置异常位置
     * @param aPosition the position to set 位置
     */
    public final void setPosition(int aPosition)
    {
        // Only the first call has effect; later calls are ignored, so the first recorded position
        // wins.
        if (this.position == null)
        {
            this.position = aPosition;
        }
    }

    /**
     * Sets the exception X length.
     * 设置异常的长度
     * @param aLength the length to set 长度
     */
    public final void setLength(int aLength)
    {
        if (this.length == null)
        {
            this.length = aLength;
        }
    }
}
