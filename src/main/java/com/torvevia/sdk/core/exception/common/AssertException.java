/*
 * Runtime exception for failed internal assertions, tagged with prefix RWI and code 14 through its
 * annotations. The public constructor uses the BugException message key.
 */
package com.torvevia.sdk.core.exception.common;

import com.torvevia.sdk.core.exception.ErrorCode;
import com.torvevia.sdk.core.exception.ErrorPrefix;
import com.torvevia.sdk.core.i18n.MessageKey;
import com.torvevia.sdk.core.internal.exception.AbstractRuntimeBaseException;
import com.torvevia.sdk.core.internal.i18n.Keys;

/**
 * For bug assertion usage.
 * <p/>
 * <b>Example</b>:<br/>
 * <code>
 * <pre>
 * if (myValue == null){
 *  throw ExceptionBuilder.make(AssertException.class);
 * }
 * </pre>
 * </code>
 * 
 */
@ErrorPrefix("RWI")
@ErrorCode(AssertException.CODE)
public class AssertException extends AbstractRuntimeBaseException
{
  public static final int CODE = 14;

  private static final long serialVersionUID = 1L;

  public AssertException()
  {
    super(Keys.BugException);
  }

  protected AssertException(MessageKey messageKey)
  {
    super(messageKey);
  }
}
