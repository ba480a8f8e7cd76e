package com.torvevia.sdk.core.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines the error code for a module.
 * 
 * <p>
 * It will be used when an {@link IBaseException} is thrown.<br/>
 * Every {@link IBaseException} has to be annotated with this annotation, if not there has a default value.
 * 
 * @see ErrorPrefix
 * @see IExceptionInfo
 */
@Target(value =
{ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ErrorCode
{
  // Numeric code of the exception, allowed on types only; ExceptionBuilder uses 0 when this
  // annotation is absent.
  int value();
}
