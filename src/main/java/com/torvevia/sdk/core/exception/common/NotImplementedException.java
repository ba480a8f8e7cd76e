package com.torvevia.sdk.core.exception.common;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.exception.ErrorPrefix;
import com.torvevia.sdk.core.internal.exception.AbstractRuntimeBaseException;
import com.torvevia.sdk.core.internal.i18n.Keys;

/**
 * To sign unimplemented services or methods.
 * <p/>
 * <b>Example</b>:<br/>
 * <code>
 * <pre>
 * class MyClass implements I {
 *     public String bar() {
 *          throw ExceptionBuilder.make(NotImplementedException.class);
 *     }
 * }
 * </pre>
 * </code>
 * 
 */
@ErrorPrefix("RWI")
@ErrorCode(NotImplementedException.CODE)
public class NotImplementedException extends AbstractRuntimeBaseException
{
  /**
   * Code 13 with the RWI prefix; the classes in this package use codes 10 to 14.
   */
  public static final int CODE = 13;

  private static final long serialVersionUID = 1L;

  /**
   * ExceptionBuilder requires this public no-arg constructor.
   */
  public NotImplementedException()
  {
    super(Keys.NotImplementedException);
  }

}
