package com.torvevia.sdk.core.exception;

import java.io.Serializable;

/**
 * Interface that all framework exceptions should implement.
 * 
 * <p/>
 * It includes the idea of forcing exceptions to have information, especially {@link ErrorPrefix} and
 * {@link ErrorCode} annotations, but also other useful data like message keys.
 * 
 * @see ExceptionBuilder
 */
public interface IBaseException extends Serializable
{
  /**
   * Retrieves the information of an exception
   * 
   * @return exception information
   * @see IExceptionInfo
   */
  public IExceptionInfo getInfo();
}
