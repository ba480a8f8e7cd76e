/*
 * Subclass of the JDK IllegalArgumentException, so it can be caught as one, that keeps all
 * framework state (error info, message key and parameters) in its own BaseExceptionSupport.
 * ExceptionBuilder calls the public no-arg constructor, then sets message parameters and info
 * through the InternalBaseException setters. The message text is built by the support object each
 * time getMessage is called, using the default locale at that moment.
 */
package com.torvevia.sdk.core.exception.common;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.exception.ErrorPrefix;
import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.exception.BaseExceptionSupport;
import com.torvevia.sdk.core.internal.exception.InternalBaseException;

import java.io.Serializable;
import java.util.Locale;

/**
 * Throw the following exception in case of illegal argument exception. In case of null argument use the
 * {@link ArgumentNullException} instead.
 * <p/>
 * <b>Example</b>:<br/>
 * <code>
 * <pre>
 * throw ExceptionBuilder.make(IllegalArgumentException.class);
 * </pre>
 * </code>
 * 
 */
@ErrorPrefix("RWI")
@ErrorCode(IllegalArgumentException.CODE)
public class IllegalArgumentException extends java.lang.IllegalArgumentException implements InternalBaseException
{
  public static final int CODE = 11;

  private static final long serialVersionUID = 1L;

  /**
   * Field initializers run before the constructor body, so setMessageKey in the protected
   * constructor already has a support object to write to.
   */
  private final BaseExceptionSupport exceptionSupport = new BaseExceptionSupport();

  public IllegalArgumentException()
  {
    // Passes a null message so the JDK message field stays empty. Text comes only from the
    // overridden getMessage.
    super((String) null);
  }

  protected IllegalArgumentException(MessageKey msgKey)
  {
    super((String) null);
    // The public constructor sets no key, so only subclasses using this constructor, or a later
    // setMessageKey call, supply one.
    setMessageKey(msgKey);
  }

  /**
   * Final, so subclasses cannot bypass the localized text. It reads Locale.getDefault() on every
   * call, not once at construction.
   */
  @Override
  public final String getMessage()
  {
    return getLocalizedMessage(Locale.getDefault());
  }

  @Override
  public final String getLocalizedMessage(Locale locale)
  {
    return getExceptionSupport().getLocalizedMessage(locale);
  }

  @Override
  public final IExceptionInfo getInfo()
  {
    return getExceptionSupport().getInfo();
  }

  @Override
  public final void setInfo(IExceptionInfo info)
  {
    getExceptionSupport().setInfo(info);
  }

  @Override
  public final Object[] getMessageParameters()
  {
    return getExceptionSupport().getMessageParameters();
  }

  @Override
  public final void setMessageParameters(Serializable[] messageParameters)
  {
    getExceptionSupport().setMessageParameters(messageParameters);
  }

  @Override
  public final void setMessageKey(MessageKey msgKey)
  {
    getExceptionSupport().setMessageKey(msgKey);
  }

  private BaseExceptionSupport getExceptionSupport()
  {
    return exceptionSupport;
  }
}
