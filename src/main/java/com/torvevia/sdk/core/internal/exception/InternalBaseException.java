package com.torvevia.sdk.core.internal.exception;

import com.torvevia.sdk.core.exception.IBaseException;
import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;

import java.io.Serializable;
import java.util.Locale;

/**
 * Internal behavior of business objects exceptions.
 * 
 *
 */
public interface InternalBaseException extends IBaseException {

    /**
     * Associate exception info.
     * 
     * @param info
     *            info value to set.
     */
    void setInfo(IExceptionInfo info);

    /**
     * Set message parameters used when building message text.
     * 
     * @param messageParameters
     *            parameters value to set.
     */
    void setMessageParameters(Serializable[] messageParameters);

    /**
     * Associate message key for message building.
     * 
     * @param msgKey
     *            message key to set.
     */
    void setMessageKey(MessageKey msgKey);

    String getLocalizedMessage(Locale locale);

    Object[] getMessageParameters();
}
