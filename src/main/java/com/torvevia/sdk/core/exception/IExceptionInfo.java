package com.torvevia.sdk.core.exception;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Information about an exception
 * 
 * <p/>
 * This interface is used by the {@link ExceptionBuilder} and is used to retrieve the exception information.
 * {@link IExceptionInfo} is composed with a prefix, a subcode and the class of {@link Throwable}
 */
public interface IExceptionInfo extends Serializable
{
  /**
   * Interface fields are implicitly static and final, so this one instance is shared by all users.
   * Pads to at least five digits: 14 gives "00014", while 123456 stays "123456".
   */
  DecimalFormat FORMAT = new DecimalFormat("00000");

  /**
   * 3-letters' prefix of the module
   * 
   * @return the prefix
   */
  String getPrefix();

  /**
   * The internal code of the exception.
   * 
   * @return the internal code
   */
  int getCode();

  /**
   * The type of exception.
   * 
   * @return the type
   * @see #getPrefix()
   * @see #getCode()
   */
  Class<? extends Throwable> getClazz();

  /**
   * Full SDK code
   * 
   * @return the full code formatted
   */
  String getFormattedCode();
}
