package com.torvevia.sdk.core.exception.common;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.internal.i18n.Keys;

/**
 * Throw the following exception in case the argument is null.
 * <p/>
 * <b>Example</b>:<br/>
 * <code>
 * <pre>
 * throw ExceptionBuilder.make(ArgumentNullException.class);
 * </pre>
 * </code>
 * 
 */
@ErrorCode(ArgumentNullException.SUBCODE)
public class ArgumentNullException extends IllegalArgumentException
{
  public static final int SUBCODE = 10;

  private static final long serialVersionUID = 1L;

  public ArgumentNullException()
  {
    // Uses the protected parent constructor to set the message key.
    super(Keys.ArgumentNull);
  }
}
