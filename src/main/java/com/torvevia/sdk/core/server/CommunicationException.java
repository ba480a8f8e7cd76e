package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.exception.ErrorPrefix;
import com.torvevia.sdk.core.exception.IBaseException;
import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.exception.AbstractRuntimeBaseException;
import com.torvevia.sdk.core.server.internal.i18n.MessageKeys;

/**
 * Represents all the exceptions that can occur during a communication between the SDK and the server.
 * ：与服务器通信过程中可能产生的异常
 */
@ErrorPrefix("RWI")
public abstract class CommunicationException extends AbstractRuntimeBaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * Main constructor.
     * 
     * @param msgKey key to the error message 错误消息键
     */
    CommunicationException(MessageKey msgKey)
    {
        // Package-private, so only the nested subclasses below can extend this type. Each subclass
        // passes its own message key.
        super(msgKey);
    }

    /**
     * Represents the exception that can occur an xml is considered as invalid by the server.
     * 当一个XML被认为是服务器无效时发生的异常
     */
    @ErrorCode(InvalidServerResponseException.CODE)
    public static class InvalidServerResponseException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;
        public static final int CODE = 200;

        /**
         * Default constructor.
         */
        public InvalidServerResponseException()
        {
            super(MessageKeys.ServerXmlInvalid);
        }
    }

    /**
     * Represents the exception that can occur when a connection with the server couldn't be established.
     * 当一个连接与服务器无法建立时所发生的异常
     */
    @ErrorCode(UnreachableServerException.CODE)
    public static class UnreachableServerException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;
        public static final int CODE = 236;

        /**
         * Default constructor.
         */
        public UnreachableServerException()
        {
            super(MessageKeys.CouldNotReachServer);
        }
    }

    /**
     * Represents the exception that can occur when an invalid version protocol was returned by the server.
     * 当一个无效的版本协议返回的时候发生的异常
     */
    @ErrorCode(InvalidServerProtocolVersionException.CODE)
    public static class InvalidServerProtocolVersionException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;
        public static final int CODE = 240;

        /**
         * Default constructor.
         */
        public InvalidServerProtocolVersionException()
        {
            super(MessageKeys.InvalidServerProtocolVersion);
        }
    }

    /**
     * Represents the exception occurred when a session type is invalid.
     * 当一个会话类型是无效的时候发生的异常
     */
    @ErrorCode(InvalidSessionTypeException.CODE)
    public static class InvalidSessionTypeException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;
        public static final int CODE = 245;

        /**
         * Default constructor.
         */
        public InvalidSessionTypeException()
        {
            super(MessageKeys.UnableToLoadSessionTypeProperties);
        }
    }

    /**
     * Represents the exception occurred when a session is invalid.
     * 当一个会话是无效的时候发生的异常
     */
    @ErrorCode(InvalidSessionException.CODE)
    public static class InvalidSessionException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;
        public static final int CODE = 235;

        /**
         * Default constructor.
         */
        public InvalidSessionException()
        {
            super(MessageKeys.InvalidSessionException);
        }
    }

    /**
     * Represents the exception occurred when the
     * Maximum number of connections that can be run in parallel in this site reached.
     * 并行运行最大连接数能运行在这个地点达到的时候发生的异常
     * Please check your <server side configuration> or consider to set property
     * <maxnumberofrequest> in client configuration Default Constructor
     */

    //请检查你服务器配置要考虑到客户端配置的属性最大数请求
    @ErrorCode(MaxConnectionReachedException.CODE)
    public static class MaxConnectionReachedException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;
        public static final int CODE = 239;

        /**
         * Default constructor.
         */
        public MaxConnectionReachedException()
        {
            super(MessageKeys.MaxConnectionReachedException);
        }
    }

    /**
     * Exception thrown when an unknown error occurred in the server side.
     * 当发生在服务器端未知的错误时抛出异常
     */
    public static class UnexpectedServerException extends CommunicationException
    {
        private static final long serialVersionUID = 1L;

        /**
         * Default constructor.
         */
        public UnexpectedServerException()
        {
            super(MessageKeys.UnexpectedServerException);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final String getMessage()
        {
            // si aucune exception à l'origine, on retourne le message du
            // UnexpectedException
            String message;
            // With no cause, the message comes from the UnexpectedServerException key. Otherwise
            // the cause's message is returned unchanged, and that message may itself be null.
            if (getCause() == null)
            {
                message = super.getMessage();
            }
            else
            {
                message = getCause().getMessage();
            }
            return message;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final IExceptionInfo getInfo()
        {
            // si l'origine est une IBaseException, on recupere son
            // ExceptionInfo
            IExceptionInfo info;
            // A null cause fails instanceof and falls through to this exception's own info. An
            // IBaseException cause replaces that info, so the reported code is the cause's code,
            // not this one.
            if (getCause() instanceof IBaseException)
            {
                info = ((IBaseException) getCause()).getInfo();
            }
            else
            {
                info = super.getInfo();
            }
            return info;
        }
    }
}
