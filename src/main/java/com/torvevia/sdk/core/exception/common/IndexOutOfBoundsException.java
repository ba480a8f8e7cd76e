/*
 * Subclass of the JDK IndexOutOfBoundsException that also carries framework error info (prefix
 * RWI, code 12) and a localized message, all held in its own BaseExceptionSupport. Unlike the
 * sibling argument exception, the no-arg constructor fixes the message key to
 * ArgumentOutofRangeWithValues, so callers supply only the values. They pass them through
 * ExceptionBuilder.make with message parameters, which sets them after construction.
 */
package com.torvevia.sdk.core.exception.common;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.exception.ErrorPrefix;
import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.exception.BaseExceptionSupport;
import com.torvevia.sdk.core.internal.exception.InternalBaseException;
import com.torvevia.sdk.core.internal.i18n.Keys;

import java.io.Serializable;
import java.util.Locale;

/**
 * Throw the following exception in case of index out of bounds exception
 * <p/>
 * <b>Example</b>:<br/>
 * <code>
 * <pre>
 * throw ExceptionBuilder.make(IndexOutOfBoundsException.class);
 * </pre>
 * </code>
 * 
 */
@ErrorPrefix("RWI")
@ErrorCode(IndexOutOfBoundsException.CODE)
public class IndexOutOfBoundsException extends java.lang.IndexOutOfBoundsException implements InternalBaseException
{
  public static final int CODE = 12;

  private static final long serialVersionUID = 1L;

  private final BaseExceptionSupport exceptionSupport = new BaseExceptionSupport();

  public IndexOutOfBoundsException()
  {
    super((String) null);
    // ExceptionBuilder sets only parameters and info after construction, so this line assigns the
    // key for builder-made instances unless setMessageKey is called later.
    setMessageKey(Keys.ArgumentOutofRangeWithValues);
  }

  @Override
  public final String getMessage()
  {
    // Resolved through the support object on each call, so the text reflects parameters set after
    // construction.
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
    // Called by ExceptionBuilder.doMake right after the no-arg constructor. The make overloads
    // without parameters pass null here.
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
