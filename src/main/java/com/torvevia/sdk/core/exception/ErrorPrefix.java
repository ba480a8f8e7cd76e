package com.torvevia.sdk.core.exception;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines the 3-letters' prefix of module.
 * <p>
 * It will be used when an {@link IBaseException} is thrown.<br/>
 * Every {@link IBaseException} should be annotated with this annotation.<br/>
 * <p>
 * {@link ErrorPrefix} is inherited from the super class.
 * 
 * @see ErrorCode
 * @see IExceptionInfo
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ErrorPrefix
{
  /**
   * Module prefix; ExceptionBuilder falls back to "???" when neither the class nor a superclass
   * carries it.
   */
  String value();
}
